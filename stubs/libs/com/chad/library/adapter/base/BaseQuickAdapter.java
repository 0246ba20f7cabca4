/*
 * Stand-in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper (com.chad.library), which no
 * registry serves: a RecyclerView adapter that inflates one item layout, binds each item in
 * convert(), shows header views above the items across the list's width, and reports item clicks.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /** View type of the first header; header i has HEADER_VIEW + i. */
    protected static final int HEADER_VIEW = 0x00000111;

    protected int mLayoutResId;
    protected List<T> mData;
    protected Context mContext;
    private final List<View> mHeaderViews = new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemChildClickListener onRecyclerViewItemChildClickListener;

    /** Told of a tap on an item, with its position among the items (headers not counted). */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Told of a tap on a child view of an item, with the item's position among the items. */
    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Set on a child view through BaseViewHolder.setOnClickListener; reports its taps to the child-click listener. */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            if (onRecyclerViewItemChildClickListener != null) {
                onRecyclerViewItemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v,
                        holder.getLayoutPosition() - getHeaderViewsCount());
            }
        }
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        onRecyclerViewItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        onRecyclerViewItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mHeaderViews.size() ? HEADER_VIEW + position : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        int header = viewType - HEADER_VIEW;
        if (header >= 0 && header < mHeaderViews.size()) {
            View view = mHeaderViews.get(header);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(view);
        }
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position < mHeaderViews.size()) {
            return;
        }
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderViewsCount());
                }
            });
        }
        convert(holder, mData.get(position - mHeaderViews.size()));
    }
}

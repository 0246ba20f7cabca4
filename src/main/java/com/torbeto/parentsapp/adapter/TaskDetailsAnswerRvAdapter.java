/*
 * Shows a RecyclerView list of images, one per string in datas, each loaded with Glide and falling
 * back to an error drawable. A caller registers an ItemClickListener through
 * setOnItemClickListener to learn which position's image was tapped.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torbeto.parentsapp.R;

import java.util.ArrayList;

/**
 * 任务详情页作答列表界面Rv适配器
 */

public class TaskDetailsAnswerRvAdapter extends RecyclerView.Adapter<TaskDetailsAnswerRvAdapter.AnswerRvViewHolder> {

    private Context mContext;
    private  ArrayList<String> datas;
    private LayoutInflater inflater;

    public TaskDetailsAnswerRvAdapter(Context mContext, ArrayList<String> datas) {
        this.mContext=mContext;
        this.datas=datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public AnswerRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.taskdetails_answerrv_item, parent, false);
        return new AnswerRvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnswerRvViewHolder holder, final int position) {
        Glide.with(mContext).load(datas.get(position)).error(R.drawable.loadimgerror).into(holder.imageView);
        // The click handler is attached only if a listener was set before this bind. Rows bound
        // earlier get one only when they are bound again.
        if (mListener != null) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per string, so the list's size alone sets the row count.
        return datas.size();
    }

    /**
     * Caches the image view so each bind avoids another findViewById.
     */
    class AnswerRvViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public AnswerRvViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.taskdetails_answerrv_item_img);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ItemClickListener mListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

}

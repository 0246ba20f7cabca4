/*
 * Builds a sectioned answer card with one section per question type. The header shows the type
 * name, and each item is a numbered cell styled by whether that question has an answer. The
 * sectioned base class asks for section and item counts, then asks this class to create and bind
 * headers and items. Sections have no footers. Each item's cell shape is chosen by the section's
 * type string, and only three type strings style items.
 */
package com.torbeto.parentsapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.sectioned.SectionedRecyclerViewAdapter;
import com.torbeto.parentsapp.bean.AnswerObjectiveBean;

import java.util.List;

public class AnswerObjectiveAdapter extends SectionedRecyclerViewAdapter<AnswerObjectiveAdapter.HeaderViewHolder, AnswerObjectiveAdapter.ItemViewHolder, RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<AnswerObjectiveBean> mDatas;

    public AnswerObjectiveAdapter(Activity activity, List<AnswerObjectiveBean> datas) {
        mActivity = activity;
        mDatas = datas;

    }

    /**
     * One section per bean. An empty list gives an empty card.
     */
    @Override
    protected int getSectionCount() {
        return mDatas.size();
    }

    /**
     * The item count is the size of the bean's answer list, one cell per question.
     */
    @Override
    protected int getItemCountForSection(int sectionPosition) {
        return mDatas.get(sectionPosition).getAnswerList().size();
    }

    /**
     * Always false, so no section has a footer; the null footer factory below goes with this.
     */
    @Override
    protected boolean hasFooterInSection(int sectionPosition) {
        return false;
    }

    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answercardview_item_header_type, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answercardview_item_no, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int sectionPosition) {
        // Both type strings get the same header text. Any other type is shown as given.
        // getAnswerType must not be null here.
        if(mDatas.get(sectionPosition).getAnswerType().equals("简答题")||mDatas.get(sectionPosition).getAnswerType().equals("综合题")){
            holder.typeNameTv.setText("综合题");
        }else{
            holder.typeNameTv.setText(mDatas.get(sectionPosition).getAnswerType());
        }

    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {

    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, int sectionPosition, int itemPosition) {

        // Switching on a String throws NullPointerException if the type is null. A type matching
        // no case leaves the holder as it was last bound.
        switch (mDatas.get(sectionPosition).getAnswerType()) {
            case "单选题":
                holder.QuesSingleTv.setVisibility(View.VISIBLE);
                // The numbering is 1-based within the section, so itemPosition 0 shows "1".
                holder.QuesSingleTv.setText((itemPosition + 1) + "");
                holder.QuesDuoxuanTv.setVisibility(View.GONE);
                holder.QuesPanduanTv.setVisibility(View.GONE);
                // An answer of "0" gets the unselected style with dark text. Any other value,
                // including null, gets the answered style with white text.
                if ("0".equals(mDatas.get(sectionPosition).getAnswerList().get(itemPosition))) {
                    holder.QuesSingleTv.setBackgroundResource(R.drawable.stutaskdetial_single_item_shape_noselect);
                    holder.QuesSingleTv.setTextColor(Color.parseColor("#282A2C"));
                } else {
                    holder.QuesSingleTv.setBackgroundResource(R.drawable.stutaskdetial_single_item_shape_right);
                    holder.QuesSingleTv.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
            case "多选题":
                holder.QuesDuoxuanTv.setVisibility(View.VISIBLE);
                holder.QuesDuoxuanTv.setText((itemPosition + 1) + "");
                holder.QuesSingleTv.setVisibility(View.GONE);
                holder.QuesPanduanTv.setVisibility(View.GONE);
                // For this type an empty string also counts as unanswered. So "" and "0" both get
                // the unselected style, while "AB" gets the answered style.
                if ("0".equals(mDatas.get(sectionPosition).getAnswerList().get(itemPosition)) || "".equals(mDatas.get(sectionPosition).getAnswerList().get(itemPosition))) {
                    holder.QuesDuoxuanTv.setBackgroundResource(R.drawable.stutaskdetial_mix_item_shape_noselect);
                    holder.QuesDuoxuanTv.setTextColor(Color.parseColor("#282A2C"));
                } else {
                    holder.QuesDuoxuanTv.setBackgroundResource(R.drawable.stutaskdetial_mix_item_shape_right);
                    holder.QuesDuoxuanTv.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
            case "判断题":
                holder.QuesPanduanTv.setVisibility(View.VISIBLE);
                holder.QuesPanduanTv.setText((itemPosition + 1) + "");
                holder.QuesSingleTv.setVisibility(View.GONE);
                holder.QuesDuoxuanTv.setVisibility(View.GONE);
                if ("0".equals(mDatas.get(sectionPosition).getAnswerList().get(itemPosition))) {
                    // This type reuses the multi-choice drawables rather than the single-choice
                    // ones.
                    holder.QuesPanduanTv.setBackgroundResource(R.drawable.stutaskdetial_mix_item_shape_noselect);
                    holder.QuesPanduanTv.setTextColor(Color.parseColor("#282A2C"));
                } else {
                    holder.QuesPanduanTv.setBackgroundResource(R.drawable.stutaskdetial_mix_item_shape_right);
                    holder.QuesPanduanTv.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
        }

    }


    /**
     * Holds the header's single type-name text.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView typeNameTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            typeNameTv = (TextView) itemView.findViewById(R.id.answercardview_item_header_type);
        }
    }

    /**
     * Holds three cells from one layout. Each bind shows the one for the section's type and hides
     * the other two.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView QuesSingleTv;
        TextView QuesDuoxuanTv;
        TextView QuesPanduanTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            QuesSingleTv = (TextView) itemView.findViewById(R.id.answercardview_single_item_tv);
            QuesDuoxuanTv = (TextView) itemView.findViewById(R.id.answercardview_mix_item_tv);
            QuesPanduanTv = (TextView) itemView.findViewById(R.id.answercardview_judge_item_tv);
        }
    }
}

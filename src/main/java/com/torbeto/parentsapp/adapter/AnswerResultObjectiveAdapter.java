/*
 * Builds a sectioned result card with one section per question type. The header shows the type
 * name and its score, and each item is a numbered cell marked wrong or right. It reads a nested
 * result bean's type bodies, and the sectioned base class drives the counts, creation and binding.
 * Sections have no footers. Cells for two of the type strings are hidden entirely.
 */
package com.torbeto.parentsapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.sectioned.SectionedRecyclerViewAdapter;
import com.torbeto.parentsapp.bean.AnswerResultBean;

import java.util.List;

public class AnswerResultObjectiveAdapter extends SectionedRecyclerViewAdapter<AnswerResultObjectiveAdapter.HeaderViewHolder, AnswerResultObjectiveAdapter.ItemViewHolder, RecyclerView.ViewHolder> {

    /**
     * Held by reference, so outside changes appear after notifyDataSetChanged.
     */
    private List<AnswerResultBean.ListTypeBean.ListHcBean.BodyBean.TypeBodysBean> mDatas;

    public AnswerResultObjectiveAdapter(List<AnswerResultBean.ListTypeBean.ListHcBean.BodyBean.TypeBodysBean> datas) {
        mDatas = datas;

    }

    @Override
    protected int getSectionCount() {
        return mDatas.size();
    }

    @Override
    protected int getItemCountForSection(int sectionPosition) {
        // One cell per question in the type body. An empty question list gives a header with no
        // cells.
        return mDatas.get(sectionPosition).getQuestions().size();
    }

    @Override
    protected boolean hasFooterInSection(int sectionPosition) {
        // Always false, so the null footer holder and empty footer bind go unused.
        return false;
    }

    @Override
    protected AnswerResultObjectiveAdapter.HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answercardresult_item_header_type, parent, false);
        return new AnswerResultObjectiveAdapter.HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    protected AnswerResultObjectiveAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answercardview_item, parent, false);
        return new AnswerResultObjectiveAdapter.ItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(AnswerResultObjectiveAdapter.HeaderViewHolder holder, int sectionPosition) {

        holder.typeNameTv.setText(mDatas.get(sectionPosition).getTypeName());
        // The score is followed by the literal text "分)". For example, a score of 10 shows "10分)".
        holder.typeScoreTv.setText(mDatas.get(sectionPosition).getFenshu() + "分)");

    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {

    }

    @Override
    protected void onBindItemViewHolder(AnswerResultObjectiveAdapter.ItemViewHolder holder, int sectionPosition, int itemPosition) {
        // The switch throws NullPointerException if the type name is null. Names not listed leave
        // the holder in its previous state.
        switch (mDatas.get(sectionPosition).getTypeName()) {
            case "单选题":
                holder.QuesSingleTv.setVisibility(View.VISIBLE);
                // Numbers are 1-based per section, so the third question shows "3".
                holder.QuesSingleTv.setText((itemPosition + 1) + "");
                holder.QuesDuoxuanTv.setVisibility(View.GONE);
                holder.QuesPanduanTv.setVisibility(View.GONE);
                // Only "n" marks a question wrong. Every other value, including null, is drawn as
                // right. Text colour is never set here, so it comes from the layout.
                if ("n".equals(mDatas.get(sectionPosition).getQuestions().get(itemPosition).getSys())) {
                    holder.QuesSingleTv.setBackgroundResource(R.drawable.stutaskdetial_single_item_shape_wrong);
                } else {
                    holder.QuesSingleTv.setBackgroundResource(R.drawable.stutaskdetial_single_item_shape_right);
                }
                break;
            case "多选题":
                holder.QuesDuoxuanTv.setVisibility(View.VISIBLE);
                holder.QuesDuoxuanTv.setText((itemPosition + 1) + "");
                holder.QuesSingleTv.setVisibility(View.GONE);
                holder.QuesPanduanTv.setVisibility(View.GONE);
                if ("n".equals(mDatas.get(sectionPosition).getQuestions().get(itemPosition).getSys())) {
                    holder.QuesDuoxuanTv.setBackgroundResource(R.drawable.stutaskdetial_mix_item_shape_wrong);
                } else {
                    holder.QuesDuoxuanTv.setBackgroundResource(R.drawable.stutaskdetial_mix_item_shape_right);
                }
                break;
            case "判断题":
                holder.QuesPanduanTv.setVisibility(View.VISIBLE);
                holder.QuesPanduanTv.setText((itemPosition + 1) + "");
                holder.QuesSingleTv.setVisibility(View.GONE);
                holder.QuesDuoxuanTv.setVisibility(View.GONE);
                if ("n".equals(mDatas.get(sectionPosition).getQuestions().get(itemPosition).getSys())) {
                    // This type uses the multi-choice wrong and right drawables.
                    holder.QuesPanduanTv.setBackgroundResource(R.drawable.stutaskdetial_mix_item_shape_wrong);
                } else {
                    holder.QuesPanduanTv.setBackgroundResource(R.drawable.stutaskdetial_mix_item_shape_right);
                }
                break;

            // Both types fall through to the same branch. All three cells are hidden, so these
            // questions show no number.
            case "综合题":
            case "简答题":
                holder.QuesPanduanTv.setVisibility(View.GONE);
                holder.QuesSingleTv.setVisibility(View.GONE);
                holder.QuesDuoxuanTv.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Holds the type name and score text of one section header.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView typeNameTv;
        TextView typeScoreTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            typeNameTv = (TextView) itemView.findViewById(R.id.answercardresult_item_header_type);
            typeScoreTv = (TextView) itemView.findViewById(R.id.answercardresult_item_header_score);
        }
    }

    /**
     * Holds three cells from one layout. Only the one matching the section type is shown.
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

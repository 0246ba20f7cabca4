/*
 * Shows an answer sheet grouped by question type. Each QuestionEditBean is one section, with a
 * header and one row per entry in its answer list, plus a footer only while isEdit is true. Each
 * row shows the control for its section's type: A to D radio buttons, a multi-select tag row, a
 * true/false pair, or, for students, an image grid for comprehensive questions. Choices are
 * written straight back into the beans' answer lists, so getQuesList returns the edited answers.
 * Picked images sit in one list shared by the whole adapter; it is filled through the Album picker
 * and read back with getImgList.
 */
package com.torbeto.parentsapp.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.sectioned.SectionedRecyclerViewAdapter;
import com.torbeto.parentsapp.bean.QuestionEditBean;
import com.torbeto.parentsapp.view.NeiQianGridView;
import com.torbeto.parentsapp.view.NestRadioGroup;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.GalleryAlbumWrapper;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.widget.Widget;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 说明:新的题目编辑却的Adapter
 */
public class QuestionEditAdapter2 extends
        SectionedRecyclerViewAdapter<QuestionEditAdapter2.HeaderViewHolder, QuestionEditAdapter2.ItemViewHolder, QuestionEditAdapter2.FooterViewHolder> {

    /**
     * Sections in display order; each bean's answer list sets how many rows its section has and
     * holds one answer string per row.
     */
    private List<QuestionEditBean> mData;
    private Activity mActivity;
    /**
     * When false, comprehensive rows show no answer control at all.
     */
    public boolean isStu;
    /**
     * hasFooterInSection returns this for every section, so either all sections have a footer or
     * none do.
     */
    public boolean isEdit = false;
    /**
     * One image list shared by every comprehensive row; the picker and preview callbacks replace
     * it with their result list.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    /**
     * Created once in the constructor and set on the grid of every student comprehensive row, so
     * all such rows show the same images.
     */
    private SelectImgAdapter adapter;
    /**
     * A tag's index in this array is the index the multiple-choice code maps to and from, for
     * example 2 for "C".
     */
    private String[] mVals = new String[]{"A",
            "B", "C", "D"};

    public QuestionEditAdapter2(List<QuestionEditBean> list, Activity activity, boolean isStu) {
        mData = list;
        mActivity = activity;
        this.isStu = isStu;
        adapter = new SelectImgAdapter(mActivity, mAlbumFiles);
    }

    @Override
    protected int getSectionCount() {
        return mData.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Row count equals the answer list size, so each list must already hold one non-null entry
        // per question before binding.
        return mData.get(section).getAnswerList().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return isEdit;
    }

    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view the RecyclerView's layout
        // params; the footer and item holders do the same.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_edit_item2_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected FooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_edit_item2_footer, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_edit_item2, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, final int section) {
        // Maps each of the four type strings to its ordinal label and title; a type matching none
        // sets neither view, so a recycled header keeps its previous text.
        switch (mData.get(section).getQuesType()) {
            case "单选题":
                holder.headerNumTv.setText("一、");
                holder.headerTitleTv.setText("单选题");
                break;
            case "多选题":
                holder.headerNumTv.setText("二、");
                holder.headerTitleTv.setText("多选题");
                break;
            case "判断题":
                holder.headerNumTv.setText("三、");
                holder.headerTitleTv.setText("判断");
                break;
            case "综合题":
                holder.headerNumTv.setText("四、");
                holder.headerTitleTv.setText("综合题");
                break;
        }
        // Builds the header score line from the bean's question count and total score, for example
        // 5 and 20 produce "(5道小题, 共20分)".
        String scoreStr = "(" + mData.get(section).getQuesSum() + "道小题, 共" + mData.get(section).getQuesScore() + "分)";
        holder.headerScoreTv.setText(scoreStr);
    }

    @Override
    protected void onBindItemViewHolder(final ItemViewHolder holder, final int section, final int position) {
        // The number is the row's position within its section plus one, so numbering restarts at 1
        // in every section; all three number views get it because only one block is shown.
        holder.quesNumTv.setText(String.valueOf((position + 1) + "."));
        holder.mixNumTv.setText(String.valueOf((position + 1) + "."));
        holder.judgeNumTv.setText(String.valueOf((position + 1) + "."));
        if (mData.get(section).getQuesType().equals("单选题")) {
            holder.singleRl.setVisibility(View.VISIBLE);
            holder.mixRl.setVisibility(View.GONE);
            holder.judgeRl.setVisibility(View.GONE);
            holder.jiedaRl.setVisibility(View.GONE);
            // The listener is replaced on every bind so that it writes to the section and position
            // currently bound to this recycled holder.
            holder.quesGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.question_edit_item_a:
                            // Stores the chosen letter in this row's answer slot, then marks the
                            // matching button.
                            mData.get(section).getAnswerList().set(position, "A");
                            holder.quesARb.setChecked(true);
                            break;
                        case R.id.question_edit_item_b:
                            mData.get(section).getAnswerList().set(position, "B");
                            holder.quesBRb.setChecked(true);
                            break;
                        case R.id.question_edit_item_c:
                            mData.get(section).getAnswerList().set(position, "C");
                            holder.quesCRb.setChecked(true);
                            break;
                        case R.id.question_edit_item_d:
                            mData.get(section).getAnswerList().set(position, "D");
                            holder.quesDRb.setChecked(true);
                            break;
                    }
                }
            });
            // Restores the stored answer after the listener is set; the answer must not be null,
            // and a value other than A to D clears the group.
            switch (mData.get(section).getAnswerList().get(position)) {
                case "A":
                    holder.quesARb.setChecked(true);
                    break;
                case "B":
                    holder.quesBRb.setChecked(true);
                    break;
                case "C":
                    holder.quesCRb.setChecked(true);
                    break;
                case "D":
                    holder.quesDRb.setChecked(true);
                    break;
                default:
                    holder.quesGroup.clearCheck();
                    break;
            }
        } else if (mData.get(section).getQuesType().equals("多选题")) {
            holder.singleRl.setVisibility(View.GONE);
            holder.mixRl.setVisibility(View.VISIBLE);
            holder.judgeRl.setVisibility(View.GONE);
            holder.jiedaRl.setVisibility(View.GONE);

            // Rebuilds the answer from the whole current selection: each index maps through mVals
            // and the letters are joined in the set's iteration order, so {0, 2} stores "AC" and
            // an empty set stores "".
            holder.tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    Log.e("========3", selectPosSet.toString());
                    StringBuffer sb = new StringBuffer();
                    List list = new ArrayList<>(selectPosSet);
                    for (int i = 0; i < list.size(); i++) {
                        sb.append(mVals[(int) list.get(i)]);
                    }
                    mData.get(section).getAnswerList().set(position, sb.toString());

                }
            });
            // A new tag adapter is built on every bind; inside this branch it shadows the image
            // grid field of the same name.
            TagAdapter<String> adapter = new TagAdapter<String>(mVals) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each label gets its own inflated text tag, created against the flow layout
                    // but not attached, so the layout can add it itself.
                    TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.question_edit_item_mix_tv,
                            holder.tagFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            // Indices of the options contained in the stored answer, -1 when absent
            List<Integer> optionIndexes = new ArrayList<>();
            // Each letter is tested on its own, so the order of letters in the stored answer does
            // not affect which tags are preselected; the answer must not be null.
            int a = mData.get(section).getAnswerList().get(position).contains("A") ? 0 : -1;
            int b = mData.get(section).getAnswerList().get(position).contains("B") ? 1 : -1;
            int c = mData.get(section).getAnswerList().get(position).contains("C") ? 2 : -1;
            int d = mData.get(section).getAnswerList().get(position).contains("D") ? 3 : -1;
            optionIndexes.add(a);
            optionIndexes.add(b);
            optionIndexes.add(c);
            optionIndexes.add(d);
            // Containment, not position, decides the preselection: a stored "BD" gives optionIndexes
            // [-1, 1, -1, 3] and selectedIndexes [1, 3].
            List<Integer> selectedIndexes = new ArrayList<>();
            for (int i = 0; i < optionIndexes.size(); i++) {
                if (optionIndexes.get(i) >= 0) {
                    selectedIndexes.add(optionIndexes.get(i));
                }
            }
            Log.e("===========1", selectedIndexes.toString());
            // Copies the kept indices into the int array that setSelectedList takes; for a stored
            // "BD" this gives {1, 3}.
            int[] selected = new int[selectedIndexes.size()];
            for (int i = 0; i < selectedIndexes.size(); i++) {
                if (selectedIndexes.get(i) >= 0) {
                    selected[i] = selectedIndexes.get(i);
                }
            }
            // The preselection goes on the tag adapter before it is attached to the flow layout.
            adapter.setSelectedList(selected);
            Log.e("===========2", Arrays.toString(selected));
            holder.tagFlowLayout.setAdapter(adapter);
        } else if (mData.get(section).getQuesType().equals("判断题")) {
            holder.singleRl.setVisibility(View.GONE);
            holder.mixRl.setVisibility(View.GONE);
            holder.judgeRl.setVisibility(View.VISIBLE);
            holder.jiedaRl.setVisibility(View.GONE);
            // True and false are stored as the fixed strings "08T" and "08F", and the restore
            // switch below reads back the same strings.
            holder.judgeGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.question_edit_item_judge_true:
                            mData.get(section).getAnswerList().set(position, "08T");
                            holder.judgeTrueRb.setChecked(true);
                            break;
                        case R.id.question_edit_item_judge_false:
                            mData.get(section).getAnswerList().set(position, "08F");
                            holder.judgeFalseRb.setChecked(true);
                            break;
                    }
                }
            });
            // Like the single-choice restore, switching on the stored string requires it to be
            // non-null; any other value clears both buttons.
            switch (mData.get(section).getAnswerList().get(position)) {
                case "08T":
                    holder.judgeTrueRb.setChecked(true);
                    break;
                case "08F":
                    holder.judgeFalseRb.setChecked(true);
                    break;
                default:
                    holder.judgeGroup.clearCheck();
                    break;
            }
        } else if (mData.get(section).getQuesType().equals("综合题")) {
            holder.singleRl.setVisibility(View.GONE);
            holder.mixRl.setVisibility(View.GONE);
            holder.judgeRl.setVisibility(View.GONE);
            // Only students get the image grid; for other users a comprehensive row shows no
            // answer control.
            if (isStu) {
                holder.jiedaRl.setVisibility(View.VISIBLE);
                holder.jiedaGv.setAdapter(adapter);
                holder.jiedaGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The last grid child opens the picker unless nine images, the picker's
                        // limit, are already held; in that case, as for any other cell, the
                        // preview opens at the tapped index. mAlbumFiles here is the field, read
                        // at tap time, so it reflects the latest result.
                        if (position == parent.getChildCount() - 1)   {
                            if (mAlbumFiles.size() == 9) {
                                viewPluImg(position, mAlbumFiles, adapter);
                            } else {
                                selectPic(mAlbumFiles, adapter);
                            }
                        } else {
                            viewPluImg(position, mAlbumFiles, adapter);
                        }
                    }
                });
            } else {
                holder.jiedaRl.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Previews the shared images starting at the given position, with checkboxes so images can be
     * unchecked; the returned list replaces the field and refreshes the grid. With no images it
     * shows a toast instead.
     */
    private void viewPluImg(int position, ArrayList<AlbumFile> mAlbumFiles, SelectImgAdapter adapter) {
        // 预览图片
        if (mAlbumFiles != null && mAlbumFiles.size() != 0) {
            Album.galleryAlbum(mActivity)
                    .checkable(true)
                    .checkedList(mAlbumFiles)
                    .currentPosition(position)
                    .widget(
                            Widget.newLightBuilder(mActivity)
                                    .build()
                    )
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                            // 如果是在预览时点击了CheckBox，那么result将是最新的图片的集合。
                            QuestionEditAdapter2.this.mAlbumFiles = result;
                            // This is the grid adapter passed in by the caller, the same one
                            // shared by all student comprehensive rows.
                            adapter.notifyDataSetChanged(result);
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(int requestCode, @NonNull String result) {

                        }
                    })
                    .start();

        } else {
            Toast.makeText(mActivity, "Please select, first.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the multi-choice picker with three columns, a camera entry, at most nine images and
     * the current images prechecked; the result replaces the shared list and refreshes the grid.
     * Cancelling leaves both unchanged.
     */
    private void selectPic(ArrayList<AlbumFile> mAlbumFiles, SelectImgAdapter adapter) {
        Album.image(mActivity) // 选择图片。
                .multipleChoice()
                .checkedList(mAlbumFiles)
                .columnCount(3)
                .selectCount(9)
                .camera(true)
                .widget(
                        Widget.newDarkBuilder(mActivity)
                                .title("图片")
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        // Assigns the field rather than the parameter that hides it, so the new
                        // list is the one returned by getImgList.
                        QuestionEditAdapter2.this.mAlbumFiles = result;
                        adapter.notifyDataSetChanged(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                    }
                })
                .start();
    }

    @Override
    protected void onBindSectionFooterViewHolder(FooterViewHolder holder, int section) {

    }

    /**
     * Returns the same list passed to the constructor, now holding whatever answers the rows wrote
     * into it.
     */
    public List<QuestionEditBean> getQuesList() {
        return mData;
    }

    /**
     * Returns the list stored by the latest picker or preview result, or the initial empty list if
     * no result has come back.
     */
    public ArrayList<AlbumFile> getImgList() {
        return mAlbumFiles;
    }

    /**
     * Holds the section header's number, title and score views.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerNumTv;
        TextView headerTitleTv;
        TextView headerScoreTv;
        TextView headerSetScoreTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerNumTv = (TextView) itemView.findViewById(R.id.question_edit_item2_header_num);
            headerTitleTv = (TextView) itemView.findViewById(R.id.question_edit_item2_header_title);
            headerScoreTv = (TextView) itemView.findViewById(R.id.question_edit_item2_header_score);
            headerSetScoreTv = (TextView) itemView.findViewById(R.id.question_edit_item2_header_setscore);
        }
    }

    /**
     * One holder carries all four answer blocks; each bind shows the block for the section's type
     * and hides the others.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView quesNumTv;
        NestRadioGroup quesGroup;
        RadioButton quesARb;
        RadioButton quesBRb;
        RadioButton quesCRb;
        RadioButton quesDRb;
        RelativeLayout singleRl;

        TextView mixNumTv;
        RelativeLayout mixRl;
        TagFlowLayout tagFlowLayout;

        TextView judgeNumTv;
        NestRadioGroup judgeGroup;
        RadioButton judgeTrueRb;
        RadioButton judgeFalseRb;
        RelativeLayout judgeRl;

        NeiQianGridView jiedaGv;
        RelativeLayout jiedaRl;

        public ItemViewHolder(View itemView) {
            super(itemView);
            singleRl = (RelativeLayout) itemView.findViewById(R.id.question_edit_item_single_rl);
            quesNumTv = (TextView) itemView.findViewById(R.id.question_edit_item_num);
            quesGroup = (NestRadioGroup) itemView.findViewById(R.id.question_edit_item_answer_nrg);
            quesARb = (RadioButton) itemView.findViewById(R.id.question_edit_item_a);
            quesBRb = (RadioButton) itemView.findViewById(R.id.question_edit_item_b);
            quesCRb = (RadioButton) itemView.findViewById(R.id.question_edit_item_c);
            quesDRb = (RadioButton) itemView.findViewById(R.id.question_edit_item_d);

            mixRl = (RelativeLayout) itemView.findViewById(R.id.question_edit_item_mix_rl);
            mixNumTv = (TextView) itemView.findViewById(R.id.question_edit_item_mix_num);
            tagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);

            judgeRl = (RelativeLayout) itemView.findViewById(R.id.question_edit_item_judge_rl);
            judgeNumTv = (TextView) itemView.findViewById(R.id.question_edit_judge_num);
            judgeGroup = (NestRadioGroup) itemView.findViewById(R.id.question_edit_item_judge_nrg);
            judgeTrueRb = (RadioButton) itemView.findViewById(R.id.question_edit_item_judge_true);
            judgeFalseRb = (RadioButton) itemView.findViewById(R.id.question_edit_item_judge_false);

            jiedaRl = (RelativeLayout) itemView.findViewById(R.id.question_edit_item_jianda_rl);
            jiedaGv = (NeiQianGridView) itemView.findViewById(R.id.question_edit_item_jianda_gv);
        }
    }

    /**
     * Footer holder; footers are created only while isEdit is true.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout footerLl;
        TextView footerAdd;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerLl = (LinearLayout) itemView.findViewById(R.id.question_edit_item2_footer_ll);
            footerAdd = (TextView) itemView.findViewById(R.id.question_edit_item2_footer_add);
        }
    }
}

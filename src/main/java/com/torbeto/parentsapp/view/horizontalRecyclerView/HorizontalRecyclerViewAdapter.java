/*
 * Binds a list of question beans to rows of one answer-item layout, showing exactly one input area
 * per row, chosen by the bean's question type, and writing the user's choice back into that bean
 * as its answer. Radio-group rows store one letter or "08T"/"08F", tag rows store a string of
 * letters, and any other type shows an image grid backed by the single albumFiles list shared by
 * every such row. Taps in that grid open the Album picker or gallery, whose results replace
 * albumFiles and refresh the grid. Callers read the results back through getQuesList and
 * getImgList.
 */
package com.torbeto.parentsapp.view.horizontalRecyclerView;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.SelectImgAdapter;
import com.torbeto.parentsapp.bean.QuestionEditBean;
import com.torbeto.parentsapp.view.NeiQianGridView;
import com.torbeto.parentsapp.view.NestRadioGroup;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.MyViewHolder> {

    /**
     * The listeners below edit these beans in place, so this list doubles as the answer store.
     */
    public List<QuestionEditBean> datas;

    private Activity mActivity;

    /**
     * Option letters; a tag's index in this array is also its letter's index, 0 for A up to 3 for
     * D.
     */
    private String[] mVals = new String[]{"A", "B", "C", "D"};

    /**
     * Per-type question counts used only to build the "n/total" labels; they assume the list holds
     * all of the first type, then the second, then the third.
     */
    private int danxuan_sum = 0;
    private int duoxuan_sum = 0;
    private int panduan_sum = 0;

    /**
     * One image list for the whole adapter; picker and gallery results assign a new list to this
     * field rather than filling the old one.
     */
    public ArrayList<AlbumFile> albumFiles = new ArrayList<>();
    private SelectImgAdapter adapter;


    public HorizontalRecyclerViewAdapter(List<QuestionEditBean> datas, Activity activity, int danxuan_sum, int duoxuan_sum, int panduan_sum) {
        this.datas = datas;

        this.mActivity = activity;

        this.danxuan_sum = danxuan_sum;
        this.duoxuan_sum = duoxuan_sum;
        this.panduan_sum = panduan_sum;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_answer_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // 设置 adapter时设置这个，防止错位
        holder.setIsRecyclable(false);

        // getQuesType() must not be null, as equals is called on it; any type not matched by the
        // three tests falls through to the image branch.
        if (datas.get(position).getQuesType().equals("单选题")) {
            holder.mTv_num.setVisibility(View.VISIBLE);
            // position + 1 is added before the string join, and first-type rows start at position
            // 0, so position 5 with danxuan_sum 8 shows "6/8".
            holder.mTv_num.setText(String.valueOf(position + 1 + "/" + danxuan_sum));
            holder.mTv_type.setText("单选题");
            holder.mNrg_danxuan.setVisibility(View.VISIBLE);
            holder.mTfl_duoxuan.setVisibility(View.GONE);
            holder.mNrg_panduan.setVisibility(View.GONE);
            holder.mSv_zongheti.setVisibility(View.GONE);

            // Because position is captured as final, each row's listener writes only into its own
            // bean.
            holder.mNrg_danxuan.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NestRadioGroup group, int i) {
                    switch (i) {
                        case R.id.teat_answer_item_danxuan_a:
                            datas.get(position).setAnswer("A");
                            holder.mRb_danxuanA.setChecked(true);
                            break;
                        case R.id.teat_answer_item_danxuan_b:
                            datas.get(position).setAnswer("B");
                            holder.mRb_danxuanB.setChecked(true);
                            break;
                        case R.id.teat_answer_item_danxuan_c:
                            datas.get(position).setAnswer("C");
                            holder.mRb_danxuanC.setChecked(true);
                            break;
                        case R.id.teat_answer_item_danxuan_d:
                            datas.get(position).setAnswer("D");
                            holder.mRb_danxuanD.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
            });

            // 设置选中状态
            switch (datas.get(position).getAnswer()) {
                case "A":
                    holder.mRb_danxuanA.setChecked(true);
                    break;
                case "B":
                    holder.mRb_danxuanB.setChecked(true);
                    break;
                case "C":
                    holder.mRb_danxuanC.setChecked(true);
                    break;
                case "D":
                    holder.mRb_danxuanD.setChecked(true);
                    break;
                default:
                    break;
            }

        } else if (datas.get(position).getQuesType().equals("多选题")) {
            holder.mTv_num.setVisibility(View.VISIBLE);
            // Numbering subtracts the first type's count: with danxuan_sum 5 and duoxuan_sum 3,
            // position 6 gives 6 + 1 - 5 = 2, shown as "2/3".
            holder.mTv_num.setText(String.valueOf((position + 1 - danxuan_sum) + "/" + duoxuan_sum));
            holder.mTv_type.setText("多选题");
            holder.mNrg_danxuan.setVisibility(View.GONE);
            holder.mTfl_duoxuan.setVisibility(View.VISIBLE);
            holder.mNrg_panduan.setVisibility(View.GONE);
            holder.mSv_zongheti.setVisibility(View.GONE);

            // Rebuilds the answer on every change from the selected tag indexes mapped through
            // mVals; the letter order follows the Set's iteration order, and an empty set stores
            // an empty string.
            holder.mTfl_duoxuan.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    Log.e("========3", selectPosSet.toString());
                    StringBuffer stringBuffer = new StringBuffer();
                    List<Integer> list = new ArrayList<Integer>(selectPosSet);
                    for (int i = 0; i < list.size(); i++) {
                        stringBuffer.append(mVals[list.get(i)]);
                    }
                    datas.get(position).setAnswer(stringBuffer.toString());
                }
            });
            TagAdapter<String> tagAdapter = new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.question_edit_item_mix_tv, holder.mTfl_duoxuan, false);
                    tv.setText(s);
                    return tv;
                }
            };
            // Builds one slot per letter, holding the letter's index if the saved answer contains
            // it and -1 otherwise; an answer of "AC" gives [0, -1, 2, -1].
            ArrayList<Integer> optionIndexes = new ArrayList<>();
            if (datas.get(position).getAnswer().contains("A")) {
                optionIndexes.add(0);
            } else {
                optionIndexes.add(-1);
            }
            if (datas.get(position).getAnswer().contains("B")) {
                optionIndexes.add(1);
            } else {
                optionIndexes.add(-1);
            }
            if (datas.get(position).getAnswer().contains("C")) {
                optionIndexes.add(2);
            } else {
                optionIndexes.add(-1);
            }
            if (datas.get(position).getAnswer().contains("D")) {
                optionIndexes.add(3);
            } else {
                optionIndexes.add(-1);
            }
            // Dropping the -1 slots leaves [0, 2] for "AC", which become the preselected tag
            // indexes.
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < optionIndexes.size(); i++) {
                if (optionIndexes.get(i) >= 0) {
                    list.add(optionIndexes.get(i));
                }
            }
            Log.e("===========1", list.toString());
            int[] selected = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) >= 0) {
                    selected[i] = list.get(i);
                }
            }
            // Preselection is set on the tag adapter before it is attached, so the tags already
            // show as selected when the layout builds its views.
            tagAdapter.setSelectedList(selected);
            Log.e("===========2", Arrays.toString(selected));
            holder.mTfl_duoxuan.setAdapter(tagAdapter);
        } else if (datas.get(position).getQuesType().equals("判断题")) {
            holder.mTv_num.setVisibility(View.VISIBLE);
            // Third-type numbering subtracts both earlier counts: with 5 and 3, position 9 gives 9
            // + 1 - 5 - 3 = 2.
            holder.mTv_num.setText(String.valueOf((position + 1 - danxuan_sum - duoxuan_sum) + "/" + panduan_sum));
            holder.mTv_type.setText("判断题");
            holder.mNrg_danxuan.setVisibility(View.GONE);
            holder.mTfl_duoxuan.setVisibility(View.GONE);
            holder.mNrg_panduan.setVisibility(View.VISIBLE);
            holder.mSv_zongheti.setVisibility(View.GONE);

            holder.mNrg_panduan.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NestRadioGroup group, int i) {
                    switch (i) {
                        case R.id.teat_answer_item_panduan_dui:
                            datas.get(position).setAnswer("08T");
                            holder.mRb_panduanDui.setChecked(true);
                            break;
                        case R.id.teat_answer_item_panduan_cuo:
                            datas.get(position).setAnswer("08F");
                            holder.mRb_panduanCuo.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
            });
            // 设置选中状态
            switch (datas.get(position).getAnswer()) {
                case "08T":
                    holder.mRb_panduanDui.setChecked(true);
                    break;
                case "08F":
                    holder.mRb_panduanCuo.setChecked(true);
                    break;
                default:
                    break;
            }
        } else {
            // Rows of any other type get no number label, so the three counts do not include them.
            holder.mTv_type.setText("综合题");
            holder.mTv_num.setVisibility(View.GONE);
            holder.mNrg_danxuan.setVisibility(View.GONE);
            holder.mTfl_duoxuan.setVisibility(View.GONE);
            holder.mNrg_panduan.setVisibility(View.GONE);
            holder.mSv_zongheti.setVisibility(View.VISIBLE);

            // A new image adapter is made on each bind. The field keeps only the last one created,
            // and it works over the shared albumFiles; a tap uses the tapped grid's own adapter.
            adapter = new SelectImgAdapter(mActivity, albumFiles);
            holder.mRv_zongehti.setAdapter(adapter);

            holder.mRv_zongehti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the last visible cell opens the picker, and only while fewer than nine
                    // images are held; every other cell opens the gallery at its own position.
                    if (position == parent.getChildCount() - 1) {
                        if (albumFiles.size() == 9) {
                            // 9张为最大，查看大图模式
                            viewPluImg(position, albumFiles, (SelectImgAdapter) parent.getAdapter());
                        } else {
                            selectPic(albumFiles, (SelectImgAdapter) parent.getAdapter());
                        }
                    } else {
                        viewPluImg(position, albumFiles, (SelectImgAdapter) parent.getAdapter());
                    }
                }
            });

        }
    }

    // 1，选择照片
    private void selectPic(ArrayList<AlbumFile> checkedList, final SelectImgAdapter adapter) {
        // Opens a multi-choice picker with the current images pre-checked and at most nine
        // selectable, matching the nine-image check in the click handler; on success the result
        // replaces albumFiles and goes to the given grid adapter, while cancelling keeps the old
        // list.
        Album.image(mActivity) // Image selection.
                .multipleChoice()
                .checkedList(checkedList)
                .columnCount(3) // 列表每行三个
                .selectCount(9)
                .camera(true)
                .widget(Widget.newDarkBuilder(mActivity).title("图片").build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        // Assigns the field, not the checkedList parameter, so later getImgList
                        // calls return this new list.
                        albumFiles = result;
                        adapter.notifyDataSetChanged(albumFiles);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {

                    }
                })
                .start();
    }

    // 2 查看大图
    private void viewPluImg(int posing, ArrayList<AlbumFile> mAlbumFiles, final SelectImgAdapter adapter) {
        // An absent or empty list shows a toast instead of opening the gallery.
        if (mAlbumFiles == null || mAlbumFiles.size() == 0) {
            Toast.makeText(mActivity, "Please select, first.", Toast.LENGTH_LONG).show();
        } else {
            // 查看大图模式
            Album.galleryAlbum(mActivity)
                    .checkable(true)
                    .checkedList(mAlbumFiles)
                    .currentPosition(posing)
                    .widget(Widget.newLightBuilder(mActivity).build())
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                            albumFiles = result;
                            adapter.notifyDataSetChanged(albumFiles);
                            // Rebinding every row makes the other image grids build fresh adapters
                            // over the new list, since each bind creates one from the current
                            // albumFiles.
                            notifyDataSetChanged();
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(int requestCode, @NonNull String result) {

                        }
                    })
                    .start();
        }
    }

    @Override
    public int getItemCount() {
        // One row per bean; the answer rows and the image rows all come from this one list.
        return datas.size();
    }

    /**
     * Holds every input area of the layout; each bind shows one and hides the rest, so a row has
     * all these views whatever its type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_type, mTv_num;

        NestRadioGroup mNrg_danxuan;
        RadioButton mRb_danxuanA, mRb_danxuanB, mRb_danxuanC, mRb_danxuanD;

        TagFlowLayout mTfl_duoxuan;

        NestRadioGroup mNrg_panduan;
        RadioButton mRb_panduanDui, mRb_panduanCuo;

        NeiQianGridView mRv_zongehti;
        ScrollView mSv_zongheti;

        public MyViewHolder(View view) {
            super(view);

            mTv_type = view.findViewById(R.id.teat_answer_item_type);

            mTv_num = view.findViewById(R.id.teat_answer_item_num);

            mNrg_danxuan = view.findViewById(R.id.teat_answer_item_danxuan);
            mRb_danxuanA = view.findViewById(R.id.teat_answer_item_danxuan_a);
            mRb_danxuanB = view.findViewById(R.id.teat_answer_item_danxuan_b);
            mRb_danxuanC = view.findViewById(R.id.teat_answer_item_danxuan_c);
            mRb_danxuanD = view.findViewById(R.id.teat_answer_item_danxuan_d);

            mTfl_duoxuan = view.findViewById(R.id.teat_answer_item_duoxuan);
            mNrg_panduan = view.findViewById(R.id.teat_answer_item_panduan);
            mRb_panduanDui = view.findViewById(R.id.teat_answer_item_panduan_dui);
            mRb_panduanCuo = view.findViewById(R.id.teat_answer_item_panduan_cuo);

            mRv_zongehti = view.findViewById(R.id.teat_answer_item_zongheti);
            mSv_zongheti = view.findViewById(R.id.teat_answer_item_sv);
        }
    }

    /**
     * Returns the live list, including the answers written by the listeners.
     */
    public List<QuestionEditBean> getQuesList() {
        return datas;
    }

    public List<AlbumFile> getImgList() {
        // Returns the field's current list; a reference taken before a picker or gallery result
        // still points to the replaced list.
        return albumFiles;
    }
}

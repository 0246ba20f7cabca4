/*
 * Fills a day's attendance timeline where each row's time and label come from a fixed table chosen
 * by the row's layout position, and odd positions get a red label while even ones get grey.
 */
package com.torbeto.parentsapp.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torbeto.parentsapp.R;

import java.util.List;

public class AttendancaDayAdapter extends BaseQuickAdapter<String> {

    public AttendancaDayAdapter(List<String> data) {
        super(R.layout.item_day,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        int position = baseViewHolder.getLayoutPosition();
        // The colour depends only on the position, not on the label. Example: position 1 is odd
        // and shows "进校" in red, while position 2 is even and shows "迟到" in grey.
        if(position%2!=0){//奇数行
            baseViewHolder.setTextColor(R.id.action, Color.parseColor("#ff4846"));
        }else{
            baseViewHolder.setTextColor(R.id.action, Color.parseColor("#666666"));
        }
        String time = "";
        String action = "";
        // Offsetting by one maps position 1 to case 0 and position 8 to case 7. Position 0, and
        // anything past 8, matches no case and shows an empty time and label. Example: position 3
        // lands on case 2, "午休" at 11:46:38.
        switch (position-1){
            case 0://进校
                time = "07:46:38";
                action = "进校";
                break;
            case 1://迟到
                time = "08:46:38";
                action = "迟到";
                break;
            case 2://午休
                time = "11:46:38";
                action = "午休";
                break;
            case 3://午休异常
                time = "11:20:38";
                action = "午休异常";
                break;
            case 4:
                time = "12:46:38";
                action = "活动";
                break;
            case 5:
                time = "11:20:38";
                action = "活动异常";
                break;
            case 6://离校
                time = "15:32:38";
                action = "离校";
                break;
            case 7:
                time = "14:46:38";
                action = "早退";
                break;
        }
        // Both texts are always set, so a recycled row never keeps the time or label of an earlier
        // row.
        baseViewHolder.setText(R.id.time,time);
        baseViewHolder.setText(R.id.action,action);
    }
}

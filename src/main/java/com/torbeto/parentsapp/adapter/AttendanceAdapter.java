/*
 * Colours the day cells of a month grid for AttendanceActivity, marking today, the days still
 * ahead in the current month, and the cell the user selected.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.AttendanceActivity;
import com.torbeto.parentsapp.utils.DateUtil;

import java.util.List;

public class AttendanceAdapter extends BaseQuickAdapter<Integer> {

    private AttendanceActivity attendanceActivity;

    public AttendanceAdapter(Context context,List<Integer> data) {
        super(R.layout.item_attendance,data);
        // The context must be an AttendanceActivity, or this cast throws ClassCastException. The
        // activity's currentMonth flag is read on every bind.
        attendanceActivity = (AttendanceActivity) context;
    }

    /**
     * Layout position of the selected cell. The value -1 matches no position, so nothing is
     * highlighted until a caller sets it.
     */
    public int clickPosition = -1;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer day) {
        // Every branch resets the background to none, so a recycled cell loses an earlier
        // highlight. Example: with currentMonth true and today being the 10th, day 10 is amber,
        // day 12 is grey and day 3 is dark.
        if(attendanceActivity.currentMonth&&DateUtil.getCurrentDay()==day){//今天:当前月、当前日
            baseViewHolder.setBackgroundRes(R.id.tv,0);
            baseViewHolder.setTextColor(R.id.tv, Color.parseColor("#fca800"));
        }else if(attendanceActivity.currentMonth&&DateUtil.getCurrentDay()<day){//未来:当前月未到的日期
            baseViewHolder.setTextColor(R.id.tv, Color.parseColor("#999999"));
            baseViewHolder.setBackgroundRes(R.id.tv,0);
        }else{
            baseViewHolder.setTextColor(R.id.tv, Color.parseColor("#333333"));
            baseViewHolder.setBackgroundRes(R.id.tv,0);
        }

        // This check runs after the date colouring so that the selected style wins, even on
        // today's cell.
        if(baseViewHolder.getLayoutPosition()==clickPosition){
            baseViewHolder.setBackgroundRes(R.id.tv,R.drawable.point_blue_shape);//选中的
            baseViewHolder.setTextColor(R.id.tv, Color.WHITE);
        }

        // A day value of 0 renders as a blank cell.
        if(day!=0){
            baseViewHolder.setText(R.id.tv,String.valueOf(day));
        }else{
            baseViewHolder.setText(R.id.tv,"");
        }

    }

}

/*
 * Shows a month's attendance calendar as the header of a list of daily attendance rows, and lets
 * the user page back through months and select a day. initActivity sets the selected year and
 * month to today's, builds the header with initHeader and then fills it with showMonthCalender.
 * showMonthCalender needs the header's list, adapter and date label to exist first, so that order
 * matters. The header's previous and next arrows and the bound back button all route to onClick,
 * which shifts the selected month and redraws. Every redraw also refreshes the currentMonth flag.
 */
package com.torbeto.parentsapp.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.AttendancaDayAdapter;
import com.torbeto.parentsapp.adapter.AttendanceAdapter;
import com.torbeto.parentsapp.base.BaseActivity;
import com.torbeto.parentsapp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.text_top)
    TextView mTextTop;
    @BindView(R.id.myordermenu)
    ImageView mMyordermenu;
    @BindView(R.id.rv_attendance_day)
    RecyclerView rvAttendanceDay;

    /**
     * Both views live inside the inflated header, so initHeader looks them up instead of binding
     * them by annotation.
     */
    RecyclerView rvAttendance;
    TextView tvDate;

    private View mHeader;
    private List<Integer> mList;
    private AttendanceAdapter mAttendanceAdapter;

    private int selectedYear;
    private int selectedMonth;
    /**
     * True only while the shown month is today's month. It blocks paging forward and limits which
     * days can be selected.
     */
    public boolean currentMonth;

    @Override protected int setLayout() {
        return R.layout.activity_attendance;
    }

    @Override protected void initActivity() {
        mTextTop.setText("出勤情况");
        mMyordermenu.setVisibility(View.GONE);

        selectedYear = DateUtil.getCurrentYear();
        selectedMonth = DateUtil.getCurrentMonth();

        initHeader();
        showMonthCalender();

        rvAttendanceDay.setLayoutManager(new LinearLayoutManager(mContext));
        // Eight empty strings act as placeholder rows for the day list beneath the header.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            list.add("");
        }

        AttendancaDayAdapter adapter = new AttendancaDayAdapter(list);
        adapter.addHeaderView(mHeader);
        rvAttendanceDay.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Toast.makeText(mContext, "ii " + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initHeader() {
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.attendance_head, null);
        rvAttendance = (RecyclerView) mHeader.findViewById(R.id.rv_attendance);
        tvDate = (TextView) mHeader.findViewById(R.id.tv_date);
        mHeader.findViewById(R.id.iv_pre).setOnClickListener(this);
        mHeader.findViewById(R.id.iv_next).setOnClickListener(this);
        mList = new ArrayList<>();
        // Seven columns, so the flattened month values wrap into rows of seven.
        rvAttendance.setLayoutManager(new GridLayoutManager(mContext, 7));
        mAttendanceAdapter = new AttendanceAdapter(this, mList);
        rvAttendance.setAdapter(mAttendanceAdapter);
        mAttendanceAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Cells holding 0 are never selectable. In the current month only days up to today
                // are, so if today is the 15th, a tap on 20 is ignored while a tap on 10
                // highlights that cell.
                if (mList.get(position) != 0) {
                    if (!currentMonth) {
                        mAttendanceAdapter.clickPosition = position;
                        mAttendanceAdapter.notifyDataSetChanged();
                    } else if (DateUtil.getCurrentDay() >= (mList.get(position))) {
                        mAttendanceAdapter.clickPosition = position;
                        mAttendanceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    private void showMonthCalender() {
        tvDate.setText(selectedYear + "年" + selectedMonth + "月");
        int [][] months = DateUtil.getDayOfMonthFormat(selectedYear, selectedMonth);
        currentMonth = false;
        if (DateUtil.getCurrentMonth() == selectedMonth && DateUtil.getCurrentYear() == selectedYear) {
            currentMonth = true;
        }
        // Rows are flattened in order. A sixth row (index 5) that starts with 0 ends the loop, so
        // an unused trailing row is not drawn.
        mList.clear();
        for (int i = 0; i < months.length; i++) {
            if (i == 5 && months[i][0] == 0) {
                break;
            }
            for (int j = 0; j < months[i].length; j++) {
                mList.add(months[i][j]);
            }
        }
        // Resetting to -1 clears any day left highlighted from the previous month.
        mAttendanceAdapter.clickPosition = -1;
        mAttendanceAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.backtoMainApp) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backtoMainApp:
                finish();
                break;
            case R.id.iv_pre:
                // January steps back to December of the previous year.
                if (selectedMonth == 1) {
                    selectedYear--;
                    selectedMonth = 12;
                } else {
                    selectedMonth--;
                }
                showMonthCalender();
                break;
            case R.id.iv_next:
                // Paging forward is refused while the current month is shown, so no future month
                // is reachable. December rolls over to January of the next year.
                if (!currentMonth) {
                    if (selectedMonth == 12) {
                        selectedYear++;
                        selectedMonth = 1;
                    } else {
                        selectedMonth++;
                    }
                    showMonthCalender();
                }
                break;
        }
    }

}

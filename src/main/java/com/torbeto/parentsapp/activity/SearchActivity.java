/*
 * Lets the user pick a start and an end year-month, then searches their orders for that range. Two
 * row taps each open a year-month picker, and each picker fills one read-only field and its year
 * and month strings. The search icon posts the stored token and the four strings to the order
 * search endpoint. The callback parses the reply into a MyOrderList_bean, sets it as the activity
 * result and finishes, so the caller receives the list. The back view finishes without a result.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.MyOrderList_bean;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.Util;
import com.lvfq.pickerview.TimePickerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SearchActivity extends Activity implements View.OnClickListener {

    private DatePicker datePicker;
    private EditText startDateEdit, endDateEdit;
    private int a;
    LinearLayout currentlayout_2;
    private ImageView i1, i2;
    private RelativeLayout r1, r2;

    private String year2 = "";
    private String month2 = "";
    private String day2 = "";
    private LinearLayout backLayout;
    /**
     * These four stay null until their picker returns; "" + null then sends the literal text
     * "null" as that form value.
     */
    private String mStartYear;
    private String mStartMonth;
    private String mEndYear;
    private String mEndMonth;
    EditText ed_kaishi2_timesearch;
    private EditText ed_kaishi_timesearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        backLayout = (LinearLayout) findViewById(R.id.tv_backToOrderActiity_search);
        backLayout.setOnClickListener(this);
        ImageView searchIcon = (ImageView) findViewById(R.id.search_);
        searchIcon.setOnClickListener(this);
        startDateEdit = (EditText) findViewById(R.id.ed_kaishi);
        endDateEdit = (EditText) findViewById(R.id.ed_jieshu);

        // Disabled so the dates can only come from the pickers, never from typing.
        startDateEdit.setEnabled(false);
        endDateEdit.setEnabled(false);
        currentlayout_2 = (LinearLayout) findViewById(R.id.currentlayout_2);

        RelativeLayout search_r1_timesearch = (RelativeLayout) findViewById(R.id.search_r1_timesearch);
        search_r1_timesearch.setOnClickListener(this);
        RelativeLayout search_r2_timesearch = (RelativeLayout) findViewById(R.id.search_r2_timesearch);
        search_r2_timesearch.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_backToOrderActiity_search:
                finish();
                break;

            case R.id.search_r1_timesearch:
                // The picker returns text in "yyyy-MM" form, so splitting on "-" gives the year at
                // index 0 and the month at index 1. The field shows them as year年month月.
                Util.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH, "yyyy-MM", new Util.TimerPickerCallBack() {
                                          @Override
                                          public void onTimeSelect(String date) {
                                              String[] datesplit = date.split("-");
                                              mStartYear = datesplit[0];
                                              mStartMonth = datesplit[1];
                                              startDateEdit.setText(mStartYear + "年" + mStartMonth + "月");
                                          }
                                      }
                );
                break;
            case R.id.search_r2_timesearch:
                Util.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH, "yyyy-MM", new Util.TimerPickerCallBack() {
                                          @Override
                                          public void onTimeSelect(String date) {
                                              String[] datesplit = date.split("-");
                                              mEndYear = datesplit[0];
                                              mEndMonth = datesplit[1];
                                              endDateEdit.setText(mEndYear + "年" + mEndMonth + "月");
                                          }
                                      }
                );
                break;
            case R.id.search_:
                searchRequest();
                break;
        }
    }

    private void searchRequest() {
        // Falls back to an empty token when none is stored.
        String token = (String) SPUtils.get(this, "token", "");
        FormEncodingBuilder febuilder = new FormEncodingBuilder();
        febuilder.add("token", token);
        febuilder.add("startYear", "" + mStartYear);
        febuilder.add("startMonth", "" + mStartMonth);
        febuilder.add("endYear", "" + mEndYear);
        febuilder.add("endMonth", "" + mEndMonth);
        Request request = new Request.Builder().url("https://order.school.example/Api/StuOrder/searchMyOrderList").post(febuilder.build()).build();

        OkHttpClient client = new OkHttpClient();
        com.squareup.okhttp.Call call = client.newCall(request);
        // onFailure does nothing, so a failed request leaves the screen open and sets no result.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is parsed whatever the HTTP status, and the parsed bean is returned as
                // it comes.
                String strResponse = response.body().string();
                MyOrderList_bean myOrderList_bean = GsonUtils.json2Bean(strResponse, MyOrderList_bean.class);
                Intent intent = new Intent();
                intent.putExtra("myOrderList_bean", myOrderList_bean);
                // Runs on OkHttp's callback thread, not the UI thread. The result must be set
                // before finish for the caller to receive it.
                setResult(Constant.SearchActivityResultCode, intent);
                L.e("tag", strResponse);
                finish();
            }
        });
    }


}

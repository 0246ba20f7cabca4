/*
 * Lets the user pick one enterprise's meal for a single day. onCreate reads the year, month and
 * day from the "date" extra, shows them, and posts them with the token to
 * Constants.DAY_ORDER_BASE. The JSON reply is parsed into a DayOrder whose enterprise list fills
 * the ListView. Confirm sends the selected enterprise's first enabled order and name back through
 * the launching intent, cancel only finishes, and onDestroy cancels the request if it is still
 * pending.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.ChoiceListAdapter;
import com.torbeto.parentsapp.bean.DayOrder;
import com.torbeto.parentsapp.utils.Constants;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class ChoiceOrderingActivity extends Activity implements View.OnClickListener {


    private TextView tv_queding;
    private TextView tv_quxiao;
    private Gson gson;
    private ListView listview_choice;
    private TextView tv_choice_time;


    /**
     * Filled only once the reply has been shown, so a confirm tap before then returns without
     * doing anything.
     */
    private List<DayOrder.DayEnterpriseOrderListBean> dayEnterpriseOrderList;
    private ChoiceListAdapter adapter;
    private Call call;
    private Intent intent;
    private OkHttpClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_ordering);

        intent = getIntent();
        // The array must hold at least three strings: year at index 0, month at 1 and day at 2.
        final String[] dates = intent.getStringArrayExtra("date");
        gson = new Gson();
        findViews();
        tv_choice_time.setText(dates[0] + "年" + dates[1] + "月" + dates[2] + "日");
        getdataFromNet(dates);
    }

    private void getdataFromNet(final String[] dates) {
        FormEncodingBuilder febuilder = new FormEncodingBuilder();
        febuilder.add("year", dates[0]);
        febuilder.add("month", dates[1]);
        febuilder.add("day", dates[2]);
        febuilder.add("token", Constants.TOKEN);
        Request request = new Request.Builder().url(Constants.DAY_ORDER_BASE).post(febuilder.build()).build();
        client = new OkHttpClient();
        call = client.newCall(request);
        // OkHttp runs these callbacks on a background thread, so the reply is handed to the main
        // thread before any view is touched. A failure is ignored and the list stays empty.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() reads the whole body on the background thread, and only the finished
                // text is passed to the main thread.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showData(json);
                    }
                });

            }
        });
    }

    private void showData(String json) {
        // The parsed enterprise list is shared by the adapter and onClick, which indexes it with
        // the adapter's selectedPosition.
        DayOrder dayOrder = gson.fromJson(json, DayOrder.class);
        dayEnterpriseOrderList = dayOrder.getDayEnterpriseOrderList();
        adapter = new ChoiceListAdapter(this, dayEnterpriseOrderList);
        listview_choice.setAdapter(adapter);
    }

    private void findViews() {
        listview_choice = (ListView) findViewById(R.id.listview_choice);
        tv_queding = (TextView) findViewById(R.id.tv_queding);
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);
        tv_queding.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quxiao:
                finish();
                break;
            case R.id.tv_queding:
                // A selectedPosition of -1 means nothing has been picked, and the screen stays
                // open.
                if (dayEnterpriseOrderList == null || adapter == null || adapter.selectedPosition == -1) {
                    return;
                }
                List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> orderList = dayEnterpriseOrderList.get(adapter.selectedPosition).getOrderList();
                // The loop stops at the first enabled order. If none is enabled, no result is set
                // and the screen still closes.
                for (int i = 0; i < orderList.size(); i++) {
                    DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = orderList.get(i);
                    if (orderListBean.isEnAble()) {
                        String enterpriseName = dayEnterpriseOrderList.get(adapter.selectedPosition).getEnterpriseName();
                        // The extras go onto the intent that started this screen, so the caller
                        // also gets its own "date" extra back.
                        intent.putExtra("orderListBean", orderListBean);
                        intent.putExtra("enterpriseName", enterpriseName);
                        // Result code 0 is the same value as Activity.RESULT_CANCELED, which the
                        // caller also gets when no result is set, so only the presence of these
                        // extras tells a choice apart.
                        setResult(0, intent);
                        break;
                    }
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a late reply from filling the list of a destroyed screen.
        if (call!=null){
            call.cancel();
            call=null;
        }
        super.onDestroy();
    }
}

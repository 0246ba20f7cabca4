/*
 * Lets the user pick a meal package for a batch order. onCreate posts the token to
 * Constants.PL_ORDER, and the PiLiang reply fills the year, month and value heading and the
 * enterprise list. Confirm returns the order id, package and enterprise name of an enabled order
 * from the selected enterprise, using result code 1 and the launching intent. Cancel only
 * finishes, and onDestroy cancels the request if it is still pending.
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
import com.torbeto.parentsapp.adapter.ChoiceTaocanListAdapter;
import com.torbeto.parentsapp.bean.PiLiang;
import com.torbeto.parentsapp.utils.Constants;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class Chose_Taocan_Activity extends Activity implements View.OnClickListener {
    private TextView tv_chose_taocan_time;
    private ListView list;
    private TextView tv_chose_queding;
    private TextView tv_chose_quxiao;


    /**
     * Stays null until the reply is shown, and confirm does nothing while it is null.
     */
    private List<PiLiang.EnterpriseOrderListBean> enterpriseOrderList;
    private ChoiceTaocanListAdapter adapter;
    private Call call;
    private Gson gson;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_taocan_layout);

        gson = new Gson();
        findViews();
        intent = getIntent();
        getDataFromNet();

    }

    private void findViews() {
        tv_chose_taocan_time = (TextView) findViewById(R.id.tv_chose_taocan_time);
        list = (ListView) findViewById(R.id.chose_taocan_listview);
        tv_chose_queding = (TextView) findViewById(R.id.tv_chose_queding);
        tv_chose_quxiao = (TextView) findViewById(R.id.tv_chose_quxiao);
        tv_chose_quxiao.setOnClickListener(this);
        tv_chose_queding.setOnClickListener(this);
    }



    /**
     * A new client is built for each load; only the call is kept, so onDestroy can cancel it.
     */
    private void getDataFromNet() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormEncodingBuilder febuilder = new FormEncodingBuilder();
        febuilder.add("token", Constants.TOKEN);
        Request request = new Request.Builder().url(Constants.PL_ORDER).post(febuilder.build()).build();
        call = okHttpClient.newCall(request);
        // The callbacks run off the main thread, so the parsed data reaches the views through
        // runOnUiThread. A failure leaves the heading and list empty.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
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
        PiLiang piLiang = gson.fromJson(json, PiLiang.class);
        // The heading reads year年month月(value) using the parsed fields as they come.
        tv_chose_taocan_time.setText(piLiang.getYear() + "年" + piLiang.getMonth() + "月" + "(" + piLiang.getValue() + ")");
        enterpriseOrderList = piLiang.getEnterpriseOrderList();
        adapter = new ChoiceTaocanListAdapter(this, enterpriseOrderList);
        list.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_chose_quxiao:
                finish();
                break;
            case R.id.tv_chose_queding:
                //把选中的套餐信息传回前一个页面
                /*enterpriseName,packageX,OrderId*/
                if (enterpriseOrderList == null || adapter == null || adapter.selectedPosition == -1) {
                    return;
                }
                List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList = enterpriseOrderList.get(adapter.selectedPosition).getOrderList();
                // The loop doesn't stop at a match, so each enabled order overwrites the extras
                // and the last one wins: with orders A enabled, B disabled and C enabled, C's id
                // and package are returned.
                for (int j = 0; j < orderList.size(); j++) {
                    boolean enAble = orderList.get(j).isEnAble();
                    if (enAble) {
                        /*enterpriseName,packageX,OrderId*/
                        String orderId = orderList.get(j).getOrderId();
                        String enterpriseName = enterpriseOrderList.get(adapter.selectedPosition).getEnterpriseName();
                        String packageX = orderList.get(j).getPackageX();
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("packageX", packageX);
                        intent.putExtra("enterpriseName", enterpriseName);
                        // Result code 1 equals Activity.RESULT_FIRST_USER, which sets it apart
                        // from the RESULT_CANCELED the caller gets when no order is enabled and no
                        // result is set.
                        setResult(1, intent);
                    }

                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a late reply from updating a destroyed screen.
        if (call!=null){
            call.cancel();
            call=null;
        }
        super.onDestroy();
    }
}

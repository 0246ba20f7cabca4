/*
 * Lets the user pick one enterprise's package for a batch order and returns the chosen order to
 * the caller. onCreate builds the views, keeps the launching intent and posts the token. The reply
 * is parsed on the UI thread into a list of enterprises shown through the adapter. Confirm reads
 * the adapter's selectedPosition, copies an enabled order's id, package and enterprise name into
 * the kept intent, returns it with result code 1 and finishes; cancel only finishes. A
 * still-pending request is cancelled in onDestroy.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.Second_ChoiceTaocanListAdapter;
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

public class Second_Chose_Taocan_Activity extends Activity implements View.OnClickListener {
    private TextView tv_chose_taocan_time;
    private ListView list;
    private TextView tv_chose_queding;
    private TextView tv_chose_quxiao;
    private Gson gson;
    private Second_ChoiceTaocanListAdapter adapter;
    private Call call;
    /**
     * Filled only after a parsed reply, so confirm's null check also tells whether data has
     * arrived.
     */
    private List<PiLiang.EnterpriseOrderListBean> enterpriseOrderList;
    /**
     * The launching intent, reused as the result intent so the extras travel back to the caller.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_taocan_layout);
        gson = new Gson();
        findViews();
        // Must be kept before any click can reach onClick, because confirm writes its extras into
        // this intent.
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
     * Posts the token to the batch-order endpoint. If the request fails or answers an error,
     * enterpriseOrderList stays null and the confirm button does nothing.
     */
    private void getDataFromNet() {
        String url="https://api.meal-service.example/Api/StuAdditional/bdBatchOrder?";
        OkHttpClient okHttpClient = new OkHttpClient();
        FormEncodingBuilder febuilder = new FormEncodingBuilder();
        febuilder.add("token", Constants.TOKEN);

        Request request = new Request.Builder().url(url).post(febuilder.build()).build();

        // Kept so onDestroy can cancel it if the screen closes before the reply arrives.
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status check, and an unsuccessful reply is dropped
                // after reading; onFailure does nothing at all.
                final String json = response.body().string();
                if (!response.isSuccessful()) {
                    return;
                }
                // The callback runs off the main thread, so the view updates are posted back to
                // it.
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
        PiLiang piLiang = null;
        try {
            piLiang = gson.fromJson(json, PiLiang.class);
        } catch (JsonSyntaxException e) {
        }
        // A body that is empty or no JSON leaves the screen as a failed request does.
        if (piLiang == null) {
            return;
        }
        // Header is year, 年, month, 月 and the value in brackets; for example getYear 1, getMonth 2
        // and getValue x give 1年2月(x).
        tv_chose_taocan_time.setText(piLiang.getYear()+"年"+piLiang.getMonth()+"月("+piLiang.getValue()+")");
        enterpriseOrderList = piLiang.getEnterpriseOrderList();
        // A new adapter per reply; onClick treats a selectedPosition of -1 as no row picked.
        adapter = new Second_ChoiceTaocanListAdapter(this, enterpriseOrderList);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_chose_quxiao:
                finish();
                break;
            case R.id.tv_chose_queding:
                // Data loaded, adapter built and a row chosen must all hold, otherwise the click
                // is ignored and the screen stays open.
                if(enterpriseOrderList!=null&&adapter!=null&&adapter.selectedPosition != -1) {
                    List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList = enterpriseOrderList.get(adapter.selectedPosition).getOrderList();
                    // Each enabled order overwrites the same three extras, so with several enabled
                    // the last one wins. With none enabled, finish runs without setResult, which
                    // the caller receives as RESULT_CANCELED with no data.
                    for (int j = 0; j < orderList.size(); j++) {
                        if (orderList.get(j).isEnAble()) {
                            String orderId = orderList.get(j).getOrderId();
                            String enterpriseName = enterpriseOrderList.get(adapter.selectedPosition).getEnterpriseName();
                            String packageX = orderList.get(j).getPackageX();
                             intent.putExtra("orderId", orderId);//选择企业套餐后的这个订单的orderid，用这个可以获取order详情的
                             intent.putExtra("packageX", packageX);
                             intent.putExtra("enterpriseName", enterpriseName);
                            // Result code 1 is the value the caller's onActivityResult uses to
                            // start its order detail request.
                            setResult(1, intent);
                        }
                    }
                    finish();
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels the request if it is still pending when the screen closes.
        if(call!=null){
            call.cancel();
            call=null;
        }
        super.onDestroy();
    }
}

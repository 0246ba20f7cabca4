/*
 * Loads a month of meal days that still have no order for the student behind Constants.TOKEN,
 * lists them, and collects one chosen meal per day before checkout. A row click opens
 * ChoiceOrderingActivity (result code 0), and the batch button opens Chose_Taocan_Activity (result
 * code 1), whose order id is then expanded by a second request into one meal per matching day.
 * Both paths write into three shared collections keyed by row position: map, mapName and
 * orderedDate. getPrice rebuilds the day count and total from map, and checkout hands all of it to
 * PayActivity. onDestroy cancels both pending calls and clears the static instance.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.OrderingListAdapter;
import com.torbeto.parentsapp.bean.DayOrder;
import com.torbeto.parentsapp.bean.OrderDate;
import com.torbeto.parentsapp.bean.OrderDetail;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.view.MyListView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择订餐
 */
public class OrderingActivity extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it refers to this screen only while it is
     * alive; it gives outside code access to the public getPrice and removeDate.
     */
    public static OrderingActivity instance;
    private TextView tv_ordering_jiesuan;
    private TextView tv_ordering_totalprice;
    private TextView tv_ordering_days;
    private RelativeLayout rl_ordering_bottom;
    private MyListView listview_ordering;
    private OrderingListAdapter adapter;

    private OrderDate orderDate;
    /**
     * Keys are positions in noOrderList, so each row holds at most one chosen meal. Choosing a day
     * again replaces its entry, and map.size() is the number of ordered days.
     */
    private HashMap<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean> map = new HashMap<>();
    /**
     * Enterprise name for each row, written under the same keys as map so the two stay in step.
     */
    private HashMap<Integer, String> mapName = new HashMap<>();
    /**
     * Holds one "date day" label per ordered row; every add first checks contains, so a label
     * never appears twice.
     */
    private ArrayList<String> orderedDate = new ArrayList<>();
    /**
     * Recomputed from scratch by getPrice, and set back to 0 when batch cancel clears the
     * selections.
     */
    private int total;// 总价钱
    private TextView tv_pl_diancan;
    private TextView tv_pl_quxiao;
    private List<OrderDate.NoOrderListBean> noOrderList;
    private TextView tv_ordering_parent;
    private TextView tv_ordering_student;
    private TextView tv_ordering_school;
    private TextView tv_ordering_time;
    /**
     * Kept in fields so onDestroy can cancel requests that are still running.
     */
    private Call call;
    private Call callPL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering);
        instance = this;

        findviews();
        getDataFromNet();
    }

    /**
     * Posts only the token. onFailure is empty, so a network error leaves the header and list
     * blank and never reaches the setEnabled calls.
     */
    private void getDataFromNet() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormEncodingBuilder febuilder = new FormEncodingBuilder();
        febuilder.add("token", Constants.TOKEN);
        Request request = new Request.Builder().url(Constants.AFTER_LOGIN).post(febuilder.build()).build();
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {


            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String json = response.body().string();
                // A non-2xx answer returns here without touching any view.
                if (!response.isSuccessful()) {
                    return;
                }
                // OkHttp invokes this callback on a background thread, so parsing into views and
                // enabling the buttons are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showData(json);
                        tv_pl_diancan.setEnabled(true);
                        tv_pl_quxiao.setEnabled(true);
                        tv_ordering_jiesuan.setEnabled(true);
                    }
                });
            }
        });

    }

    /**
     * Stores the parsed result in orderDate, which checkout later sends on. The adapter is built
     * over noOrderList, whose positions become the keys of map and mapName.
     */
    private void showData(String json) {
        Gson gson = new Gson();
        orderDate = gson.fromJson(json, OrderDate.class);
        tv_ordering_parent.setText("家长：" + orderDate.getParentsName() + " " + orderDate.getParentsPhone());
        tv_ordering_student.setText("学生：" + orderDate.getStuName() + " " + orderDate.getSubstage() + orderDate.getClassNo() + "班");
        tv_ordering_school.setText(orderDate.getSchoolName() + " " + orderDate.getDistrict());
        tv_ordering_time.setText(orderDate.getYear() + "年" + orderDate.getMonth() + "月(" + orderDate.getValue() + ")");
        noOrderList = orderDate.getNoOrderList();
        adapter = new OrderingListAdapter(this, noOrderList);
        listview_ordering.setAdapter(adapter);
        adapter.setOnOrderClickListener(new OrderingListAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(int position) {
                Intent intent = new Intent(OrderingActivity.this, ChoiceOrderingActivity.class);
                String[] split = noOrderList.get(position).getDate().split("-");
                // Remembers which row was clicked; onActivityResult stores the returned meal under
                // this key.
                mPosition = position;
                // Sends the row's date as the array of its pieces split on "-", not as the
                // original string.
                intent.putExtra("date", split);
                startActivityForResult(intent, 0);
            }
        });
    }

    private void findviews() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_ordering_jiesuan = (TextView) findViewById(R.id.tv_ordering_jiesuan);
        tv_ordering_totalprice = (TextView) findViewById(R.id.tv_ordering_totalprice);
        tv_ordering_days = (TextView) findViewById(R.id.tv_ordering_days);
        rl_ordering_bottom = (RelativeLayout) findViewById(R.id.rl_ordering_bottom);
        listview_ordering = (MyListView) findViewById(R.id.listview_ordering);
        tv_pl_diancan = (TextView) findViewById(R.id.tv_pl_diancan);
        tv_pl_quxiao = (TextView) findViewById(R.id.tv_pl_quxiao);
        tv_ordering_parent = (TextView) findViewById(R.id.tv_ordering_parent);
        tv_ordering_student = (TextView) findViewById(R.id.tv_ordering_student);
        tv_ordering_school = (TextView) findViewById(R.id.tv_ordering_school);
        tv_ordering_time = (TextView) findViewById(R.id.tv_ordering_time);


        tv_pl_quxiao.setOnClickListener(this);
        tv_pl_diancan.setOnClickListener(this);
        tv_ordering_jiesuan.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        listview_ordering.setFocusable(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_pl_quxiao:
                // Nothing is loaded yet, or no day is open, so there is nothing to cancel.
                if (noOrderList == null || noOrderList.size() == 0) {
                    return;
                }
                new AlertDialog.Builder(this).setTitle("确定批量取消？")
                        .setView(null)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears all three collections and the total together, and passes
                                // the now empty maps to the adapter so every row shows as
                                // unselected.
                                if (map.size() != 0) {
                                    map.clear();
                                    mapName.clear();
                                    orderedDate.clear();
                                    adapter.addMap(map, mapName);
                                    total = 0;
                                    rl_ordering_bottom.setVisibility(View.GONE);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.tv_pl_diancan:
                if (noOrderList == null || noOrderList.size() == 0) {
                    return;
                }
                Intent pl_intent = new Intent(this, Chose_Taocan_Activity.class);
                // The answer arrives in onActivityResult, which branches on the result code 1, not
                // on this request code.
                startActivityForResult(pl_intent, 1);
                break;
            case R.id.tv_ordering_jiesuan:
                Intent intent = new Intent(this, PayActivity.class);
                // map and mapName go in as Serializable HashMaps, and orderedDate as a string
                // list; the price is the int total last computed by getPrice.
                intent.putExtra("price", total);
                intent.putExtra("orderDate", orderDate);
                intent.putExtra("map", map);
                intent.putExtra("mapName", mapName);
                intent.putStringArrayListExtra("orderedDate", orderedDate);
                startActivity(intent);
                break;
        }
    }

    /**
     * Stays -1 until a row is clicked, which blocks the single-day branch of onActivityResult
     * before any row has been chosen.
     */
    private int mPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the child screen closes without a result, is ignored. A non-null
        // result is routed by its result code: 0 means one day, 1 means a package.
        if (data != null) {
            if (resultCode == 0 && mPosition != -1) {
                // 单独订餐
                DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = (DayOrder.DayEnterpriseOrderListBean.OrderListBean) data.getSerializableExtra("orderListBean");
                String enterpriseName = data.getStringExtra("enterpriseName");
                map.put(mPosition, orderListBean);
                mapName.put(mPosition, enterpriseName);
                adapter.addMap(map, mapName);
                // The label is the row's date, a space and its day, the same format that
                // removeDate and showPLData build, so contains and remove match the same entries.
                if (!orderedDate.contains(noOrderList.get(mPosition).getDate() + " " + noOrderList.get(mPosition).getDay())) {
                    orderedDate.add(noOrderList.get(mPosition).getDate() + " " + noOrderList.get(mPosition).getDay());
                }
                getPrice();
            }
            if (resultCode == 1) {
                // 批量订餐
                String orderId = data.getStringExtra("orderId");
                String enterpriseName = data.getStringExtra("enterpriseName");
                String packageX = data.getStringExtra("packageX");
                getPLDataFromNet(orderId, enterpriseName, packageX);
            }
        }
    }

    /**
     * Walks every bean in map and parses its price string as an int. For example, prices "12" and
     * "15" show "已订2天" and "￥ 27". A price that is not a plain integer, such as "12.5", throws
     * NumberFormatException. The bottom bar is hidden only when map is empty.
     */
    public void getPrice() {
        tv_ordering_days.setText("已订" + map.size() + "天");
        Set<Map.Entry<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean>> entrys = map.entrySet();
        Iterator<Map.Entry<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean>> iterator = entrys.iterator();
        total = 0;
        while (iterator.hasNext()) {
            Map.Entry<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean> entry = iterator.next();
            DayOrder.DayEnterpriseOrderListBean.OrderListBean bean = entry.getValue();
            int price = Integer.parseInt(bean.getPrice());
            total += price;
        }
        tv_ordering_totalprice.setText("￥ " + total);
        if (map.size() == 0) {
            rl_ordering_bottom.setVisibility(View.GONE);
        } else {
            rl_ordering_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes only the row's label from orderedDate. map, mapName, the total and the labels are
     * left unchanged, so removing a day fully also takes a change to map and a call to getPrice.
     */
    public void removeDate(int position) {
        orderedDate.remove(noOrderList.get(position).getDate() + " " + noOrderList.get(position).getDay());
    }

    /**
     * Posts only the order id. enterpriseName and packageX do not go to the server; they are final
     * so that the UI-thread step can put them on every bean it builds.
     */
    private void getPLDataFromNet(String orderId, final String enterpriseName, final String packageX) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormEncodingBuilder febuilder = new FormEncodingBuilder();
        febuilder.add("orderId", orderId);
        Request request = new Request.Builder().url(Constants.ORDER_DETAIL).post(febuilder.build()).build();
        callPL = okHttpClient.newCall(request);
        callPL.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {


            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String json = response.body().string();
                if (!response.isSuccessful()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPLData(json, enterpriseName, packageX);
                    }
                });
            }
        });
    }

    /**
     * Turns each detail entry into a new enabled OrderListBean that takes its price and main from
     * the detail and its packageX from the chosen package.
     */
    private void showPLData(String json, String enterpriseName, String packageX) {
        Gson gson = new Gson();
        OrderDetail orderDetail = gson.fromJson(json, OrderDetail.class);
        int size = orderDetail.getOrderDetailList().size();
        for (int i = 0; i < size; i++) {
            OrderDetail.OrderDetailListBean orderDetailListBean = orderDetail.getOrderDetailList().get(i);
            String price = orderDetailListBean.getPrice();
            String main = orderDetailListBean.getMain();
            DayOrder.DayEnterpriseOrderListBean.OrderListBean bean = new DayOrder.DayEnterpriseOrderListBean.OrderListBean();
            bean.setEnAble(true);
            bean.setMain(main);
            bean.setPackageX(packageX);
            bean.setPrice(price);
            // Detail entry i is stored against the noOrderList row of its date; a day that is
            // already ordered has no row and is skipped. These rows overwrite any earlier
            // single-day choices.
            int row = -1;
            // The loop runs to the end, so if two rows share a date the later row wins.
            for (int j = 0; j < noOrderList.size(); j++) {
                if (noOrderList.get(j).getDate().equals(orderDetailListBean.getDate())) {
                    row = j;
                }
            }
            if (row == -1) {
                continue;
            }
            map.put(row, bean);
            mapName.put(row, enterpriseName);
            if (!orderedDate.contains(noOrderList.get(row).getDate() + " " + noOrderList.get(row).getDay())) {
                orderedDate.add(noOrderList.get(row).getDate() + " " + noOrderList.get(row).getDay());
            }
        }
        // getPrice below also sets this visibility from map's size, which may hide the bar again
        // if no detail date matched a row.
        rl_ordering_bottom.setVisibility(View.VISIBLE);
        getPrice();
        adapter.addMap(map, mapName);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending callbacks from calling runOnUiThread on a screen that is
        // finishing.
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (callPL != null) {
            callPL.cancel();
            callPL = null;
        }
        if (instance != null) {
            instance = null;
        }

        super.onDestroy();
    }
}

/*
 * Shows the line items of one meal order. onCreate reads the order's id, state, year, month and
 * value from intent extras and posts them, with the token from the "dingcan_message" preferences,
 * to the detail endpoint. The parsed reply is kept in oxb, and the callback then sends message 1
 * to the Handler, which installs a new adapter on the list. The adapter reads oxb's detail list
 * directly, so it is installed only after that list is known to be non-null. A failed request, an
 * unparsable body or a missing list leaves the list empty.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.Order_xiangqing_bean;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Order_xiangqing_activity extends Activity {
    private ListView lv;
    private Order_xiangqing_bean oxb;
    private String orderNum;
    private String id;
    private int state;
    private String year;
    private String month;
    private String value;
    /**
     * Created on the main thread, so setting the adapter here runs where views may be changed, not
     * on OkHttp's worker thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    lv.setAdapter(new adapter());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_xiangqing_layout);

        orderNum = getIntent().getStringExtra("order_num");
        id = getIntent().getStringExtra("order_id");
        // state defaults to 0 when the extra is absent; the string extras become null.
        state = getIntent().getIntExtra("order_state", 0);
        year = getIntent().getStringExtra("order_year");
        month = getIntent().getStringExtra("order_month");
        value = getIntent().getStringExtra("order_value");
        Log.e("00000000000000000000", orderNum);

        lv = (ListView) findViewById(R.id.dingdanxiangqing_listview);

        post();
    }

    /**
     * The state int is sent as decimal text, for example 2 becomes "2". A missing token is sent as
     * "".
     */
    public void post() {
        SharedPreferences sharedPreferences = getSharedPreferences("dingcan_message", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", token);
        builder.add("state", state + "");
        builder.add("id", id);
        builder.add("year", year);
        builder.add("month", month);
        builder.add("value", value);
        Request request = new Request.Builder().url("https://order.example/Api/StuOrder/queryOrderDetail").post(builder.build()).build();
        OkHttpClient client = new OkHttpClient();
        Call newCall = client.newCall(request);
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Runs on a worker thread, so oxb is only assigned here and the UI is updated
                // through handler.
                String s = response.body().string();
                Log.i("brouse", "wang10000" + s);
                Gson g = new Gson();
                try {
                    oxb = g.fromJson(s, Order_xiangqing_bean.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                // This guard ensures getCount and getView never call size or get on a null list.
                if (oxb == null || oxb.getOrderDetailList() == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Public with a single View parameter, which fits a layout onClick attribute; it closes the
     * screen.
     */
    public void fanhui_xiangqing(View v) {
        this.finish();
    }

    /**
     * The row count is the size of the detail list. getItem and getItemId return null and 0, so
     * callers that rely on them get no row data. Rows reuse convertView and keep their ViewHolder
     * in the view's tag.
     */
    private class adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return oxb.getOrderDetailList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(Order_xiangqing_activity.this).inflate(R.layout.dcxq_item_layout, null, false);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.dcxq_t1);
                holder.packageAndEnterprise = (TextView) convertView.findViewById(R.id.dcxq_t2);
                holder.main = (TextView) convertView.findViewById(R.id.dcxq_t3);
                holder.price = (TextView) convertView.findViewById(R.id.dcxq_t4);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Date and day are joined by one space, for example a date followed by its weekday.
            holder.date.setText(oxb.getOrderDetailList().get(position)
                    .getDate()
                    + " "
                    + oxb.getOrderDetailList().get(position)
                    .getDay());
            // Prefixing "" turns a null package into "null". Package and enterprise are joined
            // with no separator, so "A" and "B" show as "AB".
            String s = "" + oxb.getOrderDetailList().get(position).getPackageX();
            holder.packageAndEnterprise.setText(s + oxb.getOrderDetailList().get(position)
                    .getEnterprise());
            holder.main.setText(oxb.getOrderDetailList().get(position)
                    .getMain());
            // A price of 12 is shown as "¥ 12元".
            holder.price.setText("¥ " + oxb.getOrderDetailList().get(position)
                    .getPrice() + "元");

            return convertView;
        }

        class ViewHolder {
            TextView date;
            TextView packageAndEnterprise;
            TextView main;
            TextView price;
        }
    }

}

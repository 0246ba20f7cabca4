/*
 * Fetches the days a teacher ordered for the student and lists them. onCreate binds the views and
 * calls link. link posts Constants.TOKEN to the teaOrder endpoint and parses a non-empty reply
 * into orderDate with GsonUtils. If that gives at least one detail row, it fills the header from
 * SPUtils and sets the adapter. buildcall is kept so the back button and onDestroy can cancel a
 * request still in flight.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.Order_xiangqing_bean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 教师订单详情页面
 */
public class BDteacherdaidingdetailActivity extends Activity {
    private TextView tv_ordering_school;
    private TextView tv_ordering_student;
    private TextView tv_ordering_parent;
    private ListView lv_teacherdaiding;
    /**
     * The days a teacher ordered for the student (teaOrder), in the shape of an order's days.
     */
    private Order_xiangqing_bean orderDate;
    private LinearLayout ll_back;
    /**
     * Holds the pending request, so both the back button and onDestroy can cancel it.
     */
    private RequestCall buildcall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdteacherdaiding);
        tv_ordering_parent = (TextView) findViewById(R.id.tv_ordering_parent);
        tv_ordering_student = (TextView) findViewById(R.id.tv_ordering_student);
        tv_ordering_school = (TextView) findViewById(R.id.tv_ordering_school);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is cancelled before the screen closes, so the pending call is
                // dropped and is not left running.
                if (buildcall != null) {
                    buildcall.cancel();
                }
                finish();
            }
        });
        lv_teacherdaiding = (ListView) findViewById(R.id.lv_teacherdaiding);
        link();
    }

    private void link() {
        // The URL ends in "?" but the request is a POST, so the token goes in the form body, not
        // in the query string.
        String url = "https://order.canteen.example/Api/StuAdditional/teaOrder?";
        buildcall = OkHttpUtils.post()
                .url(url)
                .addParams("token", Constants.TOKEN)
                .build();

        buildcall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is skipped. A parse that gives null or no detail rows returns
                // before the header is filled, so the header keeps its layout text.
                if (!response.equals("")) {
                    orderDate = GsonUtils.json2Bean(response, Order_xiangqing_bean.class);

                    if (orderDate == null || orderDate.getOrderDetailList() == null || orderDate.getOrderDetailList().size() == 0) {
                        return;
                    } else {

                        tv_ordering_parent.setText("家长：" + (String) SPUtils.get(App.getInstances(), "parentsNamePhone", ""));
                        tv_ordering_student.setText("学生：" + (String) SPUtils.get(App.getInstances(), "stuNameLog", ""));
                        tv_ordering_school.setText("" + (String) SPUtils.get(App.getInstances(), "schNameLog", ""));
                    }

                    // The adapter is set only once orderDate holds at least one row, so its
                    // getCount never runs against a null orderDate.
                    lv_teacherdaiding.setAdapter(new adapter());
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight so its callback is not delivered once the screen is
        // gone.
        if (buildcall != null) {

            buildcall.cancel();
        }
    }

    /**
     * Same row layout and binding as the pay screen's list, but it reads getOrderDetailList
     * instead of getOrderList, and getCount returns 0 when that list is null.
     */
    private class adapter extends BaseAdapter {
        @Override
        public int getCount() {

            return orderDate.getOrderDetailList() == null ? 0 : orderDate.getOrderDetailList().size();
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
                convertView = LayoutInflater.from(BDteacherdaidingdetailActivity.this).inflate(R.layout.dcxq_item_layout, null, false);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.dcxq_t1);
                holder.packageAndEnterprise = (TextView) convertView.findViewById(R.id.dcxq_t2);
                holder.main = (TextView) convertView.findViewById(R.id.dcxq_t3);
                holder.price = (TextView) convertView.findViewById(R.id.dcxq_t4);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same row text format: date and day joined by a space, package directly followed by
            // enterprise, and price shown as "¥ " plus the price plus "元".
            holder.date.setText(orderDate.getOrderDetailList().get(position).getDate() + " " + orderDate.getOrderDetailList().get(position).getDay());
            String text = "" + orderDate.getOrderDetailList().get(position).getPackageX();
            holder.packageAndEnterprise.setText(text + orderDate.getOrderDetailList().get(position).getEnterprise());
            holder.main.setText(orderDate.getOrderDetailList().get(position).getMain());
            holder.price.setText("¥ " + orderDate.getOrderDetailList().get(position).getPrice() + "元");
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

/*
 * Shows the payment screen for a make-up order passed in as a BDtoPayBean under the "databean"
 * extra. The header shows the parent, student, school and date saved in SPUtils, and the total
 * price from that bean. Tapping the pay button shows a loading overlay and disables the button. It
 * then posts the saved token and the price to one of three server endpoints, picked by the checked
 * radio button: Alipay, WeChat or UnionPay. Each reply is passed to the matching payment SDK;
 * Alipay results return through callBack, UnionPay results through onActivityResult, and success
 * in either leads to paySucess. A side panel slides in to list the order's days through the inner
 * adapter.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.alipay.CallBack;
import com.torbeto.parentsapp.alipay.PayMain;
import com.torbeto.parentsapp.alipay.PayResult;
import com.torbeto.parentsapp.bean.BDtoPayBean;
import com.torbeto.parentsapp.bean.DayOrder;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.T;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 补登，退订支付页面
 */
public class BD_TDPayActivity extends Activity implements View.OnClickListener {
    /**
     * getDataFromMap fills name and bean in step, so index i in one list belongs with index i in
     * the other.
     */
    private List<String> name = new ArrayList<>();
    private List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> bean = new ArrayList<>();

    private RadioGroup rg_pay;
    private TextView tv_queren_pay;
    private TextView tv_click_pay;
    private TextView tv_pay_edit;
    private TextView tv_ordering_school;
    private TextView tv_ordering_student;
    private TextView tv_ordering_parent;
    private TextView tv_ordering_time;
    private TextView tv_pay_xiangqing;
    private TextView tv_close;
    private RelativeLayout rl_pay_xiangqing;
    private ListView lv_pay_xiangqing;
    private TextView tv_pay_price;
    /**
     * Screen width in pixels, used as the starting X offset so the detail panel slides in from
     * just off the right edge.
     */
    private int width;
    private LinearLayout ll_loading;
    private BDtoPayBean orderDate;
    private LinearLayout ll_back;
    /**
     * Set in onCreate and cleared in onDestroy, so other code sees this screen through it only
     * while the screen exists.
     */
    public static BD_TDPayActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_pay);
        activity = this;
        width = getWindowManager().getDefaultDisplay().getWidth();
        // Read without a null check: the caller must put a BDtoPayBean under "databean", since the
        // next line and findViews dereference it at once.
        orderDate = (BDtoPayBean) getIntent().getSerializableExtra("databean");
        Log.i("brosue", orderDate.getMsg());
        findViews();
        setListener();

    }

    @Override
    protected void onDestroy() {
        activity = null;
        super.onDestroy();
    }

    /**
     * 把从hashmap中取出来的集团的名字，放在name集合里面，把套餐放在bean集合里面
     */
    private void getDataFromMap(HashMap<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean> map, HashMap<Integer, String> mapName) {
        // Keys are copied and sorted ascending, so both lists come out in key order; for example
        // keys {3, 1, 2} add the entries for 1, then 2, then 3. A key missing from mapName adds
        // null to name, which keeps the two lists the same length. Entries are appended, so a
        // second call adds to what is already there.
        Iterator<Integer> iterator = map.keySet().iterator();
        List<Integer> list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            name.add(mapName.get(list.get(i)));
            bean.add(map.get(list.get(i)));
        }
    }

    private void findViews() {
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_close = (TextView) findViewById(R.id.tv_close);
        rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
        tv_queren_pay = (TextView) findViewById(R.id.tv_queren_pay);
        tv_click_pay = (TextView) findViewById(R.id.tv_click_pay);
        tv_pay_edit = (TextView) findViewById(R.id.tv_pay_edit);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_ordering_school = (TextView) findViewById(R.id.tv_ordering_school);
        tv_ordering_student = (TextView) findViewById(R.id.tv_ordering_student);
        tv_ordering_parent = (TextView) findViewById(R.id.tv_ordering_parent);
        tv_ordering_time = (TextView) findViewById(R.id.tv_ordering_time);
        tv_pay_xiangqing = (TextView) findViewById(R.id.tv_pay_xiangqing);
        rl_pay_xiangqing = (RelativeLayout) findViewById(R.id.rl_pay_xiangqing);
        lv_pay_xiangqing = (ListView) findViewById(R.id.lv_pay_xiangqing);

        tv_ordering_parent.setText("家长：" + (String) SPUtils.get(App.getInstances(), "parentsNamePhone", ""));
        tv_ordering_student.setText("学生：" + (String) SPUtils.get(App.getInstances(), "stuNameLog", ""));
        tv_ordering_school.setText("" + (String) SPUtils.get(App.getInstances(), "schNameLog", ""));
        // Unlike the lines above, BDdata is not cast to String, so a stored value of any type is
        // shown through its string form.
        tv_ordering_time.setText("" + SPUtils.get(App.getInstances(), "BDdata", ""));
        tv_pay_price.setText("￥" + orderDate.getPrice());

        // Both are made visible here, whatever the layout sets as their starting state.
        rg_pay.setVisibility(View.VISIBLE);
        tv_click_pay.setVisibility(View.VISIBLE);

    }

    private void setListener() {
        tv_queren_pay.setOnClickListener(this);
        tv_click_pay.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_pay_edit.setOnClickListener(this);
        tv_pay_xiangqing.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        // Alipay is checked at start, so the pay button goes to Pay_zfb unless the user picks
        // another method.
        rg_pay.check(R.id.rb_pay_zfb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            // Back and edit both just close this screen and return to the one that opened it.
            case R.id.tv_pay_edit:
                finish();
                break;
            case R.id.tv_pay_xiangqing:
                rl_pay_xiangqing.setVisibility(View.VISIBLE);

                // Moves from x = width to x = 0 on the same row, so the panel starts one screen
                // width to the right and slides into place over 200 ms. A new adapter is set each
                // time the panel opens, so its rows are rebuilt from orderDate on every open.
                TranslateAnimation ta = new TranslateAnimation(width, 0, 0, 0);
                ta.setDuration(200);
                rl_pay_xiangqing.setAnimation(ta);
                lv_pay_xiangqing.setAdapter(new adapter());
                break;
            case R.id.tv_click_pay:
                ll_loading.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.loading).into((ImageView) findViewById(R.id.iv_loading));
                // The button stays disabled until the chosen request's callback turns it back on,
                // after a failure or a reply. This blocks a second order while one is in flight.
                tv_click_pay.setClickable(false);
                switch (rg_pay.getCheckedRadioButtonId()) {
                    case R.id.rb_pay_zfb:
                        Pay_zfb();
                        break;
                    case R.id.rb_pay_wx:
                        wxPay();
                        break;
                    case R.id.rb_pay_yl:
                        Pay_yl();
                        break;
                }
                break;

            case R.id.tv_close:
                rl_pay_xiangqing.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 微信支付
     */
    private void wxPay() {
        // The token comes from the "dingcan_message" preferences; if none is saved, an empty
        // string is sent as it is.
        String token = getSharedPreferences("dingcan_message", MODE_PRIVATE).getString("token", "");
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("price", orderDate.getPrice());

        // These callbacks change views directly, without the runOnUiThread step that the raw
        // OkHttp calls in Pay_zfb and Pay_yl use.
        OkHttpUtils
                .post()
                .url("https://order.canteen.example/Api/StuAdditional/payBDWXOrder")
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ll_loading.setVisibility(View.GONE);
                tv_click_pay.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                ll_loading.setVisibility(View.GONE);
                tv_click_pay.setClickable(true);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a status of "1" goes on to WeChat. A body that fails to parse leaves
                // jsonObject null, so the overlay is hidden and nothing else happens. Missing
                // fields become empty strings through optString.
                if (jsonObject != null && "1".equals(jsonObject.optString("status"))) {
                    final IWXAPI wxapi = WXAPIFactory.createWXAPI(BD_TDPayActivity.this, Constants.WeChat_APP_ID);
                    wxapi.registerApp(Constants.WeChat_APP_ID);

                    PayReq req = new PayReq();
                    req.appId = Constants.WeChat_APP_ID;
                    req.partnerId = "YOUR_WECHAT_PARTNER_ID";


                    req.prepayId = jsonObject.optString("prepayid");

                    req.nonceStr = jsonObject.optString("noncestr");
                    req.timeStamp = jsonObject.optString("timestamp");
                    req.packageValue = jsonObject.optString("package");
                    req.sign = jsonObject.optString("sign");
                    // sendReq returns false when the request could not be handed to WeChat, and
                    // the user is then told to install it. The payment outcome is not returned to
                    // this method.
                    if (!wxapi.sendReq(req)) {
                        T.showShort(BD_TDPayActivity.this, "请安装微信App！");
                    }
                }
            }
        });
    }


    public void Pay_zfb() {
        String token = getSharedPreferences("dingcan_message", MODE_PRIVATE).getString("token", "");
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", token);
        builder.add("price", orderDate.getPrice());


        Request request = new Request.Builder()
                .url("https://order.canteen.example/Api/StuAdditional/payBDZFBOrder")
                .post(builder.build())
                .build();

        OkHttpClient client = new OkHttpClient();

        // enqueue runs the request off the main thread, so both callbacks switch to the UI thread
        // before they touch any views.
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                BD_TDPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_click_pay.setClickable(true);
                        ll_loading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status check so that it is logged in both cases. A
                // non-2xx reply goes through onFailure with a null exception, which only turns the
                // button back on and hides the overlay.
                final String s = response.body().string();
                Log.e("asa", s);
                if (!response.isSuccessful()) {
                    onFailure(response.request(), null);
                    return;
                }
                BD_TDPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply must carry "address", "price" and "orderSn". The address and
                        // callBack go to PayMain, and the Alipay outcome later arrives in
                        // callBack.call(PayResult), not here. The button is turned back on as soon
                        // as the payment has been started.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                        PayMain payMain = new PayMain(BD_TDPayActivity.this, callBack, jsonObject.getString("address"));
                        payMain.Pay(jsonObject.getString("price"), jsonObject.getString("orderSn"));
                        tv_click_pay.setClickable(true);
                        ll_loading.setVisibility(View.GONE);

                    }
                });
            }
        });
    }


    public void Pay_yl() {
        String token = getSharedPreferences("dingcan_message", MODE_PRIVATE).getString("token", "");
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", token);
        builder.add("price", orderDate.getPrice());
        Request request = new Request.Builder()
                .url("https://order.canteen.example/Api/StuAdditional/payBDYLOrder")
                .post(builder.build())
                .build();

        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                BD_TDPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_click_pay.setClickable(true);
                        ll_loading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                Log.e("tag", s);
                if (!response.isSuccessful()) {
                    onFailure(response.request(), null);
                    return;
                }
                BD_TDPayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                        // The "tn" value from the reply is handed to UnionPay. The outcome comes
                        // back later as an activity result, which onActivityResult reads.
                        UPPayAssistEx.startPay(BD_TDPayActivity.this, null, null, jsonObject.getString("tn"), "00");
                        tv_click_pay.setClickable(true);
                        ll_loading.setVisibility(View.GONE);

                    }
                });

            }


        });
    }

    /**
     * 接入支付宝调用的方法
     */
    CallBack callBack = new CallBack(this) {
        // This overload is empty, so any call through it has no effect on this screen.
        @Override
        public void call(int requestCode, Object obj) {

        }

        @Override
        public void call(PayResult payResult) {
            payResult.getResult();
            // Only "9000" leads to paySucess. The "8000" branch is empty, and any other status
            // also leaves the screen as it is with no message.
            String resultStatus = payResult.getResultStatus();
            if (resultStatus.equals("9000")) {
                paySucess();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result returns early, so no toast is shown.
        if (data == null) {
            return;
        }
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        Log.v("zftphone", "2 " + data.getExtras().getString("merchantOrderId"));
        // The result is matched against success, fail and cancel with case ignored. Any other
        // value leaves msg empty, and an empty toast is shown.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
            paySucess();
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        T.showShort(this, "" + msg);


    }

    /**
     * Closes the ordering screen if it is still open, opens the order list, then closes this
     * screen, so pressing back from the order list does not return to the payment screen.
     */
    private void paySucess() {
        if (OrderingActivity.instance != null) {
            OrderingActivity.instance.finish();
        }
        startActivity(new Intent(this, MyOrderMenuActivity.class));
        finish();
    }


    /**
     * Builds one row per entry in orderDate.getOrderList(), and getCount returns 0 when that list
     * is null. getItem and getItemId return fixed values, and getView reads the list directly by
     * position.
     */
    private class adapter extends BaseAdapter {
        @Override
        public int getCount() {

            return orderDate.getOrderList() == null ? 0 : orderDate.getOrderList().size();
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
            // On first use a row is inflated and its ViewHolder is stored as the tag, so recycled
            // rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(BD_TDPayActivity.this).inflate(R.layout.dcxq_item_layout, null, false);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.dcxq_t1);
                holder.packageAndEnterprise = (TextView) convertView.findViewById(R.id.dcxq_t2);
                holder.main = (TextView) convertView.findViewById(R.id.dcxq_t3);
                holder.price = (TextView) convertView.findViewById(R.id.dcxq_t4);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The date and day are joined by one space. The package text runs straight into the
            // enterprise name with nothing between them. The price sits between "¥ " and "元", so a
            // price of 12 shows as "¥ 12元".
            holder.date.setText(orderDate.getOrderList().get(position).getDate() + " " + orderDate.getOrderList().get(position).getDay());
            String text = "" + orderDate.getOrderList().get(position).getPackageX();
            holder.packageAndEnterprise.setText(text + orderDate.getOrderList().get(position).getEnterprise());
            holder.main.setText(orderDate.getOrderList().get(position).getMain());
            holder.price.setText("¥ " + orderDate.getOrderList().get(position).getPrice() + "元");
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

/*
 * Shows a meal order summary handed in by the calling screen and sends it for payment through one
 * of three channels chosen in a radio group. onCreate reads the date list, total price, order
 * header and two key-indexed maps, then flattens the maps into the parallel lists name and bean in
 * ascending key order. Tapping the pay button rebuilds detailList by pairing the i-th date with
 * the i-th name and bean. It then shows a loading overlay, disables the button and calls
 * WeChatPay, Pay_zfb or Pay_yl; each posts the token, price and Base64-encoded detailList and
 * hands the server's reply to that channel's payment SDK. A successful result, whether from
 * callBack or onActivityResult, ends in paySucess, which closes the ordering screen and this one
 * and opens the order list.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.PayXiangQingListAdapter;
import com.torbeto.parentsapp.alipay.CallBack;
import com.torbeto.parentsapp.alipay.PayMain;
import com.torbeto.parentsapp.alipay.PayResult;
import com.torbeto.parentsapp.bean.DayOrder;
import com.torbeto.parentsapp.bean.OrderDate;
import com.torbeto.parentsapp.utils.Base64;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.L;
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

public class PayActivity extends Activity implements View.OnClickListener {
    private RadioGroup rg_pay;
    private TextView tv_queren_pay;
    private TextView tv_click_pay;
    private TextView tv_pay_edit;
    /**
     * Entries hold a date, a space, then a day label; onClick splits each on the space, so every
     * entry needs one or split[1] throws.
     */
    private ArrayList<String> orderedDate;
    private OrderDate orderDate;
    private TextView tv_ordering_school;
    private TextView tv_ordering_student;
    private TextView tv_ordering_parent;
    private TextView tv_ordering_time;
    private TextView tv_pay_price;
    /**
     * Whole-number total from the intent (0 if absent); it is displayed with a currency sign and
     * sent as its decimal string to all three payment endpoints.
     */
    private int price;
    private LinearLayout ll_back;
    /**
     * Parallel to bean: index i of both comes from the same map key, taken in ascending key order.
     */
    private List<String> name = new ArrayList<>();
    private List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> bean = new ArrayList<>();
    private TextView tv_pay_xiangqing;
    private RelativeLayout rl_pay_xiangqing;
    private ListView lv_pay_xiangqing;
    private TextView tv_close;
    /**
     * Rows sent to the server, one per ordered item, each with keys date, day, package, enterprise
     * and price; cleared before each rebuild so repeated taps do not pile up duplicates.
     */
    private ArrayList<ArrayMap<String, String>> detailList = new ArrayList<>();
    /**
     * Loading overlay shown while a payment request is in flight and hidden by every completion
     * and failure callback.
     */
    private LinearLayout ll_loading;
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the live instance only between
     * those two calls.
     */
    public static PayActivity payActivity;
    /**
     * Display width in pixels, used as the starting X offset so the detail panel slides in from
     * the right edge.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        payActivity = this;

        width = this.getWindowManager().getDefaultDisplay().getWidth();

        Intent intent = getIntent();
        // The caller must supply this list, since a missing extra gives null and the sort would
        // throw. Sorting as strings orders entries by their leading text; detail rows later pair
        // the i-th sorted entry with the i-th name and bean by position.
        orderedDate = intent.getStringArrayListExtra("orderedDate");
        //排序
        Collections.sort(orderedDate);
        price = intent.getIntExtra("price", 0);
        orderDate = (OrderDate) intent.getSerializableExtra("orderDate");

        // Raw, unchecked casts; both maps must be present because getDataFromMap dereferences them
        // without a null check.
        HashMap<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean> map =
                (HashMap) intent.getSerializableExtra("map");

        HashMap<Integer, String> mapName = (HashMap) intent.getSerializableExtra("mapName");
        getDataFromMap(map, mapName);

        findViews();

        setListener();
    }

    @Override
    protected void onDestroy() {
        payActivity = null;
        super.onDestroy();
    }

    /**
     * Copies the keys into a list and sorts them, then walks that order so name and bean stay
     * aligned. For keys {3, 1}, index 0 of both lists comes from key 1 and index 1 from key 3. A
     * key missing from mapName adds null to name.
     */
    private void getDataFromMap(HashMap<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean> map, HashMap<Integer,
            String> mapName) {
        Iterator<Integer> iterator = map.keySet().iterator();
        List<Integer> list = new ArrayList<>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            this.name.add(mapName.get(list.get(i)));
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

        // orderDate must be non-null here; its fields fill the parent, student, school and month
        // header lines.
        tv_ordering_parent.setText("家长：" + orderDate.getParentsName() + " " + orderDate.getParentsPhone());
        tv_ordering_student.setText("学生：" + orderDate.getStuName() + " " + orderDate.getSubstage() + orderDate
                .getClassNo() + "班");
        tv_ordering_school.setText(orderDate.getSchoolName() + " " + orderDate.getDistrict());
        tv_ordering_time.setText(orderDate.getYear() + "年" + orderDate.getMonth() + "月(" + orderDate.getValue() + ")");
        tv_pay_price.setText("￥" + price);

    }

    private void setListener() {
        tv_queren_pay.setOnClickListener(this);
        tv_click_pay.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_pay_edit.setOnClickListener(this);
        tv_pay_xiangqing.setOnClickListener(this);
        tv_close.setOnClickListener(this);

        // Preselects the rb_pay_zfb option, so the pay button starts with a channel chosen.
        rg_pay.check(R.id.rb_pay_zfb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.tv_pay_edit:
                finish();
                break;
            case R.id.tv_pay_xiangqing:
                rl_pay_xiangqing.setVisibility(View.VISIBLE);

                // Starts the panel one screen width to the right and slides it to its resting
                // place over 200 ms.
                TranslateAnimation ta = new TranslateAnimation(width, 0, 0, 0);
                ta.setDuration(200);
                rl_pay_xiangqing.setAnimation(ta);

                // A new adapter is built on each opening from the current name, bean and
                // orderedDate lists.
                lv_pay_xiangqing.setAdapter(new PayXiangQingListAdapter(this, name, bean, orderedDate));
                break;
            case R.id.tv_close:
                rl_pay_xiangqing.setVisibility(View.GONE);
                break;
            case R.id.tv_queren_pay:
                // Two-step confirmation: the first tap hides itself and reveals the channel choice
                // and the actual pay button.
                tv_queren_pay.setVisibility(View.GONE);
                rg_pay.setVisibility(View.VISIBLE);
                tv_click_pay.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_click_pay:
                detailList.clear();
                // Loops over name.size(), so orderedDate must have at least as many entries as
                // name has.
                for (int i = 0; i < name.size(); i++) {
                    String[] split = orderedDate.get(i).split(" ");
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("date", split[0]);
                    map.put("day", split[1]);
                    map.put("package", bean.get(i).getPackageX());
                    map.put("enterprise", name.get(i));
                    map.put("price", bean.get(i).getPrice());
                    detailList.add(map);
                }
                ll_loading.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.loading).into((ImageView) findViewById(R.id.iv_loading));
                // The button stays disabled until the chosen channel's callback re-enables it,
                // which blocks a second request while one is in flight.
                tv_click_pay.setClickable(false);
                switch (rg_pay.getCheckedRadioButtonId()) {
                    case R.id.rb_pay_zfb:
                        Pay_zfb();
                        break;
                    case R.id.rb_pay_wx:
                        WeChatPay();
                        break;
                    case R.id.rb_pay_yl:
                        Pay_yl();
                        break;
                    default:
                        T.showShort(this, "请选择支付方式！");
                        break;
                }
                break;
        }
    }

    /**
     * Reads the saved token (empty if none), Base64-encodes the JSON text of detailList as
     * produced by GsonUtils without the unescape step the other two channels use, and posts it. A
     * reply with status "1" supplies the prepay fields that are copied into a PayReq and handed to
     * the WeChat SDK.
     */
    private void WeChatPay() {
        final SharedPreferences sp = getSharedPreferences("dingcan_message", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        String json = GsonUtils.list2Json(detailList);
        String strBase64 = new String(Base64.encode(json.getBytes()));

        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("price", String.valueOf(price));
        map.put("detailList", strBase64);

        OkHttpUtils.post()
                .url("https://order.school-meals.example/Api/StuOrder/payWXOrder")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("onError   " + e.toString());
                        // Unlike the other two channels, these callbacks touch views directly
                        // rather than through runOnUiThread.
                        ll_loading.setVisibility(View.GONE);
                        tv_click_pay.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.e("response   " + response);
                        ll_loading.setVisibility(View.GONE);
                        tv_click_pay.setClickable(true);
                        // A body that is not valid JSON leaves jsonObject null, so the request
                        // ends with the overlay hidden and no payment started.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            String status = jsonObject.optString("status");
                            if ("1".equals(status)) {
                                IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this,
                                        Constants.WeChat_APP_ID);
                                api.registerApp(Constants.WeChat_APP_ID);
                                PayReq req = new PayReq();
                                req.appId = Constants.WeChat_APP_ID;
                                req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                                req.prepayId = jsonObject.optString("prepayid");
                                req.nonceStr = jsonObject.optString("noncestr");
                                req.timeStamp = jsonObject.optString("timestamp");
                                req.packageValue = jsonObject.optString("package");
                                req.sign = jsonObject.optString("sign");
                                // sendReq returns false when the request cannot be handed to the
                                // WeChat app, which is shown as a prompt to install it.
                                if (!api.sendReq(req)) {
                                    T.showShort(PayActivity.this, "请安装微信App！");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts a form with token, price and the encoded detailList, then passes the reply's address,
     * price and orderSn to PayMain, whose outcome arrives in callBack.
     */
    public void Pay_zfb() {
        final SharedPreferences sp = getSharedPreferences("dingcan_message", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", token);
        builder.add("price", String.valueOf(price));
        // fastjson turns detailList into JSON array text, and Gson then writes that text as a
        // quoted string literal with its inner quotes escaped. Dropping every backslash and the
        // first and last character recovers the bare array. For example, [{"a":"b"}] becomes
        // "[{\"a\":\"b\"}]", then "[{"a":"b"}]", then [{"a":"b"}] before Base64.
        String string = new Gson().toJson(com.alibaba.fastjson.JSONObject.toJSON(detailList).toString());
        String unescaped = string.replace("\\", "");
        String strBase64 = new String(Base64.encode(unescaped.substring(1, unescaped.length() - 1).getBytes()));
        Log.e("tag", strBase64);
        builder.add("detailList", strBase64);

        Request request = new Request.Builder()
                .url("https://order.school-meals.example/Api/StuOrder/payZFBOrder")
                .post(builder.build())
                .build();
        OkHttpClient client = new OkHttpClient();
        // OkHttp runs these callbacks on a background thread, so all view changes are posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_click_pay.setClickable(true);
                        ll_loading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here, off the main thread, and only the resulting string is
                // passed to the UI runnable.
                final String s = response.body().string();
                Log.e("brousea", s);
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject jsonObject = parseOrder(s);
                        if (jsonObject != null) {
                            PayMain payMain = new PayMain(PayActivity.this, callBack, jsonObject.getString("address"));
                            payMain.Pay(jsonObject.getString("price"), jsonObject.getString("orderSn"));
                        }
                        // The button is re-enabled and the overlay hidden whether or not the reply
                        // parsed.
                        tv_click_pay.setClickable(true);
                        ll_loading.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Built during construction with this activity; only result status "9000" leads to paySucess,
     * while "8000" and every other status change nothing.
     */
    CallBack callBack = new CallBack(this) {
        @Override
        public void call(PayResult pResult) {
            String result = pResult.getResult();
            String resultStatus = pResult.getResultStatus();
            if (resultStatus.equals("9000")) {
                paySucess();
            } else if (TextUtils.equals(resultStatus, "8000")) {
            }

        }

        @Override
        public void call(int flag, Object object) {
        }

    };

    /**
     * Same form and encoding as Pay_zfb, posted to its own endpoint; the reply's tn field starts
     * the UnionPay flow, whose result comes back through onActivityResult.
     */
    public void Pay_yl() {

        final SharedPreferences sp = getSharedPreferences("dingcan_message", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", token);
        builder.add("price", String.valueOf(price));
        String string = new Gson().toJson(com.alibaba.fastjson.JSONObject.toJSON(detailList).toString());
        L.e("tag", string);
        String unescaped = string.replace("\\", "");
        L.e("tag", unescaped);
        String strBase64 = new String(Base64.encode(unescaped.substring(1, unescaped.length() - 1).getBytes()));
        L.e("tag", strBase64);
        builder.add("detailList", strBase64);

        Request request = new Request.Builder()
                .url("https://order.school-meals.example/Api/StuOrder/payYLOrder")
                .post(builder.build())
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                PayActivity.this.runOnUiThread(new Runnable() {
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
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject jsonObject = parseOrder(s);
                        if (jsonObject != null) {
                            // The two nulls and mode "00" are passed to the UnionPay SDK
                            // unchanged.
                            UPPayAssistEx.startPay(PayActivity.this, null, null, jsonObject.getString("tn"),
                                    "00");
                        }
                        tv_click_pay.setClickable(true);
                        ll_loading.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Handles any request code; a null data intent is ignored. The pay_result extra must be
     * present, and success also calls paySucess, while any value other than success, fail or
     * cancel shows an empty toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            Log.v("zftphone", "2 " + data.getExtras().getString("merchantOrderId"));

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
    }

    /**
     * Ordering screen is closed through its static instance when one is set, then the order list
     * is started before this activity finishes, so the user lands on the list rather than back on
     * the payment screen.
     */
    private void paySucess() {
        //关闭下单界面
        if (OrderingActivity.instance != null) {
            OrderingActivity.instance.finish();
        }
        //跳转到我的订单界面
        startActivity(new Intent(this, MyOrderMenuActivity.class));
        finish();
    }

    /** The payment server's answer, or null for a body that is no JSON object, such as an error page or an empty body. */
    static com.alibaba.fastjson.JSONObject parseOrder(String s) {
        try {
            return JSON.parseObject(s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

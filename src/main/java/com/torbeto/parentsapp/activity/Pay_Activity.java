/*
 * Sends one fixed order item for payment as soon as the screen opens, using the saved token or a
 * built-in default when none is saved. It encodes the item the same way PayActivity's Pay_zfb
 * channel does, posts it to the same endpoint, and passes the reply's address, price and orderSn
 * to PayMain. The screen closes itself only when callBack reports status "9000".
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.alipay.CallBack;
import com.torbeto.parentsapp.alipay.PayMain;
import com.torbeto.parentsapp.alipay.PayResult;
import com.torbeto.parentsapp.utils.Base64;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Pay_Activity extends Activity {
    /**
     * Filled once in post with a single row of fixed values.
     */
    private List<HashMap<String,String>>detailList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);
        post();
    }
    public void post(){
        final SharedPreferences sp = getSharedPreferences("dingcan_message", Context.MODE_PRIVATE);
        // The second argument is used only when no token is stored under "dingcan_message".
        String token = sp.getString("token", "eyJwYXNzd29yZCI6IjEyMzQ1Njc4IiwidXNlcnJvbGUiOiJwYXJlbnRzIiwi%20dXNlcm5hbWUiOiLnpLrkvovlrrbplb8ifQ==");

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", token);
        builder.add("price", "12");

        detailList = new ArrayList<HashMap<String,String>>();
        // Runs exactly once, giving a one-row list whose price matches the price field above.
        for(int i=0;i<1;i++){
            HashMap<String,String>hashMap = new HashMap<String,String>();
            hashMap.put("date", "2016-04-15");
            hashMap.put("day", "星期一");
            hashMap.put("package","1");
            hashMap.put("enterprise", "企业企业名字");
            hashMap.put("price","12");
            detailList.add(hashMap);
        }
        // Same two-step encoding as PayActivity.Pay_zfb: Gson quotes and escapes the fastjson
        // array text, and stripping backslashes and the outer quote characters restores the bare
        // array before Base64.
        String aString = new Gson().toJson(JSONObject.toJSON(detailList).toString());
        String unescaped = aString.replace("\\", "");
        String strBase64 = new String(Base64.encode(unescaped.substring(1, unescaped.length() - 1).getBytes()));
        builder.add("detailList", strBase64);

        Request request = new Request.Builder()
                .url("https://order.school-meals.example/Api/StuOrder/payZFBOrder")
                .post(builder.build())
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String s = response.body().string();
                Log.e("asaaa",s);
                Pay_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses PayActivity's parser; a reply that is not a JSON object is
                        // skipped without starting a payment.
                        JSONObject jsonObject = PayActivity.parseOrder(s);
                        if (jsonObject != null) {
                            PayMain payMain = new PayMain(Pay_Activity.this, callBack,jsonObject.getString("address"));
                            payMain.Pay(jsonObject.getString("price"), jsonObject.getString("orderSn"));
                        }
                    }
                });

            }
        });
    }
    /**
     * Only status "9000" finishes this screen; "8000" and every other status, and the flag-based
     * call, are ignored.
     */
    CallBack callBack = new CallBack(this) {
        @Override
        public void call(PayResult pResult) {
            String result = pResult.getResult();
            String resultStatus = pResult.getResultStatus();
            if (resultStatus.equals("9000")) {
                finish();
            } else if (TextUtils.equals(resultStatus, "8000")) {
            }

        }

        @Override
        public void call(int flag, Object object) {
        }

    };
}

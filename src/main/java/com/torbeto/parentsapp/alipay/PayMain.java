package com.torbeto.parentsapp.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order of the ordering server with Alipay: the order's number and price go to Alipay
 * with the server's address for the payment notice, and the result comes back to the CallBack on
 * the main thread.
 */
public class PayMain {
    private static final String SUBJECT = "营养餐订餐";

    private final Activity activity;
    private final CallBack callBack;
    private final String address;

    public PayMain(Activity activity, CallBack callBack, String address) {
        this.activity = activity;
        this.callBack = callBack;
        this.address = address;
    }

    public void Pay(String price, String orderSn) {
        final String orderInfo = "out_trade_no=" + orderSn + "&total_amount=" + price + "&subject=" + SUBJECT
                + "&notify_url=" + address;
        // Alipay's call waits for the payment, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.call(new PayResult(answer));
                    }
                });
            }
        }).start();
    }
}

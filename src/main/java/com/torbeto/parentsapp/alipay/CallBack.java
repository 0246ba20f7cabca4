package com.torbeto.parentsapp.alipay;

import android.app.Activity;

/**
 * Where an Alipay payment's result goes, on the main thread of the activity that paid.
 */
public abstract class CallBack {
    protected final Activity activity;

    public CallBack(Activity activity) {
        this.activity = activity;
    }

    /** The payment's result: status "9000" paid, "8000" being processed, any other not paid. */
    public abstract void call(PayResult result);

    public abstract void call(int flag, Object object);
}

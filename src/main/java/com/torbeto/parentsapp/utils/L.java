package com.torbeto.parentsapp.utils;

import android.util.Log;

/** Log lines under the caller's tag, or under the app's tag when none is given. */
public class L {
    private static final String TAG = "parentsapp";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

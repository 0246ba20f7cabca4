package com.torbeto.parentsapp.utils;

import android.content.Context;

/** Sizes in dp turned into pixels of the screen. */
public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

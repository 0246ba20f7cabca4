package com.torbeto.parentsapp.utils;

import android.content.Context;

/** Screen units. */
public class DensityUtils {
    /** The pixels of a length in dp on this screen, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

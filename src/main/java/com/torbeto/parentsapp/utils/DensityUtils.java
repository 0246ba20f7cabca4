package com.torbeto.parentsapp.utils;

import android.content.Context;

/** Sizes in dp to pixels of this screen. */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Shows a toast of the message: short, long, or for the duration the caller passes.
 */
package com.torbeto.parentsapp.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts. */
public class T {
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * duration goes to Toast unchanged, so it takes Toast's LENGTH_SHORT or LENGTH_LONG values.
     */
    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}

/*
 * Gives every item of a RecyclerView 4dp of space on its left and right, converted to pixels once
 * when built, so neighbouring items sit 8dp apart.
 */
package com.torbeto.parentsapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbeto.parentsapp.utils.DensityUtils;

/** Keeps a small gap between the items of a horizontal list. */
public class MyPaddingDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public MyPaddingDecoration(Context context) {
        padding = DensityUtils.dip2px(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top and bottom stay 0, so only horizontal spacing is added.
        outRect.set(padding, 0, padding, 0);
    }
}

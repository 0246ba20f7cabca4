/*
 * GridView whose height covers all of its rows, so it can sit in a scrolling parent and show every
 * item without scrolling itself.
 */
package com.torbeto.parentsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NeiQianGridView extends GridView {
    //这里的构造方法

    public NeiQianGridView(Context context) {
        super(context);
    }

    public NeiQianGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeiQianGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two bits hold
        // the mode; AT_MOST then lets GridView size itself to all its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
          View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

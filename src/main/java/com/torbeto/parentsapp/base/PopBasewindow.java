package com.torbeto.parentsapp.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup whose content the subclass makes in initView(); the constructor calls it
 * and shows its result.
 */
public abstract class PopBasewindow extends PopupWindow {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected View mView;
    protected boolean isShowing;

    public PopBasewindow(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mView = initView();
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract View initView();

    /** Shows the popup over the window of the given view. */
    public void showPop(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        isShowing = true;
    }

    public void dismissPop() {
        dismiss();
        isShowing = false;
    }
}

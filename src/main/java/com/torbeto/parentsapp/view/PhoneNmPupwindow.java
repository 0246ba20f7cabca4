/*
 * Builds a full-width popup holding the phone-number layout, centred on screen, with its height
 * wrapping the content. It uses the AnimationPreview style and a transparent background, so the
 * back key and outside taps close it. showPopupWindow opens it when hidden and dismisses it when
 * already showing.
 */
package com.torbeto.parentsapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torbeto.parentsapp.R;

/**
 * <pre>
 *     desc  : 电话弹框
 * </pre>
 */
public class PhoneNmPupwindow extends PopupWindow {
    private View conentView;
    private Context context2;
    public PhoneNmPupwindow(Activity context) {
        context2 = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.popubwindow_phonenumber, null);
        // Only the width is read from the display; the height wraps the inflated layout.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
    }
    /**
     * Toggles the popup: a second call while it is showing dismisses it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 在屏幕中央显示popupwindow
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
}

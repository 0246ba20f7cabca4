/*
 * Shows a centered, wrap-content popup built from popupwindow_tan_yy that displays two
 * caller-supplied strings and reports taps on the message text through an OnOrderClickListener.
 * The constructor inflates and fills the view. showPopupWindow then toggles visibility against a
 * parent view. The listener is looked up at tap time, so it may be registered any time before the
 * user taps.
 */
package com.torbeto.parentsapp.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeto.parentsapp.R;

public class YYTanchuangPopwindow extends PopupWindow {

    private View conentView;
    private Context context2;

    /**
     * Concatenating with an empty string turns a null message or chargeDingCan into the literal
     * text null instead of passing null to setText.
     */
    public YYTanchuangPopwindow(final Activity context, String chargeDingCan, String message) {
        context2 = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_tan_yy, null);
        TextView chankanxiangqing = (TextView) conentView.findViewById(R.id.chankanxiangqing);
        TextView zhenzhidaola = (TextView) conentView.findViewById(R.id.zhenzhidaola);
        this.chargeDingCan = chargeDingCan;
        this.message = message;
        chankanxiangqing.setText(message + "");
        chankanxiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one set after construction is still
                // used; with none set the tap does nothing.
                if (listener != null) {
                    listener.onClickTanchuang();
                }
            }
        });
        zhenzhidaola.setText(chargeDingCan + "");
        setContentView(conentView);
        // 设置弹出窗体的高
        setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        setWidth(LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        setFocusable(true);
        // Together with the non-null background set below, this lets a touch outside the window
        // dismiss it.
        setOutsideTouchable(true);
        // 刷新状态
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 点back键和其他地方使其消失
        setBackgroundDrawable(dw);
    }

    /**
     * Acts as a toggle: a call while hidden shows the window at the center of the parent's window,
     * and a call while showing dismisses it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 居中显示popupwindow
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }

    String chargeDingCan;
    String message;
    public OnOrderClickListener listener;

    public interface OnOrderClickListener {

        public void onClickTanchuang();

    }

    public void setOnOrderClickListener(
            OnOrderClickListener clickListener) {
        // A null argument is ignored, so an already registered listener cannot be cleared through
        // this setter.
        if (clickListener != null) {
            listener = clickListener;
        }
    }
}

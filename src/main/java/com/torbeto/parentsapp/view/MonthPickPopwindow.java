/*
 * Builds a bottom popup, half the screen high, that offers two choices in a MonthPickerView.
 * Choosing one saves the text through SPUtils under the key "updownmonth" and shows a toast with
 * it. The constructor fills the choice list, inflates the layout, wires cancel to dismiss, hands
 * the list to the picker and then sizes the window from the display. showPopupWindow opens the
 * popup when hidden and closes it when showing.
 */
package com.torbeto.parentsapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 选择上半下半月
 * </pre>
 */
public class MonthPickPopwindow extends PopupWindow {

    private View conentView;
    /**
     * The two entries shown by the picker, in this order. They must be added before initData
     * passes the list on.
     */
    private List<String>data = new ArrayList<>();
    /**
     * Kept so the select listener can save the choice and show the toast.
     */
    private Context context2;

    public MonthPickPopwindow(Activity context) {
        data.add("下半月");
        data.add("上半月");
        context2 = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(
                R.layout.popupwindow_monthpickview, null);

        final MonthPickerView month_pv = (MonthPickerView) conentView.findViewById(R.id.month_pv);
        TextView monthpickconfirm = (TextView) conentView.findViewById(R.id.monthpickconfirm);
        monthpickconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView monthpickcancel = (TextView) conentView.findViewById(R.id.monthpickcancel);
        monthpickcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initData(month_pv);
        // Screen size in pixels. The popup spans the full width and half the height, so a
        // 1920-pixel-tall display gives a 960-pixel popup.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(h/2);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // Together with the transparent background set below, this lets a tap outside dismiss the
        // popup.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
    }

    /**
     * Gives the picker its entries and saves each choice as soon as it is made, without waiting
     * for confirm.
     */
    private void initData(MonthPickerView month_pv) {
        month_pv.setData(data);
        month_pv.setOnSelectListener(new MonthPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Each new selection overwrites the value saved before under the same key.
                SPUtils.put(context2,"updownmonth",text);
                Toast.makeText(context2, "选择了 " + text + "月", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toggles the popup: calling this while it is showing dismisses it instead of opening it
     * again.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 在底部显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }
}

/*
 * Shows a picker of two half-month choices in a popup that spans the full screen width and half
 * its height, anchored at the bottom of a parent view. The choice is saved to preferences, and a
 * toast confirms it, at the moment the MonthPickerView reports a selection. The confirm and cancel
 * buttons both only dismiss the popup, so neither of them saves or reverts anything.
 * showPopupWindow switches between showing the popup and dismissing it.
 */
package com.torbeto.parentsapp.pop;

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
import com.torbeto.parentsapp.view.MonthPickerView;

import java.util.ArrayList;
import java.util.List;

public class MonthPickPopwindow extends PopupWindow {
	
	private View conentView;
	private Context context2;
	/**
	 * The list is filled in the constructor before initData passes it to the picker. Its order,
	 * "下半月" first and then "上半月", is the order the picker receives.
	 */
	private List<String> data = new ArrayList<String>();

	public MonthPickPopwindow(Activity context){
		
		data.add("下半月");
		data.add("上半月");
		
		this.context2 = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popupwindow_monthpickview, null);
		
		
		MonthPickerView month_pv = (MonthPickerView) conentView.findViewById(R.id.month_pv);
		
		
		TextView monthpickconfirm = (TextView) conentView.findViewById(R.id.monthpickconfirm);
		monthpickconfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Confirm only closes the popup, because the value was already stored when it was
				// selected in onSelect.
				MonthPickPopwindow.this.dismiss();
			}
		});
		
		
		TextView monthpickcancel = (TextView) conentView.findViewById(R.id.monthpickcancel);
		monthpickcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				MonthPickPopwindow.this.dismiss();
			}
		});
		
		
		// This must run after month_pv is looked up in the inflated view, because it attaches both
		// the data and the selection listener to that view.
		initData(month_pv);
		
		
		
		
		
		// The display size sets the popup size. For example, a 1080×1920 screen gives a popup 1080
		// wide and 960 high.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置PopupWindow的View
		this.setContentView(conentView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(w);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(h/2);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		// 刷新状态
		this.update();

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
	
	
	
	
	
	
	private void initData(MonthPickerView month_pv) {
		month_pv.setData(data);
		month_pv.setOnSelectListener(new MonthPickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				// The value is written under "updownmonth" on every selection change, not only
				// when confirm is pressed.
				SPUtils.put(context2, "updownmonth", text);
				Toast.makeText(context2, "选择了 " + text, Toast.LENGTH_SHORT).show();
			}
		});
	}





	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// This acts as a toggle: calling it while the popup is showing dismisses it instead.
		if (!this.isShowing()) {
			// 在底部显示
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}
	
	
	

}

/*
 * Builds a wrap-content popup, shown at the center of a parent view, with two text buttons. The
 * first button starts BDteacherdaidingdetailActivity through the Activity passed to the
 * constructor. The second button only dismisses the popup. The constructor does all of the setup,
 * and showPopupWindow then switches between showing the popup and dismissing it.
 */
package com.torbeto.parentsapp.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.BDteacherdaidingdetailActivity;

public class BDTanchuangPopwindow extends PopupWindow {
	private View conentView;
	private Context context2;
	
	
	/*  onclick事件     */
	 public OnOrderClickListener listener;
	    /**
	     * 设置按钮点击
	     *
	     * @param orderListener
	     */
	    public void setOnOrderClickListener(OnOrderClickListener orderListener) {
	        // A null argument is ignored, so any listener set earlier is kept rather than cleared.
	        if (orderListener != null) {
	            this.listener = orderListener;
	        }
	    }

	    public interface OnOrderClickListener {
	        void onTeacherdaiding();   
	    }
	
	public BDTanchuangPopwindow(Activity context){
		this.context2 = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null root, so its root layout params are not applied. The
		// popup's size comes only from setWidth and setHeight below.
		conentView = inflater.inflate(R.layout.popupwindow_tan_bd, null);
		
		
		
		TextView chankanxiangqing = (TextView) conentView.findViewById(R.id.chankanxiangqing);
		TextView zhenzhidaola = (TextView) conentView.findViewById(R.id.zhenzhidaola);
		
		
		
		chankanxiangqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The target class is resolved against the application context, but the start goes
				// through the Activity held in context2. Because the start comes from an Activity
				// context, the launch stays in that Activity's task.
				intent.setClass(App.getInstances(), BDteacherdaidingdetailActivity.class);
				context2.startActivity(intent);
			}
		});
		
		zhenzhidaola.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		
		
		
		setContentView(conentView);
		
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);

		// The popup is focusable and outside-touchable, so the back key and taps outside it can
		// close it. The transparent background set at the end is what older platform levels need
		// for outside taps to dismiss a PopupWindow.
		setFocusable(true);
		
		setOutsideTouchable(true);

		update();
		
		
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		
		setBackgroundDrawable(dw);
	}
	
	
	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// This acts as a toggle: calling it while the popup is showing dismisses it instead.
		if (!this.isShowing()) {
			// 居中显示
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}

	
	
}

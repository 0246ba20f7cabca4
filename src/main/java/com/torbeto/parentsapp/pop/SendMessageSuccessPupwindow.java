/*
 * Shows a fixed-width confirmation popup, 300 dp wide and wrap-content high, at the center of a
 * parent view, with a slide-in animation. Its only button dismisses the popup and then calls
 * onConfirmClick on the listener, if one is registered. The popup neither takes focus nor closes
 * on outside taps. As a result, it stays open until that button is pressed or showPopupWindow is
 * called again.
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
import com.torbeto.parentsapp.utils.DensityUtils;

public class SendMessageSuccessPupwindow extends PopupWindow {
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
	        // A null argument is ignored, so an existing listener is never cleared through this
	        // setter.
	        if (orderListener != null) {
	            this.listener = orderListener;
	        }
	    }

	    /**
	     * The button handler is the only place this callback is invoked.
	     */
	    public interface OnOrderClickListener {
	        /**
	         * 点击了确认按钮
	         */
	        void onConfirmClick();   
	    }
	
	public SendMessageSuccessPupwindow(Activity context){
		this.context2 = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popubwindow_sendmessage, null);
		
		

		TextView cancelcancel = (TextView) conentView.findViewById(R.id.cancelcancel);
		cancelcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The popup is dismissed before the listener runs, so the callback sees it already
				// closed.
				dismiss();
				if (listener != null) {
                    listener.onConfirmClick();
                }
				
			}
		});
	
		context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置PopupWindow的View
		this.setContentView(conentView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(DensityUtils.dip2px(context2, 300));
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体不获取焦点
		this.setFocusable(false);
		// Outside taps, like focus set just above, are turned off on purpose. Only the
		// cancelcancel button, or a toggling call to showPopupWindow, closes this popup.
		this.setOutsideTouchable(false);

		// 刷新状态
		this.update();

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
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

/*
 * Shows a centered choice popup with two image buttons, driven by a ChoicePupBean. The ordering
 * button uses the bean's time window and the global Constants.isAlreadyOrder flag to open either
 * the existing order or the ordering screen. The supplementary-order button POSTs the token to the
 * server. It then reads the response's status by substring match and, after dismissing, routes to
 * one of the three OnOrderClickListener callbacks. Both text labels are filled from the bean when
 * the popup is built.
 */
package com.torbeto.parentsapp.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.MyOrderMenuActivity;
import com.torbeto.parentsapp.activity.OrderingActivity;
import com.torbeto.parentsapp.bean.BDtoPayBean;
import com.torbeto.parentsapp.bean.ChoicePupBean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.T;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

public class TanChuangPopwindow extends PopupWindow {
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
	        // A null argument is ignored, so a registered listener cannot be removed this way.
	        if (orderListener != null) {
	            this.listener = orderListener;
	        }
	    }

	    /**
	     * Each of these callbacks is called only from the supplementary-order response handler,
	     * after dismiss, according to the status found in the response.
	     */
	    public interface OnOrderClickListener {
	        /**
	         * 补订餐返回 status 0
	         */
	        void onTeacherdaiding();   
	        /**
	         *  点击了 补订餐
	         */
	        void onGoOrderlist(String msg);
	        /**
	         * 补订餐 进入付款页面
	         */
	        void onGoPay(BDtoPayBean bdPayBean);
	    }
	
	ChoicePupBean choicePupbean;
	 SharedPreferences sPreferences;
	private TextView tv_save;
	private TextView tv_cancel;
	/**
	 * Assigned once in the constructor and read inside both click handlers to disable and
	 * re-enable the button.
	 */
	private final ImageView iv_budingcan;
	
	public TanChuangPopwindow(Activity context,ChoicePupBean choicePupBean){
		this.context2 = context;
		this.choicePupbean = choicePupBean;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popupwindow_tan, null);
		
		
		
		
		ImageView iv_dingcan = (ImageView) conentView.findViewById(R.id.iv_dingcan);
		iv_budingcan = (ImageView) conentView.findViewById(R.id.iv_budingcan);
		
		iv_dingcan.setOnClickListener(new View.OnClickListener() {
			// The intent is a field of the listener, so it keeps its value between clicks. If
			// isAlreadyOrder is later neither 0 nor 1, the previous target opens again. If no
			// target was ever set, nothing happens.
			Intent intent = null;
			@Override
			public void onClick(View v) {
				
				// getIsInTime() returning 0 means the ordering time is closed. The user only sees
				// a toast.
				if (choicePupbean.getIsInTime() == 0) {
					T.showShort(context2, "不在订餐时间内");
					
				} else {
					// The global flag selects the screen: 1 opens MyOrderMenuActivity and 0 opens
					// OrderingActivity.
					if (Constants.isAlreadyOrder == 1) {
						
						intent = new Intent(context2, MyOrderMenuActivity.class);
						
					} else if(Constants.isAlreadyOrder == 0){
						
						intent = new Intent(context2, OrderingActivity.class);
					}
					if (intent != null) {
						
						context2.startActivity(intent);
						
					}
				}
			}
		});
		
		iv_budingcan.setOnClickListener(new View.OnClickListener(){
			Intent intent = null;

			@Override
			public void onClick(View v) {
				// The button is disabled while a request may be in flight, to block repeat taps.
				// It is re-enabled in the closed-window branch, in onError and in onResponse.
				iv_budingcan.setEnabled(false);
				// 0 means the supplementary window is closed. Only the value 1 below sends the
				// request.
				if (choicePupbean.getIsInBDTime() == 0) {
					T.showShort(context2, "不在补订餐时间内");
					iv_budingcan.setEnabled(true);
				} else {
					if (choicePupbean.getIsInBDTime() == 1) {
						
						
						String url=" https://order.example/Api/StuAdditional/additional?";
						// A POST carries just the session token from Constants.TOKEN.
						RequestCall buildcall= OkHttpUtils.post()
								.url(url)
								.addParams("token", Constants.TOKEN)
								.build();
						
						buildcall.execute(new StringCallback() {

							@Override
							public void onError(Call call, Exception e, int id) {
								iv_budingcan.setEnabled(true);
								
							}

							@Override
							public void onResponse(String response, int id) {
								iv_budingcan.setEnabled(true);
								// An empty body is ignored, and the popup stays open.
								if(!response.equals("")){
									// Status is found by substring on the raw JSON, not by
									// parsing. For example, {"status":2,…} leads to onGoOrderlist
									// with the bean's BDmsg. The three checks are separate ifs, so
									// a body containing more than one of these substrings triggers
									// more than one callback.
									if (response.contains("\"status\":2")) {
										dismiss();
										if (listener != null) {
											 listener.onGoOrderlist(choicePupbean.getBDmsg());
								      }
									}
									if(response.contains("\"status\":1")){
										
										// Only the status 1 branch parses the response, into
										// BDtoPayBean, which onGoPay receives.
										BDtoPayBean bDtoPayBean=GsonUtils.json2Bean(response, BDtoPayBean.class);
										dismiss();
										if (listener != null) {
											 listener.onGoPay(bDtoPayBean);
								        }
										
										
									}
									
									if(response.contains("\"status\":0")){
										dismiss();
										if (listener != null) {
				                              listener.onTeacherdaiding();
								      }
									}
									
								}
							}
						});
						
						
					} 
					if (intent != null) {
						
						context2.startActivity(intent);
						
					}
				}
			}
			
		});
		
		
		
		
		
		
		
		tv_cancel = (TextView) conentView.findViewById(R.id.popupwindow_tan_tv_cancel);
		// The "" + concatenation turns a null message into the text "null" rather than failing.
		tv_cancel.setText(""+choicePupBean.getMsg());
		
		tv_save = (TextView) conentView.findViewById(R.id.popupwindow_tan_tv_save);
		tv_save.setText(""+choicePupBean.getBDmsg());
		
		
		
		setContentView(conentView);
		
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable, with the transparent background set last, lets outside
		// taps and the back key dismiss the popup.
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

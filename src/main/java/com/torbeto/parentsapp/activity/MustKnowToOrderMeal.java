/*
 * Shows the meal-ordering notice in a WebView. It posts a form to the needToKnow endpoint, parses
 * the JSON reply into needtoknowBean, and loads that bean's content as a URL. The network reply
 * arrives on a background thread, so the WebView work is handed to the UI thread. The back row and
 * onStop both finish the activity.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.needtoknowBean;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class MustKnowToOrderMeal extends Activity {
	private WebView wbview;
	needtoknowBean nbn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mustknow);
		wbview = (WebView) findViewById(R.id.webview_needtoknow);
		LinearLayout ll_backtoOrderActivity_2 = (LinearLayout) findViewById(R.id.ll_backtoOrderActivity_2);
		ll_backtoOrderActivity_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("enterpriseId", "");
		Request request = new Request.Builder().url("http://order.school-meals.example/Api/Index/needToKnow")
				.post(builder.build()).build();
		OkHttpClient okHttpClient = new OkHttpClient();
		// enqueue runs the call on OkHttp's worker thread, so onResponse must not touch views
		// directly; that is why the WebView work goes through runOnUiThread.
		okHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Response response) throws IOException {
				// string() reads the whole body at once, and the body can be consumed only once.
				String res = response.body().string();
				Gson gson = new Gson();
				// The local is final so the Runnable below can capture it; it shadows the field of
				// the same name.
				final needtoknowBean nbn;
				try {
					nbn = gson.fromJson(res,
							needtoknowBean.class);
				} catch (JsonSyntaxException e) {
					// not JSON, such as an error page: nothing to show, as when the call fails
					return;
				}
				// Gson returns null for an empty body, and then there is no content to load.
				if (nbn == null) {
					return;
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The content field is used as an address, so the server must send
						// something loadUrl can open.
						wbview.loadUrl(nbn.getContent());
						// 设置WebView的显示缩放倍数
						wbview.setInitialScale(25);
						WebSettings setting = wbview.getSettings();
						setting.setJavaScriptEnabled(true);
						setting.setUseWideViewPort(true); // 将图片调整到适应webview的大小
						setting.setSupportZoom(true); // 支持缩放
						setting.setBuiltInZoomControls(true); // 使用内置缩放机制
						setting.setDisplayZoomControls(false); // 隐藏原生的缩放控件
						setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
						setting.setLoadWithOverviewMode(true);
					}
				});

			}

			// A failed call leaves the WebView blank without any message.
			@Override
			public void onFailure(Request request, IOException e) {

			}
		});
	}

	@Override
	protected void onStop() {
		// Finishing here removes the activity once it leaves the screen, so going back never
		// returns to it.
		finish();
		super.onStop();
	}

}

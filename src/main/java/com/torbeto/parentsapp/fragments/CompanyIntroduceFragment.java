/*
 * Shows a company introduction page. onCreateView builds a JavaScript-enabled WebView, posts the
 * enterpriseId from the host activity's intent to a server endpoint, and returns the view at once.
 * When the JSON reply arrives on a background thread, it is parsed with Gson and the URL it
 * carries is loaded on the UI thread. onDestroy cancels the request.
 */
package com.torbeto.parentsapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.torbeto.parentsapp.bean.CompanyIntroduce;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CompanyIntroduceFragment extends Fragment {
	protected static final int GETURL_SUCCESS = 1;
	private WebView weView;
	private String enterpriseId;
Call call_getcompanyintroduce;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		weView = new WebView(getContext());
		weView.getSettings().setJavaScriptEnabled(true);
		// enterprise id passed in by the hosting activity
		enterpriseId = getActivity().getIntent().getStringExtra("enterpriseId");
		
		requesttheWebView(enterpriseId,weView);
		return weView;
	}
	private void requesttheWebView(String enterpriseId,final WebView web){
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("enterpriseId",enterpriseId);
		Request request = new Request.Builder().url("https://api.parents-portal.example/Api/Enterprise/enterpriseSummary").post(builder.build()).build();
		OkHttpClient client = new OkHttpClient();
		call_getcompanyintroduce = client.newCall(request);
		// enqueue runs the request off the main thread and calls back on a worker thread, which is
		// why the WebView is not touched directly in the callback.
		call_getcompanyintroduce.enqueue(new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				final String res = response.body().string();
				if(!response.isSuccessful()){
					// an error status: nothing to load, as when the call fails
					return;
				}
				Gson gson = new Gson();
				final CompanyIntroduce comin = gson.fromJson(res, CompanyIntroduce.class);
				// getActivity() returns null once the fragment is detached, so the page is loaded
				// only while the fragment is still attached.
				if(comin!=null&&getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							web.loadUrl(comin.getEnterpriseInfo());
						}
					});
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
			}
		});
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This cancels the request if it is still pending when the fragment is destroyed.
		if(call_getcompanyintroduce!=null){
			call_getcompanyintroduce.cancel();
			call_getcompanyintroduce = null;
		}
	}
}

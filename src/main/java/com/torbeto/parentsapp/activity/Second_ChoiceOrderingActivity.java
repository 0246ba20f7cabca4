/*
 * Lets the user choose one company's meal for a single day. The caller passes a year, month and
 * day array and a list position. The day and the token are posted to the single-order endpoint,
 * and the parsed DayOrder fills the list adapter. Confirm returns the first enabled order of the
 * selected company, with the company name and the same position, through the launching intent.
 * Cancel finishes with no result. onDestroy cancels the pending request.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.Second_ChoiceListAdapter;
import com.torbeto.parentsapp.bean.DayOrder;
import com.torbeto.parentsapp.utils.Constants;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

/**
 * 选餐二级界面
 */
public class Second_ChoiceOrderingActivity extends Activity implements
		View.OnClickListener {
	/**
	 * 时间
	 */
	private TextView tv_choice_time;
	/**
	 * 取消、确定
	 */
	private TextView tv_quxiao, tv_queding;
	/**
	 * 二级列表
	 */
	private ListView listview_choice;
	private Second_ChoiceListAdapter adapter;
	/**
	 * The launching intent is reused as the result intent, so its incoming extras go back along
	 * with the new ones.
	 */
	private Intent intent;
	/**
	 * 点击item的角标
	 */
	private int position;
	private List<DayOrder.DayEnterpriseOrderListBean> dayEnterpriseOrderList;
	private Call call;
	private OkHttpClient client;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_ordering);
		intent = getIntent();
		// Expects at least three entries (year, month, day); all three are shown, but only the day
		// is sent to the server.
		String[] dates = intent.getStringArrayExtra("date");
		// Defaults to 0 when absent and is returned unchanged, so the caller knows which of its
		// rows to update.
		position = intent.getIntExtra("position", 0);
		gson = new Gson();
		findViews();
		//设置选中时间
		tv_choice_time.setText(dates[0] + "年" + dates[1] + "月" + dates[2] + "日");

		getdataFromNet(dates);
	}

	private void getdataFromNet(String[] dates) {
		String url = "https://order.school.example/Api/StuAdditional/bdSingleOrder?";
		FormEncodingBuilder febuilder = new FormEncodingBuilder();
		febuilder.add("day", dates[2]);
		febuilder.add("token", Constants.TOKEN);
		Request request = new Request.Builder().url(url)
				.post(febuilder.build()).build();
		client = new OkHttpClient();
		call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(Response response) throws IOException {
				final String json = response.body().string();
				// The body is read before the status check; a non-success reply is dropped and the
				// list stays empty.
				if (!response.isSuccessful()) {
					return;
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showData(json);
					}
				});

			}
		});
	}

	/**
	 * Each response that parses replaces the list and adapter, which resets the selection.
	 */
	private void showData(String json) {
		Log.i("brouse", "wang" + json);
		DayOrder dayOrder = null;
		try {
			dayOrder = gson.fromJson(json, DayOrder.class);
		} catch (JsonSyntaxException e) {
		}
		// A body that is empty or no JSON leaves the screen as a failed request does.
		if (dayOrder == null) {
			return;
		}
		dayEnterpriseOrderList = dayOrder.getDayEnterpriseOrderList();
		adapter = new Second_ChoiceListAdapter(this, dayEnterpriseOrderList);
		listview_choice.setAdapter(adapter);
	}

	private void findViews() {
		listview_choice = (ListView) findViewById(R.id.listview_choice);

		tv_queding = (TextView) findViewById(R.id.tv_queding);
		tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
		tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);

		tv_queding.setOnClickListener(this);
		tv_quxiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_queding:
			// Before a response has filled the list, confirm does nothing.
			if (dayEnterpriseOrderList != null && adapter != null) {
				 // -1 means no row is selected, so confirm neither returns anything nor closes the
				 // screen.
				 if (adapter.selectedPosition == -1) {
					 return;
				 }
				List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> orderList = dayEnterpriseOrderList
						.get(adapter.selectedPosition).getOrderList();
				// The first enabled order wins. If none is enabled, no result is set, yet the
				// screen still finishes.
				for (int i = 0; i < orderList.size(); i++) {
					DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = orderList
							.get(i);
					if (!orderListBean.isEnAble()) {
						continue;
					}
					String enterpriseName = dayEnterpriseOrderList
							.get(adapter.selectedPosition).getEnterpriseName();

					intent.putExtra("orderListBean", orderListBean);
					intent.putExtra("enterpriseName", enterpriseName);
					intent.putExtra("position", position);
					// 0 is the same value as Activity.RESULT_CANCELED, which a back press also
					// gives; a real choice is marked by the orderListBean extra.
					setResult(0, intent);
					break;
				}

				finish();
			}
			break;
		case R.id.tv_quxiao:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Cancels the day request so its callback does not render into a finished activity.
		if (call != null) {
			call.cancel();
			call = null;
		}
		super.onDestroy();
	}
}

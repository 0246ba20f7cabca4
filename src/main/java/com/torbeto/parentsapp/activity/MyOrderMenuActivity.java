/*
 * Lists the saved user's meal orders and lets them cancel one. On create, post() sends the stored
 * token to myOrderList, parses the reply into mob, appends its orders to mDatas and sends message
 * 1 to the handler. The handler then builds Adapter_ and fills the parent, student and school
 * header lines. A search screen can return its own bean through onActivityResult, which replaces
 * mob and the list and sends the same message. Row taps and the adapter read mob's order list by
 * position, so mob must be set before the list is shown. The cancel button asks for confirmation,
 * posts the token and order number, and finishes the activity on success.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.MyOrderList_bean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.T;
import com.torbeto.parentsapp.view.MyListView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderMenuActivity extends Activity implements View.OnClickListener {
	private MyListView orderListView;
	private TextView parentsText, studentText, schoolText;
	String TAG = "brouse";
	/**
	 * Backing list shared with the adapter; it is filled off the main thread and only rendered
	 * after the handler runs.
	 */
	private List<MyOrderList_bean.OrderListBean> mDatas = new ArrayList<MyOrderList_bean.OrderListBean>();
	/**
	 * Last parsed or returned bean; its order list is indexed with the same positions as mDatas.
	 */
	private MyOrderList_bean mob;
	private Adapter_ mAdapter;
	/**
	 * Kept in a field because the cancel request sends the same token.
	 */
	private String token;
	private LinearLayout ll_loading;
	private ImageView iv_loading;
	private TextView tv_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myordermenu);

		// The request is only queued here, and its reply reaches the views through the handler on
		// the main thread, which cannot run before onCreate returns, so the views found below are
		// assigned in time.
		post();
		parentsText = (TextView) findViewById(R.id.myorder_parents_message);
		studentText = (TextView) findViewById(R.id.myorder_childrens_message);
		schoolText = (TextView) findViewById(R.id.myorder_school_message);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_backtoOrderActivity);
		ll.setOnClickListener(this);
		ImageView searchdetail = (ImageView) findViewById(R.id.iv_search_myordermenu);
		searchdetail.setOnClickListener(this);
		orderListView = (MyListView) findViewById(R.id.mylv_myordermenu);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(MyOrderMenuActivity.this,
						Order_xiangqing_activity.class);
				// Each extra comes from the order at the tapped position; for example, tapping the
				// third row sends that order's sn, state, id, year, month and value.
				i.putExtra("order_num", mob.getOrderList().get(position)
						.getOrderSn());
				i.putExtra("order_state", mob.getOrderList().get(position)
						.getState());
				i.putExtra("order_id", mob.getOrderList().get(position).getId());
				i.putExtra("order_year", mob.getOrderList().get(position)
						.getYear());
				i.putExtra("order_month", mob.getOrderList().get(position)
						.getMonth());
				i.putExtra("order_value", mob.getOrderList().get(position)
						.getValue());
				startActivity(i);
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_backtoOrderActivity) {
			finish();
		}
		if (v.getId() == R.id.iv_search_myordermenu) {
			Intent intent = new Intent(this, SearchActivity.class);
			// The result comes back to onActivityResult, which accepts it only when both the
			// request code and the result code match.
			startActivityForResult(intent, Constant.MyOrderMenuActivityRequestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Constant.MyOrderMenuActivityRequestCode:
			if (resultCode == Constant.SearchActivityResultCode) {
				// The returned bean replaces mob, and mDatas is cleared before refilling, so the
				// list shows only the search result.
				mob = (MyOrderList_bean) data
						.getSerializableExtra("myOrderList_bean");
				parentsText.setText(mob.getParentsName() + " " + mob.getParentsPhone());
				// For example, a substage of X with class number 3 gives X3 followed by the class
				// character.
				studentText.setText(mob.getStuName() + " " + mob.getSubstage()
						+ mob.getClassNo() + "班");
				schoolText.setText(mob.getSchoolName() + " " + mob.getDistrict());
				mDatas.clear();
				mDatas.addAll(mob.getOrderList());
				// Message 1 makes the handler rebuild the adapter from the refreshed mDatas.
				handler.sendEmptyMessage(1);
			}
			break;

		default:
			break;
		}

	}

	public void post() {
		SharedPreferences share = getSharedPreferences("dingcan_message",
				Context.MODE_PRIVATE);
		token = share.getString("token", "");
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("token", token);
		Request request = new Request.Builder()
				.url("https://order.school-meals.example/Api/StuOrder/myOrderList").post(builder.build()).build();
		OkHttpClient okHttp = new OkHttpClient();
		okHttp.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Response response) throws IOException {
				String s = response.body().string();
				// An empty body ends the callback before parsing.
				if (s.equals("")) {
					return;
				}
				Log.e("asa", s);
				Gson gson = new Gson();
				// If parsing throws, mob is not assigned and a network-error toast is shown; the
				// check below then sees whatever mob already held.
				try {
					mob = gson.fromJson(s,
							MyOrderList_bean.class);
				} catch (Exception e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							T.showShort(getApplicationContext(), "联网错误");
						}
					});
				}
				if (mob != null) {
					// Status 0 means there are no orders; a toast says so and the list is left
					// unchanged.
					if (mob.getStatus() == 0) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								T.showShort(getApplicationContext(), "无订单信息");
							}
						});
					} else {
						// Orders are appended on the network thread, and the view update is
						// deferred to the handler.
						mDatas.addAll(mob.getOrderList());
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					}
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {

			}
		});
	}

	/**
	 * The handler is built during construction on the main thread, so handleMessage runs there and
	 * may touch views; each message 1 creates a new adapter over mDatas.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter = new Adapter_(mDatas);
				orderListView.setAdapter(mAdapter);
				parentsText.setText(mob.getParentsName() + " " + mob.getParentsPhone());
				studentText.setText(mob.getStuName() + " " + mob.getSubstage()
						+ mob.getClassNo() + "班");
				schoolText.setText(mob.getSchoolName() + " " + mob.getDistrict());
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Caches the six text views of one row so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView orderTime;
		TextView mealTime;
		TextView price;
		TextView order;
		TextView state;
		TextView button;
	}

	/**
	 * Keeps the list it is given (here mDatas) rather than a copy, so it reflects later changes to
	 * that list.
	 */
	private class Adapter_ extends BaseAdapter {
		private List<MyOrderList_bean.OrderListBean> datas;

		public Adapter_(List<MyOrderList_bean.OrderListBean> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			count = datas.size();
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private int count;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A row layout is inflated only when there is no recycled view; otherwise the holder
			// is taken from its tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(MyOrderMenuActivity.this)
						.inflate(R.layout.item_myordermenu, null, false);
				holder = new ViewHolder();
				holder.orderTime = (TextView) convertView
						.findViewById(R.id.tv_ordertime);
				holder.mealTime = (TextView) convertView
						.findViewById(R.id.tv_ordermealtima_ordered);
				holder.price = (TextView) convertView
						.findViewById(R.id.tv_money_title);
				holder.order = (TextView) convertView
						.findViewById(R.id.who_dingcan);
				holder.state = (TextView) convertView
						.findViewById(R.id.tv_conditionoforder);
				holder.button = (TextView) convertView
						.findViewById(R.id.but_topay);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.orderTime.setText(datas.get(position).getOrderTime());
			// For example, year Y, month M and value V are shown as Y年M月(V).
			holder.mealTime.setText(datas.get(position).getYear() + "年"
					+ datas.get(position).getMonth() + "月("
					+ datas.get(position).getValue() + ")");
			holder.price.setText("¥ " + datas.get(position).getPrice());
			// INVISIBLE rather than GONE keeps the button's space, so rows with and without a
			// cancel button line up.
			if (mob.getOrderList().get(position).getIsCanCancel() == 0) {
				holder.button.setVisibility(View.INVISIBLE);
			} else {
				holder.button.setVisibility(View.VISIBLE);

				// The tag records the row position so the click handler can find which order to
				// cancel.
				holder.button.setTag(position);
				holder.button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						AlertDialog.Builder builder_alert = new AlertDialog.Builder(
								MyOrderMenuActivity.this);
						// The dialog says refunds are returned after review 15 to 20 days after
						// online payment, and that a handling fee is deducted.
						builder_alert
								.setTitle("温馨提示：")
								.setMessage(
										"1.退款将在资源管理中心审核后统一退还"
												+ "(网上支付后15天~20天)。\n2.退款将被扣除一定的退款手续费。")
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Log.e("===", "click");
												// Shows the loading overlay with an animated
												// drawable loaded by Glide and a message that
												// cancellation is in progress.
												if (ll_loading != null) {
													Log.e("===", "chexiao");
													ll_loading
															.setVisibility(View.VISIBLE);
													tv_loading.setText("正在撤销...");
													Glide.with(
															MyOrderMenuActivity.this)
															.load(R.drawable.loading)
															.into(iv_loading);
												}

												FormEncodingBuilder builder = new FormEncodingBuilder();
												builder.add("token", token);
												// The order number sent is taken from the order at
												// the position stored in the button's tag.
												int poi = (Integer) v.getTag();
												builder.add(
														"orderSn",
														mob.getOrderList()
																.get((Integer) v
																		.getTag())
																.getOrderSn());
												Log.e("order", mob
														.getOrderList()
														.get(position)
														.getOrderSn());
												// The cancel request posts the token and the order
												// number to the CANCLEORDER address.
												Request request = new Request.Builder()
														.url(Constants.CANCLEORDER)
														.post(builder.build())
														.build();

												OkHttpClient okHttpClient = new OkHttpClient();
												okHttpClient
														.newCall(request)
														.enqueue(
																new Callback() {

																	@Override
																	public void onResponse(
																			final Response response)
																			throws IOException {
																		final String s = response
																				.body()
																				.string();
																		// The reply must be JSON with string fields status
																		// and msg. Status 0 shows the server's msg and keeps
																		// the screen, and any other value shows a success
																		// toast and closes the activity.
																		JSONObject jsonObject;
																		try {
																			jsonObject = new JSONObject(
																					s);
																			String staus = jsonObject
																					.getString("status");
																			final String msg = jsonObject
																					.getString("msg");
																			if (Integer
																					.parseInt(staus) == 0) {
																				runOnUiThread(new Runnable() {

																					@Override
																					public void run() {
																						if (ll_loading != null) {
																							ll_loading
																									.setVisibility(View.GONE);
																						}
																						T.showShort(
																								getApplicationContext(),
																								msg);
																					}
																				});
																				return;
																			} else {
																				runOnUiThread(new Runnable() {

																					@Override
																					public void run() {
																						if (ll_loading != null) {
																							ll_loading
																									.setVisibility(View.GONE);
																						}
																						T.showShort(
																								getApplicationContext(),
																								"撤销成功");
																					}
																				});

																				// This runs on the network thread right after the
																				// toast is posted, so the activity closes and the
																				// list is not redrawn here.
																				finish();
																			}
																		} catch (JSONException e) {
																			// A reply that is not JSON, or that lacks status or
																			// msg, ends here and is only printed.
																			e.printStackTrace();
																		}
																	}

																	@Override
																	public void onFailure(
																			Request request,
																			IOException e) {
																		// On a network failure the overlay is hidden and a
																		// cancellation-failed toast is shown.
																		runOnUiThread(new Runnable() {

																			@Override
																			public void run() {
																				if (ll_loading != null) {
																					ll_loading
																							.setVisibility(View.GONE);
																				}
																				T.showShort(
																						getApplicationContext(),
																						"撤销失败");
																			}
																		});

																	}
																});

											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											// Cancel does nothing beyond the dialog closing
											// itself.
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						builder_alert.create().show();

					}
				});
			}
			// Method codes 1, 2 and 3 mean ordered by a teacher, a student and a parent.
			switch (datas.get(position).getMethod()) {
			case 1:
				holder.order.setText("老师订餐");
				break;
			case 2:
				holder.order.setText("学生订餐");
				break;
			case 3:
				holder.order.setText("家长订餐");
				break;
			}
			// State codes 1 to 4 mean paid online, paid by a teacher, cancelled with refund
			// pending, and refund complete.
			switch (mob.getOrderList().get(position).getState()) {
			case 1:
				holder.state.setText("网上已支付");
				break;
			case 2:
				holder.state.setText("老师帮支付");
				break;
			case 3:
				holder.state.setText("已撤销，退款中");
				break;
			case 4:
				holder.state.setText("退款完成");
				break;
			}
			return convertView;
		}
	}

}

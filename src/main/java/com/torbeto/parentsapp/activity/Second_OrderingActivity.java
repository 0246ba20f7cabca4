/*
 * Shows a student's meal list and lets the parent change each day's order row by row or in
 * batches, then pass the list on to a confirm screen. onCreate fills the header from stored
 * preferences and the intent, then Link posts the token and, on a status 2 reply, builds the
 * adapter and its row callbacks. Each change edits a row's state string in second_dingCanBean,
 * records the row in map and mapName, and refreshes through adapter.addMap. Results from the
 * single-day and batch choosers return through onActivityResult, dispatched by result code.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.OrderingList_SecondAdapter;
import com.torbeto.parentsapp.bean.DayOrder;
import com.torbeto.parentsapp.bean.OrderDetail;
import com.torbeto.parentsapp.bean.Second_DingCanBean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.CustomProgressDialog;
import com.torbeto.parentsapp.view.MyListView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.HashMap;

public class Second_OrderingActivity extends Activity implements View.OnClickListener {
	/**
	 * Points at the running instance from onCreate until onDestroy, and is null otherwise.
	 */
	public static Second_OrderingActivity second_orderingActivity;
	private LinearLayout ll_back;// 返回
	private TextView tvOrderingParent;
	private TextView tv_showmessageadd;//显示服务器返回的提示信息
	private TextView tvOrderingStudent;
	private TextView tvOrderingSchool;
	private TextView tvOrderingTime;
	private TextView tv_confirmorderlist;
	private MyListView listviewOrdering;

	private String timetime;
	private Second_DingCanBean  second_dingCanBean;//点餐列表的bean类
	private Call callPL; //批量订餐返回的call
	/**
	 * Row being changed through the single-day chooser; it is overwritten by the position extra
	 * that chooser returns.
	 */
	private int mPosition = -1;
	private RequestCall buildcall;
	/**
	 * Rows changed since the last refresh, keyed by list position; passed to the adapter together
	 * with mapName, which holds the matching enterprise name or an empty string.
	 */
	private HashMap<Integer, Second_DingCanBean.ArrListEntity> map = new HashMap<>();
	private HashMap<Integer, String> mapName = new HashMap<>();
	private OrderingList_SecondAdapter adapter;
	CustomProgressDialog progressDialog;
    private boolean tuiOrquxiaotui_pl=true;//true是退定，false是取消退定
	private TextView tv_pl_diancan;// 批量点餐，
	private TextView tv_pl_quxiao;// 批量取消
	private TextView tv_pltuiding;//批量退订




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordering_second);
		second_orderingActivity=this;
		// The string concatenation turns a missing extra into the text null instead of a null
		// reference.
		timetime=""+getIntent().getStringExtra("timetime");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tvOrderingParent = (TextView) findViewById(R.id.tv_ordering_parent);
		tv_showmessageadd = (TextView) findViewById(R.id.tv_showmessageadd);
		tvOrderingStudent = (TextView) findViewById(R.id.tv_ordering_student);
		tvOrderingSchool = (TextView) findViewById(R.id.tv_ordering_school);

		tvOrderingTime = (TextView) findViewById(R.id.tv_ordering_time);
		tv_confirmorderlist= (TextView) findViewById(R.id.tv_confirmorderlist);
		tv_confirmorderlist.setOnClickListener(this);
		listviewOrdering = (MyListView) findViewById(R.id.listview_ordering);
		//加载重要的textview id
		tv_pl_diancan= (TextView) findViewById(R.id.tv_pl_diancan_sec);
		tv_pl_diancan.setOnClickListener(this);
		tv_pl_quxiao= (TextView) findViewById(R.id.tv_pl_quxiao);
		tv_pl_quxiao.setOnClickListener(this);
		tv_pltuiding= (TextView) findViewById(R.id.tv_pltuiding);
		tv_pltuiding.setOnClickListener(this);

		initViews();
		Link();

	}

	private void Link() {
		// The dialog is created lazily and set to null after each reply, so each call builds a
		// fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在加载中...");

		}
		progressDialog.show();
		String url=" https://api.meal-service.example/Api/StuAdditional/additional?";
		buildcall = OkHttpUtils.post()
				.url(url)
				.addParams("token", Constants.TOKEN)
				.build();
		buildcall.execute(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Log.i("brouse", "fuck");
			}

			@Override
			public void onResponse(String response, int id) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// The batch buttons are enabled on any reply, whatever its status.
				tv_pl_diancan.setEnabled(true);
				tv_pl_quxiao.setEnabled(true);
				tv_pltuiding.setEnabled(true);
				if(!response.equals("")){
					// Only a body containing the status 2 text is parsed; a parse error is
					// swallowed and leaves the bean null. The 0, 1 and other branches change
					// nothing beyond the buttons.
					if(response.contains("\"status\":2")){
						try {
							second_dingCanBean= GsonUtils.json2Bean(response, Second_DingCanBean.class);
						}catch(Exception e){

						}
						// An empty list leaves the adapter unset, so batch cancel returns early
						// and the batch order, batch unsubscribe and confirm clicks are ignored.
						if(second_dingCanBean!=null&&second_dingCanBean.getArrList().size() != 0) {
							tv_showmessageadd.setText(""+second_dingCanBean.getShowmsg());
							adapter = new OrderingList_SecondAdapter(Second_OrderingActivity.this, second_dingCanBean.getArrList());//订餐后大的适配器
							listviewOrdering.setAdapter(adapter);
							adapter.setOnOrderClickListener(new OrderingList_SecondAdapter.OnOrderClickListener() {

								// Each row callback sets that row's state string, records the row
								// with an empty name and refreshes through addMap: this one sets
								// 3, the next sets 1, and delete sets 0.
								@Override
								public void onTuidingClick(int position) {
									second_dingCanBean.getArrList().get(position).setState("3");
									map.put(position, second_dingCanBean.getArrList().get(position));
									mapName.put(position, "");
									adapter.addMap(map, mapName);
								}

								@Override
								public void onQuxiaoTuiDingclick(int position) {
									second_dingCanBean.getArrList().get(position).setState("1");
									map.put(position, second_dingCanBean.getArrList().get(position));
									mapName.put(position, "");
									adapter.addMap(map, mapName);
								}

								@Override
								public void onDelDiancanClick(int position) {
								second_dingCanBean.getArrList().get(position).setState("0");
									map.put(position, second_dingCanBean.getArrList().get(position));
									mapName.put(position, "");
									adapter.addMap(map, mapName);
								}

								@Override
								public void onXiuGaiDingCanClick(int position) {
									Intent intent =new Intent(App.getInstances(),Second_ChoiceOrderingActivity.class);
									// The row date is split on dashes and sent as an array; for
									// example a-b-c gives three strings.
									String[] split = second_dingCanBean.getArrList().get(position).getDate().split("-");
									mPosition = position;
									intent.putExtra("date",split);
									intent.putExtra("position",position);
									// Request code 0. The row is recorded before the chooser
									// returns, so it is refreshed even if nothing is chosen there.
									startActivityForResult(intent,0);
									map.put(mPosition, second_dingCanBean.getArrList().get(position));
									mapName.put(mPosition, "");
									adapter.addMap(map, mapName);
								}

							});
						}
					} else if (response.contains("\"status\":0")){
					}else if (response.contains("\"status\":1")){
					}else{
					}
				}
			}
		});
	}




	/**
	 * 进行赋值
	 */
	private void initViews() {
		tvOrderingParent.setText("家长：" + (String) SPUtils.get(App.getInstances(), "parentsNamePhone", ""));
		tvOrderingStudent.setText("学生：" + (String) SPUtils.get(App.getInstances(), "stuNameLog", ""));
		tvOrderingSchool.setText("" + (String) SPUtils.get(App.getInstances(), "schNameLog", ""));
		tvOrderingTime.setText(""+timetime);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(buildcall!=null){
			buildcall.cancel();
		}
		second_orderingActivity=null;


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on resultCode, not requestCode. A chooser closed without a result gives null
		// data and is skipped.
		if(data!=null){
			if(resultCode==0){
				DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = (DayOrder.DayEnterpriseOrderListBean.OrderListBean) data.getSerializableExtra("orderListBean");
				// The row comes from the returned position extra, which defaults to 0, rather than
				// from the stored mPosition.
				mPosition = data.getIntExtra("position", 0);
				String enterpriseName = data.getStringExtra("enterpriseName");
				Second_DingCanBean.ArrListEntity arrListEntity = second_dingCanBean.getArrList().get(mPosition);
				arrListEntity.setPackageX(orderListBean.getPackageX());
	arrListEntity.setMain(orderListBean.getMain());
				arrListEntity.setPrice(orderListBean.getPrice());
				arrListEntity.setEnterprise(""+enterpriseName);
				// The row takes the chosen package, main, price, enterprise and state 2, and its
				// enterprise name goes into mapName instead of an empty string.
				arrListEntity.setState("2");
				map.put(mPosition, arrListEntity);
				mapName.put(mPosition, enterpriseName);
				adapter.addMap(map, mapName);
			}
			if(resultCode==1){
				String orderId = data.getStringExtra("orderId");
				String enterpriseName = data.getStringExtra("enterpriseName");
				String packageX = data.getStringExtra("packageX");
				// Result code 1 comes from Second_Chose_Taocan_Activity; rows change only after
				// the order id's detail has been fetched.
				getPLDataFromNet(orderId,enterpriseName,packageX);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.ll_back:
				// Both requests are cancelled if they are still pending, then the screen closes.
				if(buildcall!=null){
					buildcall.cancel();
				}
				if(callPL!=null){
					callPL.cancel();
				}
				finish();
				break;
			case  R.id.tv_confirmorderlist:
				if(second_dingCanBean!=null&&second_dingCanBean.getArrList()!=null&&second_dingCanBean.getArrList().size()!=0) {
					Intent confirm_orderlist =new Intent(this,BdCanListActivity.class);
					// The whole bean is passed as an extra, which requires it to be Serializable
					// or Parcelable.
					confirm_orderlist.putExtra("dataBean",second_dingCanBean);
					startActivityForResult(confirm_orderlist, 3);
				}
				break;
			case R.id.tv_pl_quxiao:
				// Batch cancel runs only from the dialog's positive button.
				new AlertDialog.Builder(this)
						.setTitle("确定批量取消？")
						.setView(null)
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								plquxiao();
							}
						}).show();
				break;
			case R.id.tv_pl_diancan_sec:
				Log.i("brouse","click");
				if(second_dingCanBean!=null&&second_dingCanBean.getArrList()!=null&&second_dingCanBean.getArrList().size()!=0) {
					Intent pl_intent = new Intent(this, Second_Chose_Taocan_Activity.class);
					startActivityForResult(pl_intent, 1);
				}
				break;
			case R.id.tv_pltuiding:
				Log.i("brouse","clickpltd");
				if(second_dingCanBean!=null&&second_dingCanBean.getArrList().size() != 0){

					// The flag alternates between two passes: the first turns each state 1 row
					// into 3, the next turns each 3 back into 1. For example, states 1,2,1 become
					// 3,2,3 and then 1,2,1. The button text follows the flag.
					if(tuiOrquxiaotui_pl){
						//变成退订
						for (int i=0;i<second_dingCanBean.getArrList().size();i++){
							Second_DingCanBean.ArrListEntity tdbean=second_dingCanBean.getArrList().get(i);
							if(tdbean.getState().equals("1")) {
								tdbean.setState("3");
							}
						}
						tuiOrquxiaotui_pl=false;
						tv_pltuiding.setText("取消批量退订");
					}else{
						//返回可订餐
						for (int i=0;i<second_dingCanBean.getArrList().size();i++){
							Second_DingCanBean.ArrListEntity tdbean=second_dingCanBean.getArrList().get(i);
							if(tdbean.getState().equals("3")) {
								tdbean.setState("1");
							}
						}
						tuiOrquxiaotui_pl=true;
						tv_pltuiding.setText("批量退订");
					}
					// After a bulk change, empty maps are passed to addMap, so no row is recorded
					// as individually changed.
					map.clear();
					mapName.clear();
					adapter.addMap(map, mapName);

				}

				break;
			default:
				break;
		}
	}
	private void plquxiao() {
					// 列表尚未加载成功时无可取消的项
					if(second_dingCanBean==null||adapter==null){
						return;
					}
					// The maps are cleared first so that only rows reset by this pass are
					// recorded. For example, states 2,1,2 with operate 1,1,0 set only row 0 to
					// state 0.
					map.clear();
					mapName.clear();
					for(int i=0;i<second_dingCanBean.getArrList().size();i++){
						Second_DingCanBean.ArrListEntity arrListEntity = second_dingCanBean.getArrList().get(i);
						if(arrListEntity.getState().equals("2")&&arrListEntity.getOperate().equals("1")){
							 arrListEntity.setState("0");
							map.put(i, arrListEntity);
							mapName.put(i, "");
						}
					}
					//ListView控件刷新
					adapter.addMap(map, mapName);
	}



	/**
	 * Fetches the detail of the chosen order; the result is applied on the UI thread, an error status
	 * changes nothing.
	 */
	private void getPLDataFromNet(String orderId, final String enterpriseName, final String packageX) {
		String url = "http://api.meal-service.example/Api/StuAdditional/bdOrderDetailById?";
		OkHttpClient okHttpClient = new OkHttpClient();
		FormEncodingBuilder febuilder = new FormEncodingBuilder();
		febuilder.add("orderId", orderId);

		Request request = new Request.Builder().url(url).post(febuilder.build()).build();

		// Kept in callPL so the back button can cancel it.
		callPL = okHttpClient.newCall(request);
		callPL.enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The body is read before the status check, an unsuccessful reply is dropped, and
				// onFailure does nothing.
				final String json = response.body().string();
				if (!response.isSuccessful()) {
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showPLData(json,enterpriseName,packageX);
					}
				});
			}
		});
	}

	private void showPLData(String json, String enterpriseName,String packgeX) {
		// An empty body, or one that is no JSON, leaves every row unchanged.
		if(!json.equals("")){
			Gson gson = new Gson();
			OrderDetail orderDetail = null;
			try {
				orderDetail = gson.fromJson(json, OrderDetail.class);
			}catch(JsonSyntaxException e){
			}
			// An empty detail list changes nothing.
			if(orderDetail != null && orderDetail.getOrderDetailList().size() !=0) {
				int size = orderDetail.getOrderDetailList().size();
				map.clear();
				mapName.clear();
				// Detail entries match rows by position, so entry i fills row i, and arrList must
				// hold at least as many rows as there are entries. Only rows with state 0 and
				// operate 1 are filled. For example, three entries over rows with states 0,2,0
				// move rows 0 and 2 to state 2.
				for(int i=0;i<size;i++){
					Second_DingCanBean.ArrListEntity arrListEntity = second_dingCanBean.getArrList().get(i);
					if(arrListEntity.getState().equals("0")&&arrListEntity.getOperate().equals("1")){
						arrListEntity.setPackageX(packgeX);
						arrListEntity.setMain(orderDetail.getOrderDetailList().get(i).getMain());
						arrListEntity.setPrice(orderDetail.getOrderDetailList().get(i).getPrice());
						arrListEntity.setEnterprise(""+enterpriseName);
						arrListEntity.setState("2");
						map.put(i, arrListEntity);
						mapName.put(i, enterpriseName);
					}
				}
					adapter.addMap(map, mapName);
			}

		}
	}

}

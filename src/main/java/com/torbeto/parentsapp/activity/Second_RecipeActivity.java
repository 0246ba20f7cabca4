/*
 * Shows the daily entries and price of one company's order for either package "1" or "2", chosen
 * by a radio group. The order list arrives in the launching intent. Picking a package finds that
 * package's order id, then shows its detail from a per-order JSON cache in shared preferences or,
 * when not cached, fetches it by POST and caches it on the UI thread before showing it. showData
 * parses the JSON and fills the price texts and the list. The cache is cleared in onStop and the
 * pending request is cancelled in onDestroy.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.RecipesListAdapter;
import com.torbeto.parentsapp.bean.OrderDetail;
import com.torbeto.parentsapp.bean.PiLiang;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class Second_RecipeActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_recipe_singleprice;
	private ListView listview_recipe;
	private TextView tv_recipe_singleprice;
	private String packageX;
	private String enterpriseName;
	private TextView tv_recipe_companyname;
	private RadioGroup rg_recipes;
	private TextView tv_recipe_totalprice;
	private Gson gson;
	private PiLiang.EnterpriseOrderListBean bean;
	/**
	 * Cache of detail JSON, one entry per order id under the key "orderId" plus the id; emptied in
	 * onStop.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe);
		sp = getSharedPreferences("orderId", MODE_PRIVATE);
		gson = new Gson();
		Intent intent = getIntent();
		bean = (PiLiang.EnterpriseOrderListBean) intent.getSerializableExtra("bean");
		packageX = intent.getStringExtra("packageX");
		enterpriseName = intent.getStringExtra("enterpriseName");

		// Views must be found before setListener, because it checks a radio button and the
		// listener that fires then uses them; enterpriseName must already be read for the company
		// name text.
		findViews();
		setListener();
	}

	/**
	 * Holds only the most recently started request, so onDestroy cancels that one.
	 */
	private Call call;

	private void getDataFromNet(final String orderId) {

		String url = "http://order.example/Api/StuAdditional/bdOrderDetailById?";
		FormEncodingBuilder febuilder = new FormEncodingBuilder();
		febuilder.add("orderId", orderId);

		Request request = new Request.Builder().url(url).post(febuilder.build())
				.build();
		OkHttpClient client = new OkHttpClient();
		call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("tag", e.getMessage());
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A failed status returns here, so nothing is cached or shown; a request error
				// only logs in onFailure.
				final String json = response.body().string();
				if (!response.isSuccessful()) {
					return;
				}
				// OkHttp runs this callback off the main thread, so the cache write and view
				// updates are posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// cache the detail per order id, then show it
						sp.edit().putString("orderId" + orderId, json).commit();
						showData(json);
					}
				});
			}
		});
	}

	private void showData(String json) {
		Log.i("brouse", "alice3" + json);
		OrderDetail newbean = null;
		try {
			newbean = gson.fromJson(
					json, OrderDetail.class);
		} catch (JsonSyntaxException e) {
		}
		// A body that is empty or no JSON shows nothing, as a failed request does.
		if (newbean == null) {
			return;
		}
		List<OrderDetail.OrderDetailListBean> orderDetailList = newbean
				.getOrderDetailList();
		int size = orderDetailList.size();

		// Price per day comes from the first entry and the total is that price times the entry
		// count, e.g. "12.50" with 20 entries gives 250.00, which stripTrailingZeros and
		// toPlainString print as "250".
		String singleprice = orderDetailList.get(0).getPrice();
		tv_recipe_singleprice.setText("价格：" + singleprice + "元/天");
		tv_recipe_totalprice
				.setText(new BigDecimal(singleprice).multiply(new BigDecimal(size)).stripTrailingZeros().toPlainString() + "元");

		listview_recipe.setAdapter(new RecipesListAdapter(this,
				orderDetailList));
	}

	private void findViews() {

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_recipe_companyname = (TextView) findViewById(R.id.tv_recipe_companyname);
		tv_recipe_singleprice = (TextView) findViewById(R.id.tv_recipe_singleprice);
		tv_recipe_totalprice = (TextView) findViewById(R.id.tv_recipe_totalprice);
		listview_recipe = (ListView) findViewById(R.id.listview_recipe);
		rg_recipes = (RadioGroup) findViewById(R.id.rg_recipes);
		ll_recipe_singleprice = (LinearLayout) findViewById(R.id.ll_recipe_singleprice);
		tv_recipe_companyname.setText(enterpriseName);

		ll_back.setOnClickListener(this);
	}

	private void setListener() {

		rg_recipes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Stays null when no order matches the chosen package; the first matching order
				// wins.
				String orderId = null;
				switch (checkedId) {
				case R.id.rb_recipes_a: {
					List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList = bean
							.getOrderList();
					// A company whose only order is package "2" has nothing to show under package
					// "1".
					if (orderList.size() == 1
							&& "2".equals(orderList.get(0).getPackageX())) {
						listview_recipe.setVisibility(View.GONE);
						ll_recipe_singleprice.setVisibility(View.GONE);
					} else {
						int size = bean.getOrderList().size();
						for (int i = 0; i < size; i++) {
							if ("1".equals(bean.getOrderList().get(i)
									.getPackageX())) {
								orderId = bean.getOrderList().get(i)
										.getOrderId();
								break;
							}
						}
					}
					break;
				}

				case R.id.rb_recipes_b: {
					int size = bean.getOrderList().size();

					for (int i = 0; i < size; i++) {
						if ("2".equals(bean.getOrderList().get(i).getPackageX())) {
							orderId = bean.getOrderList().get(i).getOrderId();
							break;
						}
					}

					break;
				}
				}
				// A package the company does not have shows no days and no price.
				listview_recipe.setVisibility(TextUtils.isEmpty(orderId) ? View.GONE : View.VISIBLE);
				ll_recipe_singleprice.setVisibility(TextUtils.isEmpty(orderId) ? View.GONE : View.VISIBLE);
				if (!TextUtils.isEmpty(orderId)) {
					String json = sp.getString("orderId" + orderId, null);
					if (!TextUtils.isEmpty(json)) {
						showData(json);
					} else {
						getDataFromNet(orderId);
					}
				}
			}
		});
		// The listener is set first, so check() runs it for the intent's package; any other value
		// checks package "1" and also fetches the first order's detail directly.
		if ("1".equals(packageX)) {
			rg_recipes.check(R.id.rb_recipes_a);
		} else if ("2".equals(packageX)) {
			rg_recipes.check(R.id.rb_recipes_b);
		} else {
			rg_recipes.check(R.id.rb_recipes_a);

			String orderId = bean.getOrderList().get(0).getOrderId();
			getDataFromNet(orderId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		// Clearing on stop means a return to this screen fetches the detail again.
		sp.edit().clear().commit();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (call != null) {
			call.cancel();
			call = null;
		}
		super.onDestroy();
	}


}

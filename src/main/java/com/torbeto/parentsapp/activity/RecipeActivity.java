/*
 * Shows the daily meal list and prices for one company's package, chosen with a two-button radio
 * group. The enterprise order bean, the starting package and the company name come in through the
 * intent. Checking a button finds the matching order id in the bean, then renders that order's
 * detail from a SharedPreferences cache or fetches it with an OkHttp POST. Detail JSON is cached
 * per order id only until onStop wipes the preferences file. onDestroy cancels the request still
 * held in call.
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
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.RecipesListAdapter;
import com.torbeto.parentsapp.bean.OrderDetail;
import com.torbeto.parentsapp.bean.PiLiang;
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
 * 食谱
 */
public class RecipeActivity extends Activity implements View.OnClickListener {

	/**
	 * 公司名称
	 */
	private TextView tv_recipe_companyname;
	/**
	 * 单日价格
	 */
	private TextView tv_recipe_singleprice;
	/**
	 * 总合价格
	 */
	private TextView tv_recipe_totalprice;
	/**
	 * 单日价格布局
	 */
	private LinearLayout ll_recipe_singleprice;
	/**
	 * 列表数据
	 */
	private ListView listview_recipe;
	/**
	 * Holds only the most recent request; each getDataFromNet call overwrites it, and onDestroy
	 * cancels whatever it holds then.
	 */
	private Call call;
	private Gson gson;
	/**
	 * 食谱定制
	 */
	private RadioGroup rg_recipes;
	/**
	 * 套餐
	 */
	private String packageX;
	/**
	 * Source of the order list that the radio listener searches for a package's order id; assumed
	 * non-null once a button is checked.
	 */
	private PiLiang.EnterpriseOrderListBean bean;
	private String enterpriseName;
	/**
	 * Preferences file "orderId"; each key is "orderId" plus an order id, and its value is the raw
	 * detail JSON for that order.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe);
		sp = getSharedPreferences("orderId", MODE_PRIVATE);
		gson = new Gson();
		Intent intent = getIntent();
		bean = (PiLiang.EnterpriseOrderListBean) intent
				.getSerializableExtra("bean");
		packageX = intent.getStringExtra("packageX");
		enterpriseName = intent.getStringExtra("enterpriseName");
		// findViews needs enterpriseName already read, because it writes the company name.
		// setListener comes last because checking a button fires the listener at once, and the
		// listener uses the views, bean and sp.
		findViews();
		setListener();
	}

	/**
	 * Posts the order id to ORDER_DETAIL. On success it caches the raw JSON and renders it. On
	 * failure it only logs, and an error status is neither cached nor shown, so the list keeps
	 * whatever it showed before.
	 */
	private void getDataFromNet(final String orderId) {
		FormEncodingBuilder febuilder = new FormEncodingBuilder();
		febuilder.add("orderId", orderId);
		Request request = new Request.Builder().url(Constants.ORDER_DETAIL)
				.post(febuilder.build()).build();
		call = new OkHttpClient().newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("tag", e.getMessage());
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The body is read before the status check, so an error response is consumed and
				// then dropped.
				final String json = response.body().string();
				if (!response.isSuccessful()) {
					return;
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// For order id "42" the JSON is stored under the key "orderId42", which is
						// the key the radio listener checks before fetching.
						sp.edit().putString("orderId" + orderId, json).commit();
						showData(json);
					}
				});

			}
		});
	}

	/**
	 * Total price is the first entry's daily price times the number of entries; for price "15" and
	 * 20 entries it shows "300元". This needs a non-empty list and an integer price string, or
	 * get(0) or parseInt throws.
	 */
	private void showData(String json) {
		OrderDetail orderDetail = gson.fromJson(json, OrderDetail.class);
		List<OrderDetail.OrderDetailListBean> orderDetailList = orderDetail
				.getOrderDetailList();
		int size = orderDetailList.size();
		String singleprice = orderDetailList.get(0).getPrice();
		tv_recipe_singleprice.setText("价格：" + singleprice + "元/天");
		tv_recipe_totalprice.setText(Integer.parseInt(singleprice) * size
				+ "元");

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
				String orderId = null;
				switch (checkedId) {
				case R.id.rb_recipes_a:
					List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList = bean.getOrderList();
					// When the company's only order is package "2", choosing A hides the list and
					// price; orderId stays null, so the code below keeps them hidden and loads
					// nothing.
					if (orderList.size() == 1
							&& "2".equals(orderList.get(0).getPackageX())) {
						listview_recipe.setVisibility(View.GONE);
						ll_recipe_singleprice.setVisibility(View.GONE);
						break;
					}
					int size = bean.getOrderList().size();

					// The first order whose package is "1" supplies the id; later matches are
					// ignored, and no match leaves orderId null.
					for (int i = 0; i < size; i++) {
						if ("1".equals(bean.getOrderList().get(i).getPackageX())) {
							orderId = bean.getOrderList().get(i).getOrderId();
							break;
						}
					}
					break;
				case R.id.rb_recipes_b:
					size = bean.getOrderList().size();
					for (int i = 0; i < size; i++) {
						if ("2".equals(bean.getOrderList().get(i).getPackageX())) {
							orderId = bean.getOrderList().get(i).getOrderId();
							break;
						}
					}
					break;
				default:
					break;
				}
				// A package the company does not have shows no days and no price.
				listview_recipe.setVisibility(TextUtils.isEmpty(orderId) ? View.GONE : View.VISIBLE);
				ll_recipe_singleprice.setVisibility(TextUtils.isEmpty(orderId) ? View.GONE : View.VISIBLE);
				if (!TextUtils.isEmpty(orderId)) {
					// A cached entry is rendered without a request; a missing or empty one
					// triggers a fetch for that order id.
					String string = sp.getString("orderId" + orderId, null);
					if (!TextUtils.isEmpty(string)) {
						showData(string);
					} else {
						getDataFromNet(orderId);
					}
				}
			}
		});
		// Checking a button in code fires the listener, which loads the starting package. Any
		// other packageX leaves both buttons unchecked and nothing loaded.
		if ("1".equals(packageX)) {
			rg_recipes.check(R.id.rb_recipes_a);
		} else if ("2".equals(packageX)) {
			rg_recipes.check(R.id.rb_recipes_b);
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
		// Clears every cached detail whenever the screen stops, so a later selection fetches from
		// the network again.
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

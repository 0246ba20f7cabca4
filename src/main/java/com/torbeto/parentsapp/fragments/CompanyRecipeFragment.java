/*
 * Shows one company's meal packages for a month as a list of dated menu rows with per-day and
 * total price labels, and a RadioGroup switches between the first and last package. A
 * CompanyMessageBean must be passed in through setSbm before the view is created;
 * initofMessageBean then stores the prices, sets the header, loads package 0 through setRadio and
 * installs the radio listener. Each menu is posted for by package id, cached in SPUtils next to
 * that id, parsed with Gson and handed to the single shared adapter. A date label opens
 * TimeSearchActivity, and the returned date drives getBean, whose result reruns initofMessageBean
 * through the handler. Parsing and view updates are moved onto the main thread with runOnUiThread
 * or the handler.
 */
package com.torbeto.parentsapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.TimeSearchActivity;
import com.torbeto.parentsapp.bean.CompanyMessageBean;
import com.torbeto.parentsapp.bean.enterprisePackageListBean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.CustomProgressDialog;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CompanyRecipeFragment extends Fragment {

    ListView listview_company_recipe;
    /**
     * Created lazily by whichever anylizeJson variant runs first and reused afterwards; each load
     * only swaps the bean it reads from.
     */
    Adapter_CompanyMes ac;
    Context context;
    enterprisePackageListBean epbean_0;
    enterprisePackageListBean epbean_1;
    OkHttpClient okHttpClient;
    /**
     * Each field holds only the latest request of its path, because every new request overwrites
     * it, so onDestroy can cancel at most that one. callone and calltwo come from the
     * single-package listener, callthree from getTaocanJson and callfour from getTaocanJson2.
     */
    Call callone;
    Call calltwo;
    Call callthree;
    Call callfour;
    String TAG = "brouse";
    Gson gson;
    //静态变量
    protected static final int GET_BEAN = 1;
    /**
     * GET_BEAN carries the parsed CompanyMessageBean in msg.obj; GET_FAIL carries nothing and
     * leads to the no-data toast.
     */
    protected static final int GET_FAIL = 2;
    String localJson;
    TextView tv_ordertime_company_recipe_fragment;
    TextView tv_price_single_crfragment;
    TextView tv_price_whole_crfragment;
    /**
     * Last date returned by TimeSearchActivity. These keep their values between results and feed
     * the no-data toast text.
     */
    private String year;
    private String month;
    private String day;
    /**
     * Must be set through setSbm before onCreateView runs, since that reads it and indexes its
     * package list without a null check.
     */
    CompanyMessageBean sbm;
    private RadioGroup rg_recipes;
    /**
     * Built lazily by getBean and dismissed and cleared by the handler on either result message,
     * so the next request builds a new one.
     */
    CustomProgressDialog progressDialog;    //加载中进度Dialog
    private LinearLayout ll_bottom;

    public CompanyMessageBean getSbm() {
        return sbm;
    }

    public void setSbm(CompanyMessageBean sbm) {
        this.sbm = sbm;
    }

    /**
     * Order matters: findViews must run before initofMessageBean because that writes to the
     * TextViews and RadioGroup, and gson and context must be set first because a cached menu is
     * parsed and the adapter built synchronously during that call. Inflating with a null parent
     * means the container's layout params are not applied to the root.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.company_recipe_fragment, null, false);
        //ListView和其他的文本初始化
        findViews(view);
        //上下文初始化
        context = App.getInstances();
        //Gson初始化
        gson = new Gson();
        //接收上级界面传过来的CompanyMessageBean对象
        CompanyMessageBean messageBean = getSbm();
        //初始化bean对象
        initofMessageBean(messageBean);
        return view;
    }

    /**
     * Called once from onCreateView and again from the handler for every month fetched by getBean;
     * each call re-reads prices, reloads package 0 and replaces the radio listener.
     */
    public void initofMessageBean(CompanyMessageBean messageBean) {

        // Prices come from the first and last entries of the package list. With three packages,
        // dayprice and wholeprice come from index 0 and dayprice2 and wholeprice2 from index 2;
        // with one package both pairs come from index 0. An empty list would throw here, which is
        // why getBean turns an empty list into GET_FAIL.
        dayprice = messageBean.getEnterprisePackage().get(0).getEnterprisePackageDayPrice();
        wholeprice = messageBean.getEnterprisePackage().get(0).getEnterprisePackagePrice();
        dayprice2 = messageBean.getEnterprisePackage().get(messageBean.getEnterprisePackage().size() - 1).getEnterprisePackageDayPrice();
        wholeprice2 = messageBean.getEnterprisePackage().get(messageBean.getEnterprisePackage().size() - 1).getEnterprisePackagePrice();
        // The header joins the bean's year, month and value; getBean sends the chosen day under
        // the form key "value".
        tv_ordertime_company_recipe_fragment.setText(messageBean.getYear() + "年" + messageBean.getMonth() + "月(" + messageBean.getValue() + ")");
        //配置两个单选按钮
        setRadio(messageBean);
        //给RadioGroup设置监听器
        setListener(messageBean);

    }
    /**
     * Kept as strings and joined directly into the price labels; the first pair belongs to radio
     * a, the second to radio b.
     */
    String dayprice;
    String wholeprice;
    String dayprice2;
    String wholeprice2;

    private void setListener(final CompanyMessageBean combean) {
        // Two modes. With more than one package, radio a shows the first package and radio b the
        // last. With exactly one package, the "A" test on its name decides which radio shows it,
        // and the other radio hides the list and prices.
        if (combean.getEnterprisePackage().size() > 1) {
            rg_recipes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_recipes_a:
                            // count 1 makes anylizeJson pick the price pair by aorb: true gives
                            // dayprice and wholeprice and checks radio a again.
                            getTaocanJson(combean.getEnterprisePackage().get(0).getEnterprisePackageId(),
                                    1,true);
                            break;
                        case R.id.rb_recipes_b:
                            // aorb false makes anylizeJson show dayprice2 and wholeprice2 and
                            // check radio b, matching the last package loaded here.
                            getTaocanJson2(combean.getEnterprisePackage().get(combean.getEnterprisePackage().size() - 1).getEnterprisePackageId(),
                                    1,false);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            rg_recipes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {

                        case R.id.rb_recipes_a:
                            rg_recipes.check(R.id.rb_recipes_a);
                            // A name containing "A" means the lone package belongs to radio a;
                            // otherwise radio a has nothing to show and hides the list and both
                            // prices.
                            if (combean.getEnterprisePackage().get(0).getEnterprisePackageName().contains("A")) {
                                String taocan1json = (String) SPUtils.get(getContext(), "taocan1", "");
                                // Same cache test as getTaocanJson, written out inline, with the
                                // request kept in callone.
                                if (taocan1json.isEmpty() || !combean.getEnterprisePackage().get(0).getEnterprisePackageId().equals(SPUtils.get(getContext(), "taocan1id", ""))) {
                                    FormEncodingBuilder builder = new FormEncodingBuilder();
                                    builder.add("enterprisePackageId", combean.getEnterprisePackage().get(0).getEnterprisePackageId());
                                    Request request = new Request.Builder().url(Constants.COMPANY_TAOCANMENU).post(builder.build()).build();
                                    callone = new OkHttpClient().newCall(request);
                                    callone.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Request request, IOException e) {

                                        }

                                        @Override
                                        public void onResponse(Response response) throws IOException {
                                            // The body is read before the status test; an error
                                            // response's body is simply dropped and nothing is
                                            // stored.
                                            final String json = response.body().string();
                                            if (!response.isSuccessful()) {
                                                return;
                                            }
                                            // The stored JSON and id are written before the
                                            // activity check, so a response that arrives after the
                                            // fragment is detached is still cached for the next
                                            // load.
                                            SPUtils.put(getContext(), "taocan1", json);
                                            SPUtils.put(getContext(), "taocan1id", combean.getEnterprisePackage().get(0).getEnterprisePackageId());
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        anylizeJson_singleA(json,true);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    anylizeJson_singleA(taocan1json,true);
                                }
                            } else {
                                anylizeJson_singleA("",false);
                            }
                            break;

                        case R.id.rb_recipes_b:
                            rg_recipes.check(R.id.rb_recipes_b);
                            // Mirror of radio a: a lone package named with "A" has nothing under
                            // radio b, so the list and prices are hidden.
                            if (combean.getEnterprisePackage().get(0).getEnterprisePackageName().contains("A")) {
                                anylizeJson_singleB("",false);
                            } else {
                                String taocan2json = (String) SPUtils.get(App.getInstances(), "taocan2", "");
                                // The lone package is still looked up by index 0, but here it is
                                // cached under the taocan2 keys rather than taocan1.
                                if (taocan2json.isEmpty() || !combean.getEnterprisePackage().get(0).getEnterprisePackageId().equals(SPUtils.get(App.getInstances(), "taocan2id", ""))) {
                                    FormEncodingBuilder builder = new FormEncodingBuilder();
                                    builder.add("enterprisePackageId", combean.getEnterprisePackage().get(0).getEnterprisePackageId());
                                    Request request = new Request.Builder().url(Constants.COMPANY_TAOCANMENU).post(builder.build()).build();
                                    calltwo = new OkHttpClient().newCall(request);
                                    calltwo.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Request request, IOException e) {

                                        }

                                        @Override
                                        public void onResponse(Response response) throws IOException {
                                            final String json = response.body().string();
                                            if (!response.isSuccessful()) {
                                                return;
                                            }
                                            SPUtils.put(App.getInstances(), "taocan2", json);
                                            SPUtils.put(App.getInstances(), "taocan2id", combean.getEnterprisePackage().get(0).getEnterprisePackageId());
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        anylizeJson_singleB(json,true);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    anylizeJson_singleB(taocan2json,true);
                                }

                            }
                            break;

                        default:
                            break;
                    }
                }
            });
        }

    }


    private void findViews(View view) {
        //获取listview控件
        listview_company_recipe = (ListView) view.findViewById(R.id.listview_company_recipe);
        // Looks up the list, the price labels, the radio group and the date label. Any layout id
        // renamed in company_recipe_fragment must change here too.
        listview_company_recipe.setFocusable(false);
        tv_ordertime_company_recipe_fragment = (TextView) view.findViewById(R.id.tv_ordertime_company_recipe_fragment);
        tv_price_single_crfragment = (TextView) view.findViewById(R.id.tv_price_single_crfragment);
        tv_price_whole_crfragment = (TextView) view.findViewById(R.id.tv_price_whole_crfragment);
        TextView tochoicedateactivity = (TextView) view.findViewById(R.id.tochoicedateactivity);
        // Request code 0 is what onActivityResult tests for before reading the date extras.
        tochoicedateactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("brouse", "datechoic");
                Intent intent = new Intent(CompanyRecipeFragment.this.getContext(), TimeSearchActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        // The radio group is looked up by rg_recipes_2, while the listener compares against
        // rb_recipes_a and rb_recipes_b.
        rg_recipes = (RadioGroup) view.findViewById(R.id.rg_recipes_2);
    }

    /**
     * "taocan1" acts as a persistent cache, kept with its package's id in "taocan1id". Once it holds
     * a response, that stored menu is used while enterprisePackageId is that id.
     */
    private void getTaocanJson(String enterprisePackageId, final int count,final boolean aorb) {
        String taocan1json = (String) SPUtils.get(getContext(), "taocan1", "");
        // A miss is either no stored JSON or a stored id that differs from the requested one.
        // Since the key holds one package at a time, moving to another month whose package ids
        // differ always refetches.
        if (taocan1json.isEmpty() || !enterprisePackageId.equals(SPUtils.get(getContext(), "taocan1id", ""))) {
            //套餐1联网获取
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("enterprisePackageId", enterprisePackageId);
            Request request = new Request.Builder().url(Constants.COMPANY_TAOCANMENU).post(builder.build()).build();
            // A new OkHttpClient is built for each request; only the Call is kept, so that
            // onDestroy can cancel it.
            callthree = new OkHttpClient().newCall(request);
            // A failed request, or one answered with an error status, is silently ignored and not
            // kept. The list and prices keep whatever they showed before.
            callthree.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String json = response.body().string();
                    if (!response.isSuccessful()) {
                        return;
                    }
                    SPUtils.put(App.getInstances(), "taocan1", json);
                    // The id is stored with the JSON so that a later request for another package
                    // is not answered from this cache.
                    SPUtils.put(App.getInstances(), "taocan1id", enterprisePackageId);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The count and aorb given by the caller pass through unchanged to
                                // choose the radio and price pair once the menu arrives.
                                anylizeJson(json, count,aorb);
                            }
                        });
                    }
                }
            });

        } else {
            anylizeJson(taocan1json, count,aorb);
        }
    }

    /**
     * Same flow as getTaocanJson, but it uses the "taocan2" and "taocan2id" keys and keeps its call
     * in callfour.
     */
    private void getTaocanJson2(String enterprisePackageId, final int count, final boolean aorb) {
        // Cache miss test is the same as in getTaocanJson, against the taocan2 keys.
        String taocan2json = (String) SPUtils.get(getContext(), "taocan2", "");
        if (taocan2json.isEmpty() || !enterprisePackageId.equals(SPUtils.get(getContext(), "taocan2id", ""))) {
            //套餐2联网获取
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("enterprisePackageId", enterprisePackageId);
            Request request = new Request.Builder().url(Constants.COMPANY_TAOCANMENU).post(builder.build()).build();
            callfour = new OkHttpClient().newCall(request);
            callfour.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String json = response.body().string();
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // Writes through getContext, where getTaocanJson writes through
                    // App.getInstances.
                    SPUtils.put(getContext(), "taocan2", json);
                    SPUtils.put(getContext(), "taocan2id", enterprisePackageId);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                anylizeJson(json, count,aorb);
                            }
                        });
                    }

                }
            });
        } else {
            anylizeJson(taocan2json, count,aorb);
        }
    }

    /**
     * Always loads package 0 under the taocan1 keys, whatever its name. count is the package list
     * size and aorb says whether package 0's name contains "A". With one package whose name lacks
     * "A", count is 1 and aorb false, so anylizeJson checks radio b and shows dayprice2, which
     * equals dayprice because first and last entries coincide.
     */
    private void setRadio(final CompanyMessageBean messageBean) {
        int count = messageBean.getEnterprisePackage().size();
        final boolean aorb = messageBean.getEnterprisePackage().get(0).getEnterprisePackageName().contains("A");
        Log.i(TAG, "setRadio: "+aorb);
        getTaocanJson(messageBean.getEnterprisePackage().get(0).getEnterprisePackageId(),count,aorb);

    }

    /**
     * Parses the menu into a local bean, points the shared adapter at it and rebinds the list,
     * then sets the radio and price labels.
     */
    private void anylizeJson(String json, int count,boolean aorb) {
        // A single package's other radio may have hidden them.
        listview_company_recipe.setVisibility(View.VISIBLE);
        tv_price_single_crfragment.setVisibility(View.VISIBLE);
        tv_price_whole_crfragment.setVisibility(View.VISIBLE);
        enterprisePackageListBean epbean_0 = gson.fromJson(json, enterprisePackageListBean.class);
        Log.i(TAG, "anylizeJson: "+aorb);
        if (ac == null) {
            ac = new Adapter_CompanyMes(context);
        }
        ac.setEpbean(epbean_0);
        listview_company_recipe.setAdapter(ac);
        ac.notifyDataSetChanged();
        // Only count 1 consults aorb. Any larger count always checks radio a with the first price
        // pair, which fits the initial load of package 0.
        if (count == 1) {
            if (aorb) {
                // With the multi-package listener installed, check re-enters it only when the
                // selection actually changes. The follow-up load then hits the cache and checks
                // the same radio again, which ends the cycle.
                rg_recipes.check(R.id.rb_recipes_a);
                tv_price_single_crfragment.setText("价格：" + dayprice + "元/天");
                tv_price_whole_crfragment.setText(wholeprice + "元");
            } else {
                rg_recipes.check(R.id.rb_recipes_b);
                tv_price_single_crfragment.setText("价格：" + dayprice2 + "元/天");
                tv_price_whole_crfragment.setText(wholeprice2 + "元");
            }

        } else {
            rg_recipes.check(R.id.rb_recipes_a);
            tv_price_single_crfragment.setText("价格：" + dayprice + "元/天");
            tv_price_whole_crfragment.setText(wholeprice + "元");
        }

    }

    /**
     * aorb true parses and shows the lone package with the first price pair. false hides the list
     * and both price labels with INVISIBLE, so they keep their layout space and the bottom area
     * does not shift.
     */
    private void anylizeJson_singleA(String json, boolean aorb) {
        if (aorb) {
            listview_company_recipe.setVisibility(View.VISIBLE);
            tv_price_single_crfragment.setVisibility(View.VISIBLE);
            tv_price_whole_crfragment.setVisibility(View.VISIBLE);
            enterprisePackageListBean epbean_0 = gson.fromJson(json, enterprisePackageListBean.class);
            // Logs the parsed bean; a null result from an empty string would throw here.
            Log.i(TAG, "anylizeJson: " + epbean_0.toString());
            if (ac == null) {
                ac = new Adapter_CompanyMes(context);
            }
            ac.setEpbean(epbean_0);
            listview_company_recipe.setAdapter(ac);
            ac.notifyDataSetChanged();
            if (aorb) {
                tv_price_single_crfragment.setText("价格：" + dayprice + "元/天");
                tv_price_whole_crfragment.setText(wholeprice + "元");
            } else {
                tv_price_single_crfragment.setText("价格：" + dayprice2 + "元/天");
                tv_price_whole_crfragment.setText(wholeprice2 + "元");
            }
        } else {
            listview_company_recipe.setVisibility(View.INVISIBLE);
            tv_price_single_crfragment.setVisibility(View.INVISIBLE);
            tv_price_whole_crfragment.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same as anylizeJson_singleA, but shows the second price pair; for a lone package both pairs
     * are read from the same entry.
     */
    private void anylizeJson_singleB(String json, boolean aorb) {
        if (aorb) {
            listview_company_recipe.setVisibility(View.VISIBLE);
            tv_price_single_crfragment.setVisibility(View.VISIBLE);
            tv_price_whole_crfragment.setVisibility(View.VISIBLE);
            enterprisePackageListBean epbean_0 = gson.fromJson(json, enterprisePackageListBean.class);
            if (ac == null) {
                ac = new Adapter_CompanyMes(context);
            }
            ac.setEpbean(epbean_0);
            listview_company_recipe.setAdapter(ac);
            ac.notifyDataSetChanged();
            tv_price_single_crfragment.setText("价格：" + dayprice2 + "元/天");
            tv_price_whole_crfragment.setText(wholeprice2 + "元");
        } else {
            listview_company_recipe.setVisibility(View.INVISIBLE);
            tv_price_single_crfragment.setVisibility(View.INVISIBLE);
            tv_price_whole_crfragment.setVisibility(View.INVISIBLE);
        }

    }

    //接收从TimeSearchActivity返回来的Intent
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with result code 12 replaces the stored date; any other result leaves the
        // previous year, month and day in place.
        if (requestCode == 0 && resultCode == 12) {
            //拿到其中的数据
            year = data.getStringExtra("dateyear");
            month = data.getStringExtra("datemonth");
            day = data.getStringExtra("dateday");


        }
        // Because the date fields persist, a later result that fails the test above still reruns
        // getBean with the last date picked, as long as one has been picked before.
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            // The enterprise id comes from shared preferences; when absent the default "" is sent
            // as the form value.
            String enterpriseID = (String) SPUtils.get(getContext(), "enterpriseId", "");
            getBean(enterpriseID,year,month,day);
        }
    }

    /**
     * Posts enterprise id, year, month and day (sent as "value") and turns the answer into a
     * handler message; the network failure path only shows the busy toast.
     */
    private void getBean(String enterpriseId, String year, String month, String day) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setMessage("正在加载中...");
        }

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("enterpriseId", enterpriseId);
        builder.add("year", year);
        builder.add("month", month);
        builder.add("value", day);
        Request request = new Request.Builder().url(Constants.ENTERPRISEINFO).post(builder.build()).build();
        // The Call is not stored in any field, unlike the menu requests.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // 回调不在主线程，Toast需切回UI线程
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "网络繁忙", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String res = response.body().string();
                Gson gson = new Gson();
                CompanyMessageBean sbm = null;
                try {
                    // Gson returns null for an empty body, and the catch leaves sbm null for
                    // malformed text, so both reach the null test below.
                    sbm = gson.fromJson(res, CompanyMessageBean.class);
                } catch (JsonSyntaxException e) {
                    // an error page: no bean, as an empty body
                }
                if (sbm == null) {
                    // Reuses the failure path with a null exception, so a missing bean shows the
                    // same busy toast as a network error.
                    onFailure(response.request(), null);
                    return;
                }
                Log.i("brouse", sbm.toString());
                // An empty or missing package list is reported as "no data for that month" rather
                // than passed on, because initofMessageBean indexes entry 0.
                if (sbm.getEnterprisePackage() == null || sbm.getEnterprisePackage().size() == 0) {
                    Message msg = Message.obtain();
                    msg.what = GET_FAIL;
                    // The handler is bound to the looper of the thread that builds the fragment,
                    // so handleMessage runs there rather than on OkHttp's callback thread.
                    hanlder.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = GET_BEAN;
                    msg.obj = sbm;
                    hanlder.sendMessage(msg);
                }

            }
        });
    }

    /**
     * Dismisses the dialog before the activity test, so it is closed even when the fragment has
     * already left.
     */
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            super.handleMessage(msg);
            // The month request is not cancelled: its answer can come after the fragment left.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == GET_BEAN) {
                //得到CompanyMessageBean
                CompanyMessageBean messageBean = (CompanyMessageBean) msg.obj;
                // Rebuilds the whole screen for the new month: prices, header, package 0's menu
                // and a fresh radio listener.
                initofMessageBean(messageBean);
            } else {
                // The toast text uses the fragment's date fields, which hold the last date
                // returned by TimeSearchActivity.
                Toast.makeText(getContext(), year + "年" + month + "月份无数据", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callone != null) {
            callone.cancel();
        }
        if (calltwo != null) {
            calltwo.cancel();
        }
        if (callthree != null) {
            callthree.cancel();
        }
        if (callfour != null) {
            callfour.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (calltwo != null) {
            calltwo.cancel();
        }
    }

    /**
     * Holds a row's four views, attached to the row with setTag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView tv_item_recipe_date;
        TextView tv_item_recipe_day;
        TextView tv_item_recipe_food;
        ImageView addpicture;

    }

    /**
     * Reads rows from the enterprisePackageListBean set by setEpbean. getCount dereferences it, so
     * each caller sets the bean before setAdapter.
     */
    class Adapter_CompanyMes extends BaseAdapter {
        private Context context2;
        enterprisePackageListBean epbean;

        public enterprisePackageListBean getEpbean() {
            return epbean;
        }

        public void setEpbean(enterprisePackageListBean epbean) {
            this.epbean = epbean;
        }

        public Adapter_CompanyMes(Context context) {
            this.context2 = context;
            // Assigns the field to itself, so epbean stays null until setEpbean is called.
            epbean = getEpbean();
        }

        @Override
        public int getCount() {
            return epbean.getEnterprisePackageList().size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; getView reads rows straight from the bean
            // by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context2, R.layout.item_taocan_detail, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_item_recipe_date = (TextView) convertView.findViewById(R.id.tv_item_recipe_date_2);
                viewHolder.tv_item_recipe_day = (TextView) convertView.findViewById(R.id.tv_item_recipe_day_2);
                viewHolder.tv_item_recipe_food = (TextView) convertView.findViewById(R.id.tv_item_recipe_food_2);
                viewHolder.addpicture = (ImageView) convertView.findViewById(R.id.addpicture);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_item_recipe_date.setText(epbean.getEnterprisePackageList().get(position).getDate());
            viewHolder.tv_item_recipe_day.setText(epbean.getEnterprisePackageList().get(position).getDay());
            viewHolder.tv_item_recipe_food.setText(epbean.getEnterprisePackageList().get(position).getMain());
            // Uses the fragment's context for Glide, not context2. A recycled row gets a new load
            // into the same ImageView, replacing the picture shown before.
            Glide.with(getContext()).load(epbean.getEnterprisePackageList().get(position).getPicture()).into(viewHolder.addpicture);
            return convertView;
        }
    }
}

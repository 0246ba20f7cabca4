/*
 * Two-page ViewPager screen holding a join list and a share list, with rg_deyu and the pager kept
 * in step both ways. Join data is posted with the stored stuNo to one of two endpoints picked by
 * the "who" preference, at start, when the search box's right drawable is tapped (adding the typed
 * title), and after JoinActivity returns with "commited" set. Share data is requested when page 1
 * is selected and no share response has been shown yet; its category buttons then swap lists held
 * in deyuShare without new requests. Every response is read on OkHttp's thread and parsed with
 * Gson on the main thread through runOnUiThread, and onDestroy cancels the stored join and share
 * calls.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.CloudVpAdapter;
import com.torbeto.parentsapp.adapter.DeyuShareAdapter;
import com.torbeto.parentsapp.adapter.JoinRvAdapter;
import com.torbeto.parentsapp.bean.CloudShare;
import com.torbeto.parentsapp.bean.DeyuJoinBean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.MyDecoration;
import com.torbeto.parentsapp.view.XEditText;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeyuActivity extends FragmentActivity {

    private RadioGroup rg_deyu;
    private ViewPager vp_deyu;
    /**
     * The inflated pages, join at index 0 and share at index 1, matching the positions tested in
     * onPageSelected and set by the rg_deyu listener.
     */
    private List<View> views;
    private RadioGroup rg_share_pager;
    /**
     * Raw list holding the smjy group shown when share data first loads.
     */
    private List list;
    private DeyuShareAdapter adapter;
    private RecyclerView rv_joinpager;
    private RecyclerView rv_sharepager;
    private XEditText et_search;
    private Call callJoin;
    private Call callShare;
    /**
     * Becomes true only in showShareData; while it is true getShareDataFromNet sends nothing, so
     * later visits to page 1 reuse the loaded data.
     */
    private boolean isNet = false;
    /**
     * Null until a share response is parsed; the category listener does nothing while it is null.
     */
    private CloudShare deyuShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deyu);
        findViews();
        initView();
        // The join request is sent before setListener runs, but its result is applied later on the
        // main thread, so the order does not affect the views.
        getJoinDataFromNet();
        setListener();
    }

    private void findViews() {
        rg_deyu = (RadioGroup) findViewById(R.id.rg_deyu);
        vp_deyu = (ViewPager) findViewById(R.id.vp_deyu);

    }

    private void initView() {
        views = new ArrayList<>();
        // Pages are inflated without a parent and handed to CloudVpAdapter, which places them by
        // index.
        View view_join = LayoutInflater.from(this).inflate(R.layout.join_pager, null, false);
        rv_joinpager = (RecyclerView) view_join.
                findViewById(R.id.rv_joinpager);
        et_search = (XEditText) view_join
                .findViewById(R.id.et_search);
        // A tap on the search box's right drawable runs the titled search in
        // DrawableRightClickListener.
        et_search.setDrawableRightListener(new DrawableRightClickListener());
        views.add(view_join);
        View view_share = LayoutInflater.from(this).inflate(R.layout.share_pager, null, false);
        rg_share_pager = (RadioGroup) view_share.findViewById(R.id.rg_share_pager);
        rv_sharepager = (RecyclerView) view_share
                .findViewById(R.id.rv_sharepager);
        // rb_life is checked before setListener attaches the category listener, so no refresh
        // fires here; it only marks the default category that showShareData fills with getSmjy.
        rg_share_pager.check(R.id.rb_life);
        views.add(view_share);
        vp_deyu.setAdapter(new CloudVpAdapter(views));
    }

    /**
     * 设置监听
     */
    private void setListener() {
        vp_deyu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page checks its button; the rg_deyu listener then calls
                // setCurrentItem with the page already shown.
                if (position == 0) {
                    rg_deyu.check(R.id.rb_deyu_join);
                } else if (position == 1) {
                    rg_deyu.check(R.id.rb_deyu_share);
                    // Both paths to the share page, swiping or tapping rb_deyu_share (which calls
                    // setCurrentItem(1)), reach this fetch.
                    getShareDataFromNet();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rg_deyu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_deyu_join:
                        vp_deyu.setCurrentItem(0);
                        break;
                    case R.id.rb_deyu_share:
                        vp_deyu.setCurrentItem(1);
                        break;
                }
            }
        });
        rg_share_pager.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Taps before the share data and adapter exist are ignored.
                if (adapter != null && deyuShare != null) {
                    switch (i) {
                        case R.id.rb_life:
                            adapter.fresh(deyuShare.getSmjy());
                            break;
                        case R.id.rb_habit:
                            adapter.fresh(deyuShare.getXgyc());
                            break;
                        case R.id.rb_law:
                            adapter.fresh(deyuShare.getFlfg());;
                            break;
                        case R.id.rb_morality:
                            adapter.fresh(deyuShare.getSxpd());
                            break;
                        case R.id.rb_else:
                            adapter.fresh(deyuShare.getQt());
                            break;
                    }
                }
            }
        });
        // Checked after the listener is set, so it runs setCurrentItem(0) and starts on the join
        // page.
        rg_deyu.check(R.id.rb_deyu_join);
    }

    /**
     * 活动的通讯
     */
    private void getJoinDataFromNet() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // The student number comes from app-wide preferences, with "" when none is stored.
        builder.add("stuNo", SPUtils.get(App.getInstances(), "stuNo", "").toString());
        Request request;
        // A "who" of "1" selects the commentParents endpoint; any other value, or none, selects
        // Constants.HUODONG.
        if (SPUtils.get(this, "who", "").equals("1")) {
            request = new Request.Builder()
                    .url("http://cloud.school.example/Morality/StuAppMorality/commentParents")
                    .post(builder.build())
                    .build();
        } else {
            request = new Request.Builder()
                    .url(Constants.HUODONG)
                    .post(builder.build())
                    .build();
        }
        callJoin = new OkHttpClient().newCall(request);
        callJoin.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Read on OkHttp's thread; the parse and the view updates run on the main thread.
                final String json = response.body().string();
                DeyuActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showJoinData(json);
                    }
                });
            }
        });
    }

    private void showJoinData(String json) {
        // Each call parses a fresh task list and builds a new adapter, so a search or refresh
        // replaces the whole list rather than appending.
        DeyuJoinBean deyuJoinBean = new Gson().fromJson(json, DeyuJoinBean.class);
        final List<DeyuJoinBean.TaskListBean> taskList = deyuJoinBean
                .getTaskList();
        rv_joinpager.setLayoutManager(new LinearLayoutManager(this));
        rv_joinpager
                .addItemDecoration(new MyDecoration(this,
                        LinearLayoutManager.VERTICAL));
        JoinRvAdapter adapter = new JoinRvAdapter(this, taskList);
        rv_joinpager.setAdapter(adapter);
        // 列表条目设置点击事件
        adapter.setOnJoinItemClickListener(new JoinRvAdapter.OnJoinItemClickListener() {
            @Override
            public void OnJoinItemClick(View v, int position) {
                Intent intent = new Intent(DeyuActivity.this,
                        JoinActivity.class);
                // JoinActivity receives the task id of the tapped row.
                intent.putExtra("taskId", taskList.get(position).getTaskId());
                // 如果已评价,则跳入展示评价
                if ("已评价".equals(taskList.get(position).getStatus())){
                    intent.putExtra("estimated",true);
                }
                if ("已完成".equals(taskList.get(position).getStatus())){
                    if(SPUtils.get(DeyuActivity.this, "who", "").equals("1")){
                        intent.putExtra("estimated",true);
                    }else{
                        intent.putExtra("estimated",false);
                    }
                }
                if ("进行中".equals(taskList.get(position).getStatus())){
                    intent.putExtra("estimated",false);
                }
                // Request code 0; the result comes back through onActivityResult, which checks
                // only the result code and the "commited" flag.
                startActivityForResult(intent, 0);
            }
        });


    }

    private class DrawableRightClickListener implements XEditText.DrawableRightListener {
        @Override
        public void onDrawableRightClick(View view) {
            // The title is sent as typed, so an empty box still posts an empty title.
            String title = et_search.getText().toString();
            FormEncodingBuilder builder = new FormEncodingBuilder();
            builder.add("stuNo", SPUtils.get(App.getInstances(), "stuNo", "").toString());
            builder.add("title", title);
            Request request;
            if (SPUtils.get(DeyuActivity.this, "who", "").equals("1")) {
                request = new Request.Builder()
                        .url("http://cloud.school.example/Morality/StuAppMorality/commentParents")
                        .post(builder.build())
                        .build();
            }else{
                request = new Request.Builder()
                        .url(Constants.HUODONG)
                        .post(builder.build())
                        .build();
            }

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String json = response.body().string();
                    DeyuActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Search results go through the same showJoinData as the initial load,
                            // after which the soft keyboard is hidden.
                            showJoinData(json);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null) {// 搜索后隐藏软键盘
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                        }
                    });

                }
            });

        }
    }

    /**
     * 分享的通讯
     */
    private void getShareDataFromNet() {
        // isNet turns true only once a response is shown, so selecting page 1 again before the
        // first reply arrives sends another request.
        if (!isNet) {
            Request request;
            if (SPUtils.get(this, "who", "").equals("1")) {
                 // No body is attached, so this request is a GET; "who" picks the endpoint as for
                 // the join list.
                 request = new Request.Builder()
                        .url("http://cloud.school.example/Morality/StuAppMorality/showShareAreaForAndroid")
                        .build();
            }else{
                 request = new Request.Builder()
                        .url(Constants.DEYU_SHARE)
                        .build();

            }

            callShare = new OkHttpClient().newCall(request);
            callShare.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String json = response.body().string();

                    DeyuActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareData(json);
                        }
                    });
                }
            });
        }
    }


    private void showShareData(String json) {
        // Kept in a field so the category listener can switch groups without another request.
        deyuShare = new Gson().fromJson(json, CloudShare.class);
        // The smjy group is shown first, matching rb_life being checked in initView.
        list = deyuShare
                .getSmjy();
        rv_sharepager.setLayoutManager(new LinearLayoutManager(this));
        rv_sharepager.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new DeyuShareAdapter(this, list);
        rv_sharepager.setAdapter(adapter);
        // Set before the loop so any later selection of page 1 skips the fetch.
        isNet = true;
        // Every category button is made clickable once the data has loaded.
        for (int i = 0; i < rg_share_pager.getChildCount(); i++) {
            rg_share_pager.getChildAt(i).setClickable(true);
        }
    }

    /**
     * 如果返回成功评论之后那么刷新页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when JoinActivity returns its RESULT_CODE with "commited" true and the
        // join tab is still the checked one.
        if (resultCode == JoinActivity.RESULT_CODE && data != null) {
            if (data.getBooleanExtra("commited", false)) {
                // 关闭页面后刷新，
                if (rg_deyu.getCheckedRadioButtonId() == R.id.rb_deyu_join) {
                    getJoinDataFromNet();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both stored calls are cancelled before super.onDestroy; the search call is not stored,
        // so it is not cancelled here.
        if (callJoin != null) {
            callJoin.cancel();
            callJoin = null;
        }
        if (callShare != null) {
            callShare.cancel();
            callShare = null;
        }
        super.onDestroy();
    }

}

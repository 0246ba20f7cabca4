/*
 * Shows a two-page screen of cloud activities and a share library, and keeps a RadioGroup and a
 * ViewPager in step. The activity list loads once in onCreate. It reloads when a search is run and
 * when JoinActivity reports a commit. The share library loads each time its page is selected. The
 * "who" preference picks which endpoints are called. Tapping an activity opens JoinActivity with
 * its taskId and an "estimated" flag that depends on the task's status.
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
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.adapter.CloudShareAdapter;
import com.torbeto.parentsapp.adapter.CloudVpAdapter;
import com.torbeto.parentsapp.adapter.JoinRvAdapter;
import com.torbeto.parentsapp.bean.CloudShare;
import com.torbeto.parentsapp.bean.DeyuJoinBean;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.L;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.view.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CloudActivity extends FragmentActivity implements
        XEditText.DrawableLeftListener, XEditText.DrawableRightListener {
    @BindView(R.id.rg_cloud)
    RadioGroup mRgCloud;
    @BindView(R.id.vp_cloud)
    ViewPager mVpCloud;
    @BindView(R.id.text_top)
    TextView mTextTop;
    @BindView(R.id.myordermenu)
    ImageView myordermenu;
    @BindView(R.id.et_search)
    XEditText mEtSearch;
    /**
     * The pages' own RecyclerViews, looked up from the inflated page layouts because they are not
     * in the activity's layout.
     */
    private RecyclerView rv_act_list;
    private RecyclerView rv_sharepager;
    private List<View> views;
    /**
     * Set while a share-library request is in flight, so that reselecting page 1 does not start a
     * second request.
     */
    private boolean isNeting = false;
    private CloudShareAdapter adapter;
    private List list;
    private CloudShare cloudShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        // Binding must come before the lines below, which use the bound views.
        ButterKnife.bind(this);
        mTextTop.setText("云活动");
        myordermenu.setVisibility(View.GONE);
        mEtSearch.setDrawableRightListener(this);
        mEtSearch.setDrawableLeftListener(this);
        // initView must run before getActList, because showActList writes into rv_act_list, which
        // initView creates.
        initView();
        getActList();
        // Runs last; its final check() needs both listeners in place to select page 0 and its
        // radio button.
        setListener();
    }

    private void initView() {
        views = new ArrayList<>();
        // Inflated without a parent because the pager adapter adds the pages to the ViewPager
        // itself.
        View view = LayoutInflater.from(this).inflate(R.layout.act_list, null, false);
        rv_act_list = (RecyclerView) view.findViewById(R.id.rv_act_list);
        views.add(view);

        View view1 = LayoutInflater.from(this).inflate(R.layout.share_pager, null, false);
        rv_sharepager = (RecyclerView) view1.findViewById(R.id.rv_sharepager);
        views.add(view1);
        mVpCloud.setAdapter(new CloudVpAdapter(views));
    }


    private void setListener() {
        mVpCloud.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 asks for share data every time, but the isNeting guard in
                // getShareLibData lets only one request run at once.
                if (position == 0) {
                    mRgCloud.check(R.id.rb_act_list);
                } else if (position == 1) {
                    mRgCloud.check(R.id.rb_share_lib);
                    getShareLibData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRgCloud.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The two listeners call each other, but the loop stops because check() on the
                // already-checked button and setCurrentItem() on the current page do not fire
                // their listeners again.
                switch (i) {
                    case R.id.rb_act_list:
                        mVpCloud.setCurrentItem(0);
                        break;
                    case R.id.rb_share_lib:
                        mVpCloud.setCurrentItem(1);
                        break;

                }
            }
        });

        // Sets the starting tab; through the listener above this also selects page 0.
        mRgCloud.check(R.id.rb_act_list);
    }

    private void getActList() {
        L.e("---> "+SPUtils.get(App.getInstances(),"stuNo","").toString());
        // A "who" value of "1" picks the alternate endpoint; any other value, or a missing one
        // (default ""), picks Constants.HUODONG.
        final String url = SPUtils.get(this, "who", "").equals("1")
                ? "http://morality.example/Morality/StuAppMorality/commentParents" : Constants.HUODONG;
        OkHttpUtils.post().url(url)
                .addParams("stuNo", SPUtils.get(App.getInstances(),"stuNo","").toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showActList(response);
                    }
                });
    }

    private void showActList(final String response) {
        // taskList is a raw List; the click handler below casts each element to
        // DeyuJoinBean.TaskListBean.
        final List taskList = GsonUtils.json2Bean(response, DeyuJoinBean.class).getTaskList();
        // A new layout manager and adapter are set on each call, so every response replaces the
        // previous list.
        rv_act_list.setLayoutManager(new LinearLayoutManager(this));
        JoinRvAdapter joinRvAdapter = new JoinRvAdapter(this, taskList);
        rv_act_list.setAdapter(joinRvAdapter);
        joinRvAdapter.setOnJoinItemClickListener(new JoinRvAdapter.OnJoinItemClickListener() {
            @Override
            public void OnJoinItemClick(View view, int position) {
                Intent intent = new Intent(CloudActivity.this, JoinActivity.class);
                intent.putExtra("taskId", ((DeyuJoinBean.TaskListBean) taskList.get(position)).getTaskId());
                // The status checks are independent; a status that matches none of the three
                // strings adds no "estimated" extra. Example: a completed task with "who" = "1"
                // sends true, and with any other "who" it sends false.
                if ("已评价".equals(((DeyuJoinBean.TaskListBean) taskList.get(position)).getStatus())) {
                    intent.putExtra("estimated", true);
                }
                if ("已完成".equals(((DeyuJoinBean.TaskListBean) taskList.get(position)).getStatus())) {
                    if (SPUtils.get(CloudActivity.this, "who", "").equals("1"))
                        intent.putExtra("estimated", true);
                    else
                        intent.putExtra("estimated", false);
                }
                if ("进行中".equals(((DeyuJoinBean.TaskListBean) taskList.get(position)).getStatus())) {
                    intent.putExtra("estimated", false);
                }
                // Request code 0; the result comes back in onActivityResult, which may reload the
                // list.
                startActivityForResult(intent, 0);
            }
        });
    }

    private void getShareLibData() {
        if (isNeting) return;
        final String url = SPUtils.get(this, "who", "").equals("1")
                ? "http://morality.example/Morality/StuAppMorality/showShareAreaForAndroid" : Constants.DEYU_SHARE;
        // Set before sending, and cleared in onError or after the data is shown, so that the next
        // page selection can try again.
        isNeting = true;
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isNeting = false;
            }

            @Override
            public void onResponse(String response, int i) {
                showShareData(response);
            }
        });
    }

    private void showShareData(String response) {
        // The adapter gets only the smjy list of the parsed response.
        cloudShare = GsonUtils.json2Bean(response, CloudShare.class);
        list = cloudShare.getSmjy();
        rv_sharepager.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CloudShareAdapter(this, list);
        rv_sharepager.setAdapter(adapter);
        isNeting = false;
    }

    @OnClick(R.id.backtoMainApp)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDrawableRightClick(View view) {
        //搜索按钮事件
        String title = mEtSearch.getText().toString();
        // Uses the same endpoint choice and stuNo as getActList and adds the typed title, so the
        // results replace the activity list through showActList.
        final String url = SPUtils.get(this, "who", "").equals("1")
                ? "http://morality.example/Morality/StuAppMorality/commentParents" : Constants.HUODONG;
        OkHttpUtils.post().url(url)
                .addParams("stuNo", SPUtils.get(App.getInstances(),"stuNo","").toString())
                .addParams("title", title).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showActList(response);
                        // The keyboard is hidden only after a response arrives, using the decor
                        // view's window token.
                        InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if(inputMethodManager!=null){
                            inputMethodManager.hideSoftInputFromWindow(CloudActivity.this.getWindow().getDecorView().getWindowToken(), 0) ;
                        }

                    }
                });
    }

    @Override
    public void onDrawableLeftClick(View view) {
        //暂时没有作用--"取消搜索"
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when JoinActivity returns its RESULT_CODE with "commited" set to
        // true and the activity tab is checked; the share tab is not reloaded.
        if (resultCode == JoinActivity.RESULT_CODE && data != null) {
            if (data.getBooleanExtra("commited", false)) {
                //区分在哪个模块
                if (mRgCloud.getCheckedRadioButtonId() == R.id.rb_act_list) {
                    //云活动中提交, 只做刷新的处理
                    getActList();
                }
            }
        }
    }
}

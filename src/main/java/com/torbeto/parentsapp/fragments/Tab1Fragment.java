/*
 * Builds the home tab: an image banner, two horizontal icon rows (apps and services) and a list of
 * hot resources loaded from the server. onCreateView fills the label and icon arrays, finds the
 * views, attaches adapters, starts the hot-list request and then wires the click handlers, in that
 * order, because each step uses fields the one before it sets. The isFresh flag is shared between
 * onHeaderRefresh and the network callbacks, so only a pull-to-refresh gets a completion notice.
 * App taps open web pages whose addresses come from SPUtils. The meal-ordering service first asks
 * a remote endpoint whether to show a notice, which may lead to downloading and installing a new
 * APK.
 */
package com.torbeto.parentsapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.DeyuActivity;
import com.torbeto.parentsapp.activity.HeathActivity;
import com.torbeto.parentsapp.activity.LoginActivity;
import com.torbeto.parentsapp.activity.Notice_null_activity;
import com.torbeto.parentsapp.activity.OrderActivity;
import com.torbeto.parentsapp.activity.WebView1Activity;
import com.torbeto.parentsapp.activity.WebView2Activity;
import com.torbeto.parentsapp.activity.WebView_jcys_activity;
import com.torbeto.parentsapp.adapter.HomeHotListAdapter;
import com.torbeto.parentsapp.adapter.HomeRvAdapter;
import com.torbeto.parentsapp.bean.HomeHotBean;
import com.torbeto.parentsapp.pop.YYTanchuangPopwindow;
import com.torbeto.parentsapp.utils.BannerImageLoader;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.GsonUtils;
import com.torbeto.parentsapp.utils.SPUtils;
import com.torbeto.parentsapp.utils.T;
import com.torbeto.parentsapp.view.ChargeDingCan;
import com.torbeto.parentsapp.view.MyListView;
import com.torbeto.parentsapp.view.PullToRefreshView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Implements both refresh listeners for the PullToRefreshView; only the header (pull-down) refresh
 * triggers any work.
 */
public class Tab1Fragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private RecyclerView mAppRecyclerView;
    private HomeRvAdapter mAppRvAdapter;
    private RecyclerView mServiceRecyclerView;
    private HomeRvAdapter mServiceRvAdapter;
    private MyListView hotListView;

    /**
     * Icon resources for the two rows, parallel by index with textApp and textService.
     */
    int[] imagesApp;
    int[] imagesService;

    String[] textApp;
    String[] textService;
    private List<Integer> mbanners = new ArrayList<>();
    private Banner banner;
    PullToRefreshView pull;
    /**
     * One client for the hot-list requests; its timeouts are set in onCreateView before the first
     * call.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * True only between a pull-down refresh and its response or failure; the callbacks read it to
     * end the refresh header and then reset it.
     */
    private boolean isFresh = false;
    /**
     * Download overlay and its progress bar, shown and updated only by getLatestAPK.
     */
    private RelativeLayout rl_downLoading;
    private ProgressBar pb_downLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SPUtils.get(getActivity(), "who", "0").equals("1")){
            textService = new String[]{"德育活动", "体质健康", "名师讲堂", "云视频", "捷成片库"};
        }
        View view = View.inflate(getActivity(), R.layout.tab1_fragment, null);
        // initText must run before setAdapter, because the adapters are built from the arrays it
        // fills.
        initText();
        //设置超时
        okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);

        // Views must be found before setAdapter and getDataFromNet, since both use banner, the
        // recycler views, pull and hotListView.
        findViews(view);
        setAdapter();
        //获取热点资源列表
        getDataFromNet();
        // initEvent comes after setAdapter, because it sets listeners on the two adapters that
        // setAdapter creates.
        initEvent();
        return view;
    }

    /**
     * 填充数据
     */
    private void initText() {
        //应用数据
        textApp = new String[]{"个人资源中心", "任务中心", "课堂记录", "考试分析", "综合评价", "公共资源中心"};
        //为提供服务那一栏
        textService = new String[]{"营养订餐", "德育活动", "体质健康", "名师讲堂", "云视频", "捷成片库"};
        //应用图标
        imagesApp = new int[]{R.drawable.gerenziyuanzhongxin2, R.drawable.zuoyezhongxin2, R.drawable.ketangjilu2, R.drawable.kaoshifenxi2, R.drawable.zonghepingjia2, R.drawable.gonggongziyuanzhongxin2};
        //为提供服务那一栏图标
        imagesService = new int[]{R.drawable.yingyangcan2, R.drawable.deyuhuodong2, R.drawable.tizhijiankang2, R.drawable.mingshijiangtang2, R.drawable.yunshipin2, R.drawable.movie2};
        // With no stored evaluateUrl, the evaluation entry and its icon are dropped, leaving five
        // apps, so the public resource center moves from index 5 to index 4; the offline branch in
        // initEvent undoes this shift.
        if (TextUtils.isEmpty(SPUtils.get(App.getInstances(), "evaluateUrl", "").toString())) {
            textApp = new String[]{"个人资源中心", "任务中心", "课堂记录", "考试分析",  "公共资源中心"};
            //应用图标
            imagesApp = new int[]{R.drawable.gerenziyuanzhongxin2, R.drawable.zuoyezhongxin2, R.drawable.ketangjilu2, R.drawable.kaoshifenxi2, R.drawable.gonggongziyuanzhongxin2};

        }

    }

    /**
     * 网络请求数据
     */
    private void getDataFromNet() {
        // Form body for the hot list: the first page of ten items, with fixed type, order and
        // state values, plus the saved subject filter (empty if none is stored).
        FormEncodingBuilder febuilder = new FormEncodingBuilder();
        febuilder.add("token", Constants.TOKEN);
        febuilder.add("pageNo", "1");
        febuilder.add("pageSize", "10");
        febuilder.add("type", "1");
        febuilder.add("order", "1");
        febuilder.add("state", "3");
        //添加科目筛选
        febuilder.add("subjectIdStr", SPUtils.get(App.getInstances(), "subjectIdStr", "").toString());

        // The endpoint comes from the stored hotResURL value rather than a constant; the default
        // is an empty string.
        Request request = new Request.Builder().url(SPUtils.get(App.getInstances(), "hotResURL", "").toString())
                .post(febuilder.build())
                .build();

        // enqueue runs the callbacks on a background thread, so every view change below is posted
        // with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // getActivity is null once the fragment is detached; returning early keeps the
                // late callback away from views that no longer exist.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a user-started refresh shows feedback; a failure on the first load
                        // leaves the screen unchanged.
                        if (isFresh){
                            pull.onHeaderRefreshComplete();
                            isFresh = false;
                            T.showShort(activity, "刷新失败");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here on the background thread; the string is then captured as
                // final for the UI runnable.
                final String json = response.body().string();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful refresh closes the header and clears the flag before the
                        // list is rebuilt, so the next plain load stays silent.
                        if (isFresh){
                            pull.onHeaderRefreshComplete();
                            T.showShort(activity, "刷新成功");
                            isFresh = false;
                        }
                       // Runs for both the first load and every refresh, replacing the list
                       // contents each time.
                       showData(json);
                    }
                });

            }
        });


    }

    /**
     * 显示热点数据
     *
     * @param json
     */
    private void showData(String json) {
        // Parsing errors are caught and leave homeHotBean null, in which case the list keeps its
        // earlier adapter and contents.
        HomeHotBean homeHotBean = null;
        try {
            homeHotBean = GsonUtils.json2Bean(json, HomeHotBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (homeHotBean != null) {
            //存放热点资源信息的List
            final List<HomeHotBean.ResultBean.ListBean> list = homeHotBean.getResult().getList();
            // A new adapter is attached on each response rather than an old one being updated.
            hotListView.setAdapter(new HomeHotListAdapter(getContext(), list));
            // The listener captures this response's list, so a tapped position always indexes the
            // data that the current adapter shows.
            hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String resourceId = list.get(position).getId();

                    //调到web播放页
                    Intent intent = new Intent(getContext(), WebView1Activity.class);
                    // The play URL is playURL + resourceId + "&stuId=" + stuNo + "&stuName=" + a
                    // name. A stored type of "1" uses stuName, any other type uses parentName; for
                    // example resourceId "42" and stuNo "s1" give playURL + "42&stuId=s1&stuName="
                    // + that name.
                    if (SPUtils.get(getActivity(), "type", "").equals("1")) {       //当类型为学生账号登录时的用户名
                        intent.putExtra("url", (SPUtils.get(App.getInstances(), "playURL", "").toString()) + resourceId + "&stuId=" + SPUtils.get(App.getInstances(), "stuNo", "").toString() + "&stuName=" + SPUtils.get(App.getInstances(), "stuName", "").toString());
                    } else {
                        intent.putExtra("url", (SPUtils.get(App.getInstances(), "playURL", "").toString()) + resourceId + "&stuId=" + SPUtils.get(App.getInstances(), "stuNo", "").toString() + "&stuName=" + SPUtils.get(App.getInstances(), "parentName", "").toString());
                    }
                    startActivity(intent);
                }
            });
        }

    }

    private void initEvent() {
        //应用点击事件监听
        mAppRvAdapter.setOnItemEventClick(new HomeRvAdapter.OnItemEventClick() {
            @Override
            public void ontemEventClick(int postion) {
                Intent intent;
                // The network is checked before opening any page; with no connected network,
                // WebView2Activity is opened in its offline mode instead.
                if (isNetworkAvailable(getActivity())) {
                    String typePostion = textApp[postion];
                    switch (typePostion) {
                        case "个人资源中心":
                            intent = new Intent(getContext(), WebView2Activity.class);
                            intent.putExtra("webUrl", SPUtils.get(getContext(), "userResourceUrl", "").toString());
                            intent.putExtra("ifItem", true);
                            intent.putExtra("title", "个人资源中心");
                            // The position sent is the index in textApp, which for entries after
                            // the evaluation slot differs between the five-item and six-item
                            // lists.
                            intent.putExtra("position", postion);
                            startActivity(intent);
                            break;
                        //任务中心
                        case "任务中心":
                            intent = new Intent(getContext(), WebView2Activity.class);
                            intent.putExtra("ifItem", true);
                            intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "homeworkUrl", "").toString());
                            intent.putExtra("title", "任务中心");
                            intent.putExtra("position", postion);
                            startActivity(intent);
                            break;
                        //课堂记录
                        case "课堂记录":
                            intent = new Intent(getContext(), WebView2Activity.class);
                            intent.putExtra("ifItem", true);
                            intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "lessonUrl", "").toString());
                            intent.putExtra("title", "课堂记录");
                            intent.putExtra("position", postion);
                            startActivity(intent);
                            break;
                        //考试分析
                        case "考试分析":
                            intent = new Intent(getContext(), WebView2Activity.class);
                            intent.putExtra("ifItem", true);
                            intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "analysisUrl", "").toString());
                            intent.putExtra("title", "考试分析");
                            intent.putExtra("position", postion);
                            startActivity(intent);
                            break;
                        //综合评价
                        case "综合评价":
                            intent = new Intent(getContext(), WebView2Activity.class);
                            intent.putExtra("ifItem", true);
                            intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "evaluateUrl", "").toString());
                            intent.putExtra("title", "综合评价");
                            intent.putExtra("position", postion);
                            startActivity(intent);
                            break;
                        //公共资源中心
                        case "公共资源中心":
                            intent = new Intent(getContext(), WebView2Activity.class);
                            intent.putExtra("ifItem", true);
                            intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "commonResourceUrl", "").toString());
                            intent.putExtra("title", "公共资源中心");
                            // The public resource center always sends 5, its index in the full
                            // six-item list, whatever index was tapped.
                            intent.putExtra("position", 5);
                            startActivity(intent);
                            break;

                    }
                } else {
                    intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("title", "withoutInternet");
                    intent.putExtra("ifItem", true);
                    // Offline, the position is mapped back to the full list: in the five-item list
                    // index 4 is the public resource center, so 4 becomes 5; with six items, or
                    // any other index, it passes through unchanged.
                    intent.putExtra("position", textApp.length < 6 && postion == 4 ? 5 : postion);
                    startActivity(intent);
                }
            }
        });
        //服务点击事件监听
        mServiceRvAdapter.setOnItemEventClick(new HomeRvAdapter.OnItemEventClick() {
            @Override
            public void ontemEventClick(int postion) {
                // Dispatched by label for the same reason as the app row, since setAdapter may
                // remove meal ordering and shift the indexes.
                switch (textService[postion]) {
                    case "营养订餐":
                        //营养订餐
                        Link();
                        break;
                    case "德育活动":
                        Intent in = new Intent(getContext(), DeyuActivity.class);
                        startActivity(in);
                        break;
                    case "体质健康":
                        //体质健康
                        Intent tzjk = new Intent(getContext(), HeathActivity.class);
                        startActivity(tzjk);
                        break;
                    case "名师讲堂":
                        //名师讲堂
                        Intent msjt = new Intent(getContext(), Notice_null_activity.class);
                        msjt.putExtra("title","名师讲堂");
                        startActivity(msjt);
                        break;
                    case "云视频":
                        //云视频
                        Intent ysp = new Intent(getContext(), Notice_null_activity.class);
                        ysp.putExtra("title","云视频");
                        startActivity(ysp);
                        break;
                    case "捷成片库":
                        Intent jcyy = new Intent(getContext(), WebView_jcys_activity.class);
                        startActivity(jcyy);
                        break;
                }
            }
        });

    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state; a missing manager, a null array or an empty array gives false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    // Each network's state and type name is printed to standard output while
                    // scanning.
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void setAdapter() {
        // The banner is set up first; it does not depend on the arrays.
        initBanner();
        //应用
        RecyclerView.LayoutManager appLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mAppRecyclerView.setLayoutManager(appLayoutManager);
        mAppRvAdapter = new HomeRvAdapter(getContext(), imagesApp, textApp);
        mAppRecyclerView.setAdapter(mAppRvAdapter);
        //为提供服务那一栏
        RecyclerView.LayoutManager serviceLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // When the stored "who" value is "1", both service arrays are replaced with five-item
        // versions without meal ordering, in matching order, before the adapter is built from
        // them.
        if (SPUtils.get(getActivity(), "who", "0").equals("1")){
            imagesService = new int[]{ R.drawable.deyuhuodong2, R.drawable.tizhijiankang2, R.drawable.mingshijiangtang2, R.drawable.yunshipin2, R.drawable.movie2};
            textService = new String[]{"德育活动", "体质健康", "名师讲堂", "云视频", "捷成片库"};
        }
        mServiceRecyclerView.setLayoutManager(serviceLayoutManager);
        mServiceRvAdapter = new HomeRvAdapter(getContext(), imagesService, textService);
        mServiceRecyclerView.setAdapter(mServiceRvAdapter);
    }


    /**
     * Adds the four banner images to the mbanners field and starts auto-play.
     */
    private void initBanner() {
        mbanners.add(R.drawable.banner1);
        mbanners.add(R.drawable.banner2);
        mbanners.add(R.drawable.banner3);
        mbanners.add(R.drawable.banner4_w);

        banner.setBannerStyle(4);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(mbanners);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Each slide stays for 3000 ms before the banner moves on.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });

    }

    /**
     * Besides finding the views, this registers the fragment as both refresh listeners on pull.
     */
    private void findViews(View view) {
        banner = (Banner) view.findViewById(R.id.tab1_banner);
        pull = (PullToRefreshView) view.findViewById(R.id.pulltorefreshview);
        mAppRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_home_app);
        mServiceRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_home_service);
        hotListView = (MyListView) view.findViewById(R.id.listview_home_hot);
        pb_downLoading = (ProgressBar) view.findViewById(R.id.pb_downLoading);
        rl_downLoading = (RelativeLayout) view.findViewById(R.id.rl_downLoading);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The flag is set before the request so that the callback knows to close the header and
        // show a result.
        isFresh = true;
        getDataFromNet();

    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }
    //营养订餐更新部分
    public void Link(){


        // Posts one fixed parameter to the ordering endpoint; the reply chooses among the three
        // branches in onResponse.
        String url = "http://order.school.example/Api/Index/masterChange?";
        RequestCall buildcall = OkHttpUtils.post().url(url).addParams("no", "170602").build();
        buildcall.execute(new StringCallback() {

            // Kept as a field so that the click listener below can dismiss the update popup it
            // belongs to.
            private YYTanchuangPopwindow bdtcwindow;

            @Override
            public void onError(Call call, Exception e, int id) {

            }



            @Override
            public void onResponse(String orderResult, int id) {

                // An empty reply does nothing. A res of "1" shows an update prompt. A res of "0"
                // with an empty nochange_msg opens OrderActivity directly, and a res of "0" with a
                // message shows that message first. Any other res value shows nothing.
                if(!orderResult.equals("")){
                    ChargeDingCan bean_changes = null;
                    bean_changes = GsonUtils.json2Bean(orderResult, ChargeDingCan.class);
                    if(bean_changes!=null){

                        if(bean_changes.getRes().equals("1")){
                            bdtcwindow = new YYTanchuangPopwindow(getActivity(), bean_changes.getChange_msg(), "立即更新");
                            bdtcwindow.showPopupWindow(pull);
                            bdtcwindow.setOnOrderClickListener(new YYTanchuangPopwindow.OnOrderClickListener() {
                                @Override
                                public void onClickTanchuang() {
                                    // The popup is dismissed before the download starts, which
                                    // restores the window opacity through the listener from
                                    // setpopupdismiss.
                                    bdtcwindow.dismiss();
                                    getLatestAPK();


                                }
                            });
                            // Registered before the window is dimmed, so closing the popup in any
                            // way restores full opacity.
                            setpopupdismiss(bdtcwindow);
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

                            // Dims the whole activity window to 70% opacity behind the popup.
                            lp.alpha = 0.7f;

                            getActivity().getWindow().setAttributes(lp);

                        }else if(bean_changes.getRes().equals("0")&&bean_changes.getNochange_msg().equals("")){
                            Intent intent = new Intent(getContext(), OrderActivity.class);
                            startActivity(intent);
                        }else if(!bean_changes.getNochange_msg().equals("")&&bean_changes.getRes().equals("0")){
                            // A local final popup, separate from the field, because the listener
                            // below must capture it to dismiss it.
                            final YYTanchuangPopwindow bdtcwindow = new YYTanchuangPopwindow(getActivity(), bean_changes.getNochange_msg(), "我知道啦");
                            bdtcwindow.showPopupWindow(pull);
                            bdtcwindow.setOnOrderClickListener(new YYTanchuangPopwindow.OnOrderClickListener() {
                                @Override
                                public void onClickTanchuang() {
                                    // Confirming the notice continues to the ordering screen, as
                                    // the empty-message branch does.
                                    Intent intent = new Intent(getContext(), OrderActivity.class);
                                    startActivity(intent);
                                    bdtcwindow.dismiss();
                                }
                            });
                            setpopupdismiss(bdtcwindow);
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.alpha = 0.7f;
                            getActivity().getWindow().setAttributes(lp);


                        }
                    }
                }
            }
        });
    }

    /**
     * popupwindow隐藏的时候背景恢复
     */
    final void setpopupdismiss(PopupWindow ppwindow) {
        // Sets the window back to full opacity (1.0) on any dismissal, undoing the 0.7 set when
        // the popup opened.
        ppwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }
    final void getLatestAPK(){
        // The overlay stays visible until onError or onResponse hides it.
        rl_downLoading.setVisibility(View.VISIBLE);
        String url = "https://203.0.113.10:8888/resource/app/ParentsApp-release.apk";
        // The file is saved as parent.apk in the root of external storage, replacing any earlier
        // download of the same name.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "parent.apk") {
            // The callback's progress is treated as a fraction and scaled to percent; for example
            // 0.42 sets the bar to 42.
            @Override
            public void inProgress(float progress, long total, int id) {
                //处理进度progress
                pb_downLoading.setProgress((int) (100 * progress));
            }
            @Override
            public void onError(Call call, Exception e, int id) {

                // On a failed download only the overlay is hidden; no message is shown.
                rl_downLoading.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(File file, int id) {

                rl_downLoading.setVisibility(View.GONE);
                // The downloaded file reaches the installer only when
                // LoginActivity.isSignedLikeThisApp returns true for it; otherwise it is deleted
                // and nothing more happens.
                if (!LoginActivity.isSignedLikeThisApp(getContext(), file)) {
                    file.delete();
                    return;
                }
                // ACTION_VIEW with the package-archive MIME type hands the file URI to the system
                // installer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //这里的apk是刚才下载的apk
                intent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        });
    }
}

/*
 * Builds the home grid and sends each tile tap to WebView2Activity. onCreateView inflates the
 * layout. initView then looks up the tile views and sets the assessment tile's visibility from the
 * stored evaluateUrl. initEvent registers this fragment as the click listener for all six tiles,
 * and it must run after initView because it uses the fields initView fills. On a tap, onClick
 * checks connectivity through isNetworkAvailable at that moment and builds an intent with ifItem
 * true and a fixed position for that tile; online it adds webUrl and a display title, offline only
 * the title "withoutInternet".
 */
package com.torbeto.parentsapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.WebView2Activity;
import com.torbeto.parentsapp.utils.SPUtils;

/**
 * Home tab of six tiles. Each tile opens WebView2Activity with a URL read from SPUtils under its
 * own key, or an offline page when no network is connected.
 */
public class Tab2Fragment extends Fragment implements View.OnClickListener {
    /**
     * Tile containers, null until initView runs from onCreateView; initEvent and onClick rely on
     * them being set.
     */
    private LinearLayout
            mResource_center,
            mCommon_resource,
            mClassroom_record,
            massessment,
            mHomeWork_center,
            mexam;
    private LinearLayout ll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the view is not attached here; the fragment framework
        // adds the returned view to the container itself.
        View view = View.inflate(getActivity(), R.layout.tab2_fragment, null);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View view) {
        mResource_center = (LinearLayout) view.findViewById(R.id.resource_center);
        mCommon_resource = (LinearLayout) view.findViewById(R.id.common_resource);
        mClassroom_record = (LinearLayout) view.findViewById(R.id.classroom_record);
        massessment = (LinearLayout) view.findViewById(R.id.assessment);
        mHomeWork_center = (LinearLayout) view.findViewById(R.id.homeWork_center);
        mexam = (LinearLayout) view.findViewById(R.id.exam);
        ll = (LinearLayout) view.findViewById(R.id.ll);

        //如果第一次进入没有获取到评价的接口为空，给隐藏掉
        String evaluateUrl = SPUtils.get(App.getInstances(), "evaluateUrl", "").toString();
        // An empty string here comes either from the "" default when the key is absent or from a
        // stored empty value. The tile is made INVISIBLE rather than GONE, so it keeps its slot
        // and the other tiles do not shift.
        if (TextUtils.isEmpty(evaluateUrl)) {
            massessment.setVisibility(View.INVISIBLE);
        } else {
            massessment.setVisibility(View.VISIBLE);
        }
        massessment.setClickable(TextUtils.isEmpty(evaluateUrl) ? false : true);
    }

    private void initEvent() {
        // Every tile shares this one listener, and onClick tells them apart by view id.
        mResource_center.setOnClickListener(this);
        mCommon_resource.setOnClickListener(this);
        mClassroom_record.setOnClickListener(this);
        massessment.setOnClickListener(this);
        mHomeWork_center.setOnClickListener(this);
        mexam.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The setting keys are read when a tile is tapped, not when the view is built, so a URL
        // saved after onCreateView is still picked up; an absent key sends an empty webUrl.
        // Positions per tile are resource_center 0, homeWork_center 1, classroom_record 2, exam 3,
        // assessment 4 and common_resource 5, so every tile passes a distinct index.
        switch (v.getId()) {
            case R.id.resource_center:
                if (isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("webUrl", SPUtils.get(getContext(), "userResourceUrl", "").toString());
                    intent.putExtra("title", "个人资源中心");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    // In the offline branch no webUrl extra is put and the title is the marker
                    // string "withoutInternet". ifItem and position match the online branch, so
                    // the receiver still gets the same tile index, here 0.
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("title", "withoutInternet");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            case R.id.common_resource:
                if (isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "commonResourceUrl", "").toString());
                    intent.putExtra("title", "公共资源中心");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 5);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("title", "withoutInternet");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 5);
                    startActivity(intent);
                }

                break;
            case R.id.classroom_record:
                if (isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "lessonUrl", "").toString());
                    intent.putExtra("title", "课堂记录");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("title", "withoutInternet");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 2);
                    startActivity(intent);
                }
                break;
            case R.id.homeWork_center:
                if (isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "homeworkUrl", "").toString());
                    intent.putExtra("title", "任务中心");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("title", "withoutInternet");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
                break;
            case R.id.exam:
                if (isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "analysisUrl", "").toString());
                    intent.putExtra("title", "考试分析");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("title", "withoutInternet");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 3);
                    startActivity(intent);
                }
                break;
            case R.id.assessment:
                if (isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    // Reads the same evaluateUrl key that initView checked to decide this tile's
                    // visibility.
                    intent.putExtra("webUrl", SPUtils.get(App.getInstances(), "evaluateUrl", "").toString());
                    intent.putExtra("title", "综合评价");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 4);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), WebView2Activity.class);
                    intent.putExtra("title", "withoutInternet");
                    intent.putExtra("ifItem", true);
                    intent.putExtra("position", 4);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 判断网络情况
     *
     * @param activity
     * @return false 表示没有网络 true 表示有网络
     */
    public boolean isNetworkAvailable(Activity activity) {
        // The activity must be non-null, because its application context is fetched first. The
        // method walks the NetworkInfo entries and returns true at the first one whose state is
        // CONNECTED. With entries [DISCONNECTED, CONNECTED] it logs both and returns true at index
        // 1. A null manager, a null array or an empty array all give false.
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
                    // Each entry's state and type name are printed to standard output before the
                    // check, up to and including the first connected entry.
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when entries exist but none is CONNECTED, or when the array is null or empty.
        return false;
    }
}

package com.torbeto.parentsapp.adapter;

import android.view.View;

import java.util.List;

/**
 * 德育首页的ViewPager数据: the 活动 and 分享 pages, prebuilt views as the cloud activities' pager has.
 */
public class DeyuVpAdapter extends CloudVpAdapter {

    public DeyuVpAdapter(List<View> views) {
        super(views);
    }
}

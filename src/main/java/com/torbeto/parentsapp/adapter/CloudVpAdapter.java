/*
 * Pages through a fixed list of prebuilt views. Each view is added to the container when its page
 * is created, removed when the page is destroyed, and returned as its own page key.
 */
package com.torbeto.parentsapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 说明:云资源分享首页的ViewPager数据
 */
public class CloudVpAdapter extends PagerAdapter {

    private List<View> views;


    public CloudVpAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null view list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}

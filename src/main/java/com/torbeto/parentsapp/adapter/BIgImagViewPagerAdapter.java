/*
 * Pages through a list of images, one zoomable PhotoView per page loaded with Glide. Each page
 * view is its own pager key, so identity links the pager's objects to its views.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class BIgImagViewPagerAdapter extends PagerAdapter {

    List<String> readfileList;
    Context context;
    public BIgImagViewPagerAdapter(List<String> readfileList, Context context) {
        this.readfileList = readfileList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One page per string. An empty list gives no pages.
        return readfileList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is created for each page, and nothing is recycled between pages.
        PhotoView view =new PhotoView(context);
        // Turns on the PhotoView's zoom gestures for this page.
        view.enable();
        String imagpath = readfileList.get(position);
        Glide.with(context)
                .load(imagpath)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
        // The view must be added to the container before it is returned. The pager does not add
        // it.
        container.addView(view);
        // Returning the view itself makes the identity check in isViewFromObject work.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}

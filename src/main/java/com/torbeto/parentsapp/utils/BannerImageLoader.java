/*
 * Loads each banner item with Glide by casting it to an Integer resource id, so any other item
 * type fails with a ClassCastException.
 */
package com.torbeto.parentsapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        int resId = (Integer)path;
        Glide.with(context).load(resId).into(imageView);
    }
}

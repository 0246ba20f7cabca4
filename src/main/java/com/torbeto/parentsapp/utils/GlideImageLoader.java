/*
 * Static helpers that load an image into an ImageView through Glide, tied to the given Context;
 * the URL and resource-id loaders keep the source data in Glide's disk cache, while loadAll keeps
 * no disk copy and fades the image in.
 */
package com.torbeto.parentsapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader {

    /**
     * 加载图片
     */
    public static void load(Context context, String url, ImageView imageView){
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
    /**
     * 加载资源图片
     */
    public static void load(Context context, int rid, ImageView imageView){
        Glide.with(context)
                .load(rid)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static void loadAll(Context context, String url, ImageView imageView){
        // With disk caching off, each call fetches the URL again unless the memory cache still
        // holds it.
        Glide.with(context)
                .load(url)
                .crossFade()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}

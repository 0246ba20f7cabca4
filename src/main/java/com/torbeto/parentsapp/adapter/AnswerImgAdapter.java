/*
 * Shows picked album images in a list or grid. Each cell shows one image and hides the delete
 * icon, so the cells are display-only.
 */
package com.torbeto.parentsapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torbeto.parentsapp.R;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public class AnswerImgAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so outside changes show up after notifyDataSetChanged.
     */
    public ArrayList<AlbumFile> albumFiles;
    public Activity mActivity;

    public AnswerImgAdapter(ArrayList<AlbumFile> albumFiles, Activity activity) {

        this.albumFiles = albumFiles;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return albumFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return albumFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // A new view is inflated on every call and convertView is ignored, so no cell is reused.
        convertView = inflater.inflate(R.layout.select_img_item, parent, false);
        ImageView img_content = (ImageView) convertView.findViewById(R.id.select_img_content);
        ImageView img_delete = (ImageView) convertView.findViewById(R.id.select_img_delete);
        img_delete.setVisibility(View.GONE);
        // Loads the image from the file's path. SOURCE caches the original data on disk rather
        // than resized copies.
        Glide.with(mActivity)
                .load(albumFiles.get(position).getPath())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_content);
        return convertView;
    }
}

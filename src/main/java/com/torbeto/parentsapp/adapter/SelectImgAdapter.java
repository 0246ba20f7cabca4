/*
 * Drives a grid of picked album images followed by one trailing add-image tile. getCount decides
 * how many cells exist. getView fills each cell with the image at that index or, past the end of
 * the list, with the add placeholder. Each image cell's delete button removes its file from the
 * shared list and refreshes through notifyDataSetChanged(List). The list is held by reference, so
 * removals here also change the caller's list.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torbeto.parentsapp.R;
import com.yanzhenjie.album.AlbumFile;

import java.util.List;

/**
 * 创作问题选择图片Gv适配器
 */
public class SelectImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlbumFile> mAlbumFiles;
    private LayoutInflater inflater;

    public SelectImgAdapter(Context mContext, List<AlbumFile> mAlbumFiles) {
        this.mContext = mContext;
        this.mAlbumFiles = mAlbumFiles;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Starts at one to make room for the add tile. With 3 images the count is 4, and the last
        // cell is the add tile. With 9 images the count is 10, which exceeds 9, so only the 9
        // images are shown and the add tile disappears.
        int count = 1;
        if (mAlbumFiles != null) {
            count = count + mAlbumFiles.size();
        }
        if (count > 9) {
            return mAlbumFiles.size();
        } else {
            return count;
        }
    }

    @Override
    public Object getItem(int position) {
        return mAlbumFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.select_img_item, parent, false);//滚动的item布局
        ImageView select_img_content = view.findViewById(R.id.select_img_content);//item的内容
        ImageView select_img_delete = view.findViewById(R.id.select_img_delete);//item的删除
        // Any index at or beyond the image count can only be the add tile cell.
        if (position < mAlbumFiles.size()) {
            Glide.with(mContext).load(mAlbumFiles.get(position).getPath()).into(select_img_content);
            select_img_delete.setVisibility(View.VISIBLE);
        } else {
            select_img_delete.setVisibility(View.GONE);
            select_img_content.setImageResource(R.drawable.create_question_add_img);
        }
        //每个已选图片右上角的删除按钮
        select_img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This removes from the same list object the adapter reads, so the refresh that
                // follows recounts the cells from it.
                mAlbumFiles.remove(position);
                notifyDataSetChanged(mAlbumFiles);
            }
        });

        return view;
    }

    public void notifyDataSetChanged(List<AlbumFile> mAlbumFiles) {
        this.mAlbumFiles = mAlbumFiles;
        super.notifyDataSetChanged();
    }

}

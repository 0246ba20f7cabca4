/*
 * Shows answer images from a list of paths or URLs. Each cell shows one image with its delete icon
 * hidden. A label in each cell is shown or hidden for every cell alike, depending on the state
 * passed in.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torbeto.parentsapp.R;

import java.util.List;

public class AnswerJiandaImgAdapter extends BaseAdapter {
    private List<String> list;
    private Context mContext;
    /**
     * Read only in getView. Only the value 4 changes the output.
     */
    private int state;

    /**
     * @param list
     * @param context
     * @param state   作为区分点判定是否显示“判”图标  4-判
     */
    public AnswerJiandaImgAdapter(List<String> list, Context context, int state) {
        this.list = list;
        this.mContext = context;
        this.state = state;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new view is inflated for every position and convertView is ignored.
        convertView = inflater.inflate(R.layout.answer_img_item, parent, false);
        ImageView img_content = (ImageView) convertView.findViewById(R.id.select_img_content);
        ImageView img_delete = (ImageView) convertView.findViewById(R.id.select_img_delete);
        TextView textView = convertView.findViewById(R.id.select_img_pagai);
        // The label's visibility is set both ways, so the result does not depend on the layout's
        // default.
        if (state == 4) {
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }
        img_delete.setVisibility(View.GONE);
        // Loads straight from the list string. SOURCE keeps the original download in the disk
        // cache.
        Glide.with(mContext)
                .load(list.get(position))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img_content);

        return convertView;
    }
}

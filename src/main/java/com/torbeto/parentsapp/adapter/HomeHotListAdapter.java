/*
 * Fills a list of shared resources: each row shows subject, title, author, upload day, size, view
 * and collect counts, plus two images chosen by resource type. getView recycles rows through a
 * HomeHotViewHolder, hides the top divider only on the first row, and derives the subject and day
 * by splitting strings from the bean. The bean's objId code selects a small icon and a background
 * picture through two separate switches, so codes can map differently in each.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.HomeHotBean;

import java.util.List;

public class HomeHotListAdapter extends BaseAdapter {
    private Context context;
    List<HomeHotBean.ResultBean.ListBean> list;

    public HomeHotListAdapter(Context context, List<HomeHotBean.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId 0 for every row, so row data is reached only through
        // the list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeHotViewHolder homeHotViewHolder;
        // Rows are inflated only when no view can be reused; the tagged holder saves the lookups
        // on recycled rows.
        if (convertView == null) {
            homeHotViewHolder = new HomeHotViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_hot, null, false);

            homeHotViewHolder.tv_item_homehot_subname = (TextView) convertView.findViewById(R.id
                    .tv_item_homehot_subname);
            homeHotViewHolder.tv_item_homehot_school = (TextView) convertView.findViewById(R.id
                    .tv_item_homehot_school);
            homeHotViewHolder.tv_item_homehot_author = (TextView) convertView.findViewById(R.id
                    .tv_item_homehot_author);
            homeHotViewHolder.tv_item_homehot_time = (TextView) convertView.findViewById(R.id
                    .tv_item_homehot_time);
            homeHotViewHolder.tv_item_homehot_size = (TextView) convertView.findViewById(R.id
                    .tv_item_homehot_size);
            homeHotViewHolder.tv_item_homehot_browse = (TextView) convertView.findViewById(R
                    .id.tv_item_homehot_browse);
            homeHotViewHolder.tv_item_homehot_collect = (TextView) convertView.findViewById(R
                    .id.tv_item_homehot_collect);
            homeHotViewHolder.picture = (ImageView) convertView.findViewById(R.id
                    .iv_item_homehot_picture);
            homeHotViewHolder.iv_item_home_hot = (ImageView) convertView.findViewById(R.id
                    .iv_item_home_hot);

            homeHotViewHolder.divider = convertView.findViewById(R.id.item_divider_top);

            convertView.setTag(homeHotViewHolder);
        } else {
            homeHotViewHolder = (HomeHotViewHolder) convertView.getTag();
        }

        // The divider is set both ways, because a recycled view may have come from either the
        // first row or any other.
        if (position == 0) {
            homeHotViewHolder.divider.setVisibility(View.GONE);
        }else {
            homeHotViewHolder.divider.setVisibility(View.VISIBLE);
        }

        HomeHotBean.ResultBean.ListBean listBean = list.get(position);

        // The third "//"-separated part is the subject shown; example "a//b//c" gives "c". Fewer
        // than three parts makes subject[2] throw.
        String[] subject = listBean.getSubjNames().split("//");
        // Only the part before the first space is shown as the upload time; "X Y" gives "X".
        String[] time = listBean.getCreateDate().split(" ");

        //设置文本
        homeHotViewHolder.tv_item_homehot_school.setText("所属学科：" + subject[2]);
        homeHotViewHolder.tv_item_homehot_subname.setText("资源名称：" + listBean.getTitle());
        homeHotViewHolder.tv_item_homehot_author.setText("作者：" + listBean.getCreateUser());
        homeHotViewHolder.tv_item_homehot_time.setText("上传时间：" + time[0]);
        homeHotViewHolder.tv_item_homehot_size.setText("文件大小：" + listBean.getMr3());
        // The leading space keeps a gap between the label and the count; the trailing empty string
        // only turns the value into text.
        homeHotViewHolder.tv_item_homehot_browse.setText(" " + listBean.getStatistic().getBrowse() + "");
        homeHotViewHolder.tv_item_homehot_collect.setText(" " + listBean.getStatistic().getCollect() + "");

        // Stays 0 for codes with no case here, such as "4", so those rows get resource id 0 for
        // the icon rather than a drawable.
        int image = 0;
        // Switching on a String calls hashCode on it, so objId must not be null.
        switch (listBean.getObjId()) {
            case "1":
                image = R.drawable.m;
                break;
            case "2":
                image = R.drawable.y;
                break;
            case "3":
                image = R.drawable.t;
                break;
            case "5":
                image = R.drawable.p;
                break;
            case "6":
                image = R.drawable.word;
                break;
            case "7":
                image = R.drawable.e;
                break;
            case "8":
                image = R.drawable.s;
                break;
            case "9":
                // Codes "8" and "9" share the same icon, and below they share the same background.
                image = R.drawable.s;
                break;
            case "10":
                image = R.drawable.qt;
                break;
        }

        //设置小图标
        homeHotViewHolder.iv_item_home_hot.setImageResource(image);

        //按资源类型设置背景图
        switch (listBean.getObjId()) {
            // Unlike the icon switch, this one covers "4"; a code outside "1" to "10" sets no
            // background, so a recycled row keeps the picture from its earlier item.
            case "1":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.shipin_);
                break;
            case "2":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.yinpin);
                break;
            case "3":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.tupian);
                break;
            case "4":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.pdf);
                break;
            case "5":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.ppt);
                break;
            case "6":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.word);
                break;
            case "7":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.excel);
                break;
            case "8":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.weike_);
                break;
            case "9":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.weike_);
                break;
            case "10":
                homeHotViewHolder.picture.setBackgroundResource(R.drawable.qita);
                break;
        }


        return convertView;
    }

    /**
     * Caches one row's views; divider is the top separator that is hidden on the first row.
     */
    static class HomeHotViewHolder {
        TextView tv_item_homehot_subname;   //资源名称
        TextView tv_item_homehot_school;    //所属学科
        TextView tv_item_homehot_author;    //作者名字
        TextView tv_item_homehot_time;      //时间
        TextView tv_item_homehot_size;      //大小
        TextView tv_item_homehot_browse;     //浏览量
        TextView tv_item_homehot_collect;    //收藏量
        ImageView picture;              //图片
        ImageView iv_item_home_hot;
        View divider;                       //分割线

    }
}

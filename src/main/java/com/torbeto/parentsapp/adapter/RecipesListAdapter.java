/*
 * Lists order-detail entries as rows of date, weekday and main dish, with a divider shown on every
 * row except the first. The list is held by reference, and null counts as empty.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.OrderDetail;

import java.util.List;

public class RecipesListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetail.OrderDetailListBean> orderDetailList;

    public RecipesListAdapter(Context context, List<OrderDetail.OrderDetailListBean> orderDetailList) {
        this.context = context;
        this.orderDetailList = orderDetailList;
    }

    public int getCount() {
        return orderDetailList == null ? 0 : orderDetailList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The entry is fetched before the holder is set up, so position must be below the list
        // size even when a recycled view is passed in.
        OrderDetail.OrderDetailListBean orderDetailListBean = orderDetailList.get(position);
        RecipeViewHolder holder = null;
        if (convertView == null){
            holder = new RecipeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recipes, null, false);
            holder.tv_item_recipe_date = (TextView) convertView.findViewById(R.id.tv_item_recipe_date);
            holder.tv_item_recipe_day = (TextView) convertView.findViewById(R.id.tv_item_recipe_day);
            holder.tv_item_recipe_food = (TextView) convertView.findViewById(R.id.tv_item_recipe_food);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        }else{
            holder = (RecipeViewHolder) convertView.getTag();
        }
        holder.tv_item_recipe_date.setText(orderDetailListBean.getDate());
        holder.tv_item_recipe_day.setText(orderDetailListBean.getDay());
        holder.tv_item_recipe_food.setText(orderDetailListBean.getMain());

        // Both branches set the visibility because rows are recycled. A view first bound at
        // position 0 with its divider hidden may later be bound to another position, where the
        // divider must show again.
        if (position == 0){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Caches the three text views and the divider so findViewById runs only when a row is first
     * inflated.
     */
    static class RecipeViewHolder{
        TextView tv_item_recipe_date;
        TextView tv_item_recipe_day;
        TextView tv_item_recipe_food;
        View divider;
    }
}

/*
 * Shows one order-detail row per entry in name, filling each row from three lists that share an
 * index. name gives the company text, bean gives the package, price and main dish, and orderedDate
 * gives the date. getCount uses only name, so bean and orderedDate must hold at least as many
 * entries, or getView throws IndexOutOfBoundsException.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.DayOrder;

import java.util.ArrayList;
import java.util.List;

public class PayXiangQingListAdapter extends BaseAdapter {

    private Context context;
    private List<String> name;
    private List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> bean;

    private ArrayList<String> orderedDate;


    public PayXiangQingListAdapter(Context context, List<String> name, List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> bean, ArrayList<String> orderedDate) {
        this.context = context;
        this.name = name;
        this.bean = bean;
        this.orderedDate = orderedDate;

    }

    @Override
    public int getCount() {
        return name == null ? 0 : name.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Child views are inflated and looked up once per row, then reused through the view's tag.
        XiangQingViewHolder holder = null;
        if (convertView == null) {
            holder = new XiangQingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xiangqing, null, false);
            holder.tv_item_xq_date = (TextView) convertView.findViewById(R.id.tv_item_xq_date);
            holder.tv_item_xq_price = (TextView) convertView.findViewById(R.id.tv_item_xq_price);
            holder.tv_item_xq_food = (TextView) convertView.findViewById(R.id.tv_item_xq_food);
            holder.tv_item_xq_company = (TextView) convertView.findViewById(R.id.tv_item_xq_company);

            holder.tv_item_xq_taocan = (TextView) convertView.findViewById(R.id.tv_item_xq_taocan);
            convertView.setTag(holder);
        } else {
            holder = (XiangQingViewHolder) convertView.getTag();
        }
        DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = bean.get(position);
        holder.tv_item_xq_date.setText(orderedDate.get(position));
        String packageX = orderListBean.getPackageX();


        // Package code "1" labels the row 套餐A and "2" labels it 套餐B. Any other value, including
        // null, sets no text, so a recycled row keeps the label it had before.
        if ("1".equals(packageX)) {
            holder.tv_item_xq_taocan.setText("套餐A:");
        }
        if ("2".equals(packageX)) {
            holder.tv_item_xq_taocan.setText("套餐B:");
        }

        // For example, a price of 12 is shown as "￥ 12 元".
        holder.tv_item_xq_price.setText("￥ " + orderListBean.getPrice() + " 元");
        holder.tv_item_xq_food.setText(orderListBean.getMain());
        holder.tv_item_xq_company.setText(name.get(position));
        return convertView;
    }

    static class XiangQingViewHolder {
        TextView tv_item_xq_date;
        TextView tv_item_xq_price;
        TextView tv_item_xq_food;
        TextView tv_item_xq_company;

        TextView tv_item_xq_taocan;

    }
}

/*
 * Binds a list of enterprises to rows that each show the enterprise name and up to two
 * meal-package slots, A and B, filled from that enterprise's order list. getView fills each
 * visible slot and sets its check view's enabled state from the order's enAble flag. Tapping a
 * slot clears enAble on every order of the row stored in selectedPosition, toggles the tapped
 * order, asks the list to redraw and then stores the tapped row. The enAble flags on the shared
 * beans together with selectedPosition form the selection state, and each redraw reads it back.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.DayOrder;

import java.util.List;

public class Second_ChoiceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the click handlers change enAble on the caller's own beans and the
     * caller sees the selection in those objects.
     */
    private List<DayOrder.DayEnterpriseOrderListBean> dayEnterpriseOrderList;
    /**
     * Starts at -1, so the first tap has no earlier row to clear; it is public, so the host can
     * read which row was tapped last.
     */
    public int selectedPosition = -1;// 选中的位置


    public Second_ChoiceListAdapter(Context context, List<DayOrder.DayEnterpriseOrderListBean> dayEnterpriseOrderList){
        this.context = context;
        this.dayEnterpriseOrderList = dayEnterpriseOrderList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of failing in size().
        return dayEnterpriseOrderList == null ? 0 : dayEnterpriseOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers reach the data through the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;
        // A new row gets its views looked up once and kept in a holder on the view's tag; a
        // recycled row reuses that holder and skips the lookups.
        if (convertView == null){
            holder = new ChoiceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice,null,false);
            holder.tv_item_choice_company = (TextView) convertView.findViewById(R.id.tv_item_choice_company);
            holder.rl_choice_a = (RelativeLayout) convertView.findViewById(R.id.rl_choice_a);
            holder.rl_choice_b = (RelativeLayout) convertView.findViewById(R.id.rl_choice_b);
            holder.tv_taocan_a = (TextView) convertView.findViewById(R.id.tv_taocan_a);
            holder.tv_price_a = (TextView) convertView.findViewById(R.id.tv_price_a);
            holder.tv_food_a = (TextView) convertView.findViewById(R.id.tv_food_a);
            holder.tv_item_check_a = (TextView) convertView.findViewById(R.id.tv_item_check_a);
            holder.tv_taocan_b = (TextView) convertView.findViewById(R.id.tv_taocan_b);
            holder.tv_price_b = (TextView) convertView.findViewById(R.id.tv_price_b);
            holder.tv_food_b = (TextView) convertView.findViewById(R.id.tv_food_b);
            holder.tv_item_check_b = (TextView) convertView.findViewById(R.id.tv_item_check_b);
            convertView.setTag(holder);
        }else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }
        final DayOrder.DayEnterpriseOrderListBean dayEnterpriseOrderListBean = dayEnterpriseOrderList.get(position);
        final List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> orderList = dayEnterpriseOrderListBean.getOrderList();
        // Both slots are hidden first because a recycled row may still show a slot from another
        // enterprise; only packages found in this row's orders make a slot visible again.
        holder.rl_choice_a.setVisibility(View.GONE);
        holder.rl_choice_b.setVisibility(View.GONE);
        holder.tv_item_choice_company.setText(dayEnterpriseOrderListBean.getEnterpriseName());
        // Each order is matched by its package value, and both "营养餐" and "1" fill slot A, so if a
        // row has both, the one later in the list overwrites the other's text and listener.
        for (int i = 0;i<orderList.size();i++){
            final DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = orderList.get(i);
            if ("营养餐".equals(orderListBean.getPackageX())){
                holder.rl_choice_a.setVisibility(View.VISIBLE);
                // The check view is only enabled or disabled here; how it looks in each state
                // depends on the item_choice layout.
                holder.tv_item_check_a.setEnabled(orderListBean.isEnAble());
                holder.tv_taocan_a.setText("营养餐");
                holder.tv_price_a.setText(orderListBean.getPrice());
                holder.tv_food_a.setText(orderListBean.getMain());
                // The listener is set again on every bind so that a recycled view reacts for this
                // row's position and order, not the row it last showed.
                holder.rl_choice_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dayEnterpriseOrderList!=null){
                            if (selectedPosition != -1){// 一开始我设置的初始项是-1设置所有item都是未选中
                                // Clearing every order of the previous row keeps at most one row
                                // selected; with selectedPosition 2 and a tap in row 5, all of row
                                // 2's orders become false before row 5 is touched.
                                List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> orderList1 = dayEnterpriseOrderList.get(selectedPosition).getOrderList();
                                for (int i=0;i<orderList1.size();i++){
                                    orderList1.get(i).setEnAble(false);
                                }
                            }
                            // The toggle runs after the clearing, so a second tap on the same slot
                            // first sets it false and then flips it back to true, and it stays
                            // checked.
                            orderListBean.setEnAble(!orderListBean.isEnAble());//点击设置该item状态
                            // The redraw makes getView read the changed enAble flags, so the check
                            // views show the new state.
                            notifyDataSetChanged();
                            selectedPosition = position;
                        }
                    }
                });
            }

            // Package "1" shows the same fields in slot A as the branch above, but with the label
            // 套餐A：.
            if ("1".equals(orderListBean.getPackageX())){
                holder.rl_choice_a.setVisibility(View.VISIBLE);
                holder.tv_item_check_a.setEnabled(orderListBean.isEnAble());
                holder.tv_taocan_a.setText("套餐A：");
                holder.tv_price_a.setText(orderListBean.getPrice());
                holder.tv_food_a.setText(orderListBean.getMain());
                holder.rl_choice_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dayEnterpriseOrderList!=null){
                            if (selectedPosition != -1){// 一开始我设置的初始项是-1设置所有item都是未选中
                                List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> orderList1 = dayEnterpriseOrderList.get(selectedPosition).getOrderList();
                                for (int i=0;i<orderList1.size();i++){
                                    orderList1.get(i).setEnAble(false);
                                }
                            }
                            orderListBean.setEnAble(!orderListBean.isEnAble());//点击设置该item状态
                            notifyDataSetChanged();
                            selectedPosition = position;
                        }
                    }
                });
            }
            // Package "2" is the only value that fills slot B.
            if ("2".equals(orderListBean.getPackageX())){
                holder.rl_choice_b.setVisibility(View.VISIBLE);
                holder.tv_item_check_b.setEnabled(orderListBean.isEnAble());
                holder.tv_taocan_b.setText("套餐B：");
                holder.tv_price_b.setText(orderListBean.getPrice());
                holder.tv_food_b.setText(orderListBean.getMain());
                // This shares the same clear-and-toggle steps as slot A, so picking B in a row
                // where A is checked clears A and checks B.
                holder.rl_choice_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dayEnterpriseOrderList!=null){
                            if (selectedPosition != -1){// 一开始我设置的初始项是-1设置所有item都是未选中
                                List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> orderList1 = dayEnterpriseOrderList.get(selectedPosition).getOrderList();
                                for (int i=0;i<orderList1.size();i++){
                                    orderList1.get(i).setEnAble(false);
                                }
                            }
                            orderListBean.setEnAble(!orderListBean.isEnAble());//点击设置该item状态
                            notifyDataSetChanged();
                            selectedPosition = position;
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Holds the looked-up child views of one inflated row so a recycled row can be bound without
     * searching its view tree again.
     */
    static class ChoiceViewHolder{
        TextView tv_item_choice_company;
        RelativeLayout rl_choice_a;
        RelativeLayout rl_choice_b;
        TextView tv_taocan_a;
        TextView tv_price_a;
        TextView tv_food_a;
        TextView tv_item_check_a;
        TextView tv_taocan_b;
        TextView tv_price_b;
        TextView tv_food_b;
        TextView tv_item_check_b;
    }
}

/*
 * Binds a list of enterprises to rows that each show the enterprise name and up to two
 * meal-package slots, A and B, plus a details link for each slot. Tapping a slot clears enAble on
 * every order of the row stored in selectedPosition, toggles the tapped order, asks the list to
 * redraw and stores the tapped row, and getView reads the flags back into each check view's
 * enabled state. Tapping a details link starts Second_RecipeActivity with the enterprise bean, the
 * package value, the order id and the enterprise name as extras. The beans' enAble flags and
 * selectedPosition are the selection state shared between binds and clicks.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.Second_RecipeActivity;
import com.torbeto.parentsapp.bean.PiLiang;

import java.util.List;

public class Second_ChoiceTaocanListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the click handlers change enAble on the caller's own beans rather than
     * on a copy.
     */
    private List<PiLiang.EnterpriseOrderListBean> enterpriseOrderList;
    /**
     * Starts at -1, so the first tap has no earlier row to clear; after each tap it holds that
     * row's position, and the host can read it because it is public.
     */
    public int selectedPosition = -1;// 选中的位置

    public Second_ChoiceTaocanListAdapter(Context context, List<PiLiang.EnterpriseOrderListBean> enterpriseOrderList){
        this.context = context;
        this.enterpriseOrderList = enterpriseOrderList;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing in size().
        return enterpriseOrderList == null ? 0 : enterpriseOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed; callers use the list they supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceTaocanViewHolder holder;
        // A new row gets its views looked up once and kept in a holder on the view's tag; a
        // recycled row reuses that holder and skips the lookups.
        if (convertView == null){
            holder = new ChoiceTaocanViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chose_taocan_item_layout, null, false);
            holder.chose_taocan_gongsi = (TextView) convertView.findViewById(R.id.chose_taocan_gongsi);
            holder.rl_choice_taocan_a = (RelativeLayout) convertView.findViewById(R.id.rl_choice_taocan_a);
            holder.rl_choice_taocan_b = (RelativeLayout) convertView.findViewById(R.id.rl_choice_taocan_b);
            holder.taocao_name_a = (TextView) convertView.findViewById(R.id.taocao_name_a);
            holder.taocao_price_a = (TextView) convertView.findViewById(R.id.taocao_price_a);
            holder.tv_details_a = (TextView) convertView.findViewById(R.id.tv_details_a);
            holder.tv_item_taocan_check_a = (TextView) convertView.findViewById(R.id.tv_item_taocan_check_a);
            holder.taocao_name_b = (TextView) convertView.findViewById(R.id.taocao_name_b);
            holder.taocao_price_b = (TextView) convertView.findViewById(R.id.taocao_price_b);
            holder.tv_details_b = (TextView) convertView.findViewById(R.id.tv_details_b);
            holder.tv_item_taocan_check_b = (TextView) convertView.findViewById(R.id.tv_item_taocan_check_b);

            convertView.setTag(holder);
        }else {
            holder = (ChoiceTaocanViewHolder) convertView.getTag();
        }
        // These values are final so the anonymous listeners below can capture them; each listener
        // keeps the bean and name of the row it was bound for.
        final PiLiang.EnterpriseOrderListBean enterpriseOrderListBean = enterpriseOrderList.get(position);
        final List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList = enterpriseOrderListBean.getOrderList();
        final String enterpriseName = enterpriseOrderListBean.getEnterpriseName();
        // Both slots are hidden before binding because a recycled row may still show a slot from
        // another enterprise; a slot becomes visible again only if a matching order is found.
        holder.rl_choice_taocan_a.setVisibility(View.GONE);
        holder.rl_choice_taocan_b.setVisibility(View.GONE);
        holder.chose_taocan_gongsi.setText(enterpriseOrderListBean.getEnterpriseName());
        // Each order fills a slot by its package value, and both "营养餐" and "1" fill slot A, so if
        // a row has both, the order later in the list wins the text and both listeners.
        for (int i = 0;i<orderList.size();i++){
            final PiLiang.EnterpriseOrderListBean.OrderListBean orderListBean = orderList.get(i);
            // orderId and packageX are captured per order so the details link sends the values of
            // the order that filled that slot.
            final String orderId = orderListBean.getOrderId();
            final String packageX = orderListBean.getPackageX();
            if ("营养餐".equals(packageX)){
                holder.rl_choice_taocan_a.setVisibility(View.VISIBLE);
                // Only this package shows its price with a "¥ " prefix; the "1" and "2" branches
                // show the raw price string.
                holder.taocao_price_a.setText("¥ "+orderListBean.getPrice());
                holder.tv_item_taocan_check_a.setEnabled(orderListBean.isEnAble());
                holder.taocao_name_a.setText("营养餐");
                // The listener is replaced on every bind, so a recycled view acts for this row's
                // position and order and not for the row it showed before.
                holder.rl_choice_taocan_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enterpriseOrderList!=null){
                            if (selectedPosition != -1){// 一开始我设置的初始项是-1设置所有item都是未选中
                                // Clearing every order of the previous row keeps at most one row
                                // checked; with selectedPosition 0 and a tap in row 3, all of row
                                // 0's orders become false before row 3's order is toggled.
                                List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList1 = enterpriseOrderList.get(selectedPosition).getOrderList();
                                for (int i=0;i<orderList1.size();i++){
                                    orderList1.get(i).setEnAble(false);
                                }
                            }
                            // Because the toggle runs after the clearing, a second tap on the same
                            // slot clears it and then sets it back to true, so it stays checked.
                            orderListBean.setEnAble(!orderListBean.isEnAble());//点击设置该item状态
                            // The redraw makes getView copy the changed enAble flags into the
                            // check views.
                            notifyDataSetChanged();
                            selectedPosition = position;
                        }
                    }
                });
                // The details link works apart from selection: it starts the recipe screen for
                // this order without changing any enAble flag or selectedPosition.
                holder.tv_details_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("brouse","wahaha");
                        Intent intent = new Intent(context,Second_RecipeActivity.class);
                        // Passing the bean through putExtra means its type must be Parcelable or
                        // Serializable; the receiving screen gets it under the key "bean" next to
                        // the three strings.
                        intent.putExtra("bean",enterpriseOrderListBean);
                        intent.putExtra("packageX",packageX);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("enterpriseName",enterpriseName);
                        context.startActivity(intent);
                    }
                });
            }
            // Package "1" fills slot A with the label 套餐A： and its own details link, and its price
            // has no currency prefix.
            if ("1".equals(packageX)){
                holder.rl_choice_taocan_a.setVisibility(View.VISIBLE);
                holder.taocao_price_a.setText(orderListBean.getPrice());
                holder.tv_item_taocan_check_a.setEnabled(orderListBean.isEnAble());
                holder.taocao_name_a.setText("套餐A：");
                holder.rl_choice_taocan_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enterpriseOrderList!=null){
                            // These are the same clear-then-toggle steps as the "营养餐" branch, so
                            // both packages that fill slot A share one selection state.
                            if (selectedPosition != -1){// 一开始我设置的初始项是-1设置所有item都是未选中
                                List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList1 = enterpriseOrderList.get(selectedPosition).getOrderList();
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
                holder.tv_details_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,Second_RecipeActivity.class);
                        intent.putExtra("bean",enterpriseOrderListBean);
                        intent.putExtra("packageX",packageX);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("enterpriseName",enterpriseName);
                        context.startActivity(intent);
                    }
                });
            }
            // Package "2" is the only value that fills slot B, and it uses slot B's own check view
            // and details link.
            if ("2".equals(packageX)){
                holder.rl_choice_taocan_b.setVisibility(View.VISIBLE);
                holder.taocao_price_b.setText(orderListBean.getPrice());
                holder.tv_item_taocan_check_b.setEnabled(orderListBean.isEnAble());
                holder.taocao_name_b.setText("套餐B：");
                holder.rl_choice_taocan_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enterpriseOrderList!=null){
                            // This step clears the previous row, slot A included, so checking B in
                            // a row where A was checked leaves only B checked.
                            if (selectedPosition != -1){// 一开始我设置的初始项是-1设置所有item都是未选中
                                List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList1 = enterpriseOrderList.get(selectedPosition).getOrderList();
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
                // This sends the same four extras as slot A's link, taken from the order that
                // filled slot B.
                holder.tv_details_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,Second_RecipeActivity.class);
                        intent.putExtra("bean",enterpriseOrderListBean);
                        intent.putExtra("packageX",packageX);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("enterpriseName",enterpriseName);
                        context.startActivity(intent);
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
    static class ChoiceTaocanViewHolder{
        TextView chose_taocan_gongsi;
        RelativeLayout rl_choice_taocan_a;
        RelativeLayout rl_choice_taocan_b;
        TextView taocao_name_a;
        TextView taocao_price_a;
        TextView tv_details_a;
        TextView tv_item_taocan_check_a;
        TextView taocao_name_b;
        TextView taocao_price_b;
        TextView tv_details_b;
        TextView tv_item_taocan_check_b;

    }
}

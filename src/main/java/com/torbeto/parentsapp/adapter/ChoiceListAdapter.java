/*
 * Shows one row per enterprise for a day's orders, and lets the user pick at most one package
 * across the whole list. Each row has up to two package slots: A for package code "1" and B for
 * code "2". getView fills a recycled ChoiceViewHolder from the row's order list and gives each
 * visible slot a click listener. That listener clears every enAble flag in the row stored in
 * selectedPosition, toggles the clicked package and redraws the list. The enAble flags on the
 * shared bean list hold the selection, and each bind copies them into the check views' enabled
 * state.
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

public class ChoiceListAdapter extends BaseAdapter {
    private Context context;
    private List<DayOrder.DayEnterpriseOrderListBean> dayEnterpriseOrderList;
    /**
     * Index of the row whose packages were last toggled, or -1 before any click; it is public, so
     * code outside the adapter can read or change it.
     */
    public int selectedPosition = -1;

    public ChoiceListAdapter(Context context, List<DayOrder.DayEnterpriseOrderListBean> orderList) {
        this.context = context;
        this.dayEnterpriseOrderList = orderList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return dayEnterpriseOrderList == null ? 0 : dayEnterpriseOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position returns null and every id is 0, so callers get no item object or stable
        // id from this adapter and must index the bean list themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ChoiceViewHolder choiceViewHolder;
        // A view is inflated only when there is none to recycle; its holder is stored as the tag
        // so later binds can skip the findViewById lookups.
        if (convertView == null){
            choiceViewHolder = new ChoiceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice,null, false);

            choiceViewHolder.tv_item_choice_company = (TextView) convertView.findViewById(R.id.tv_item_choice_company);   //公司

            choiceViewHolder.rl_choice_a = (RelativeLayout) convertView.findViewById(R.id.rl_choice_a);                   //A布局
            choiceViewHolder.rl_choice_b = (RelativeLayout) convertView.findViewById(R.id.rl_choice_b);                   //B布局
            choiceViewHolder.tv_taocan_a = (TextView) convertView.findViewById(R.id.tv_taocan_a);                         //套餐A
            choiceViewHolder.tv_price_a = (TextView) convertView.findViewById(R.id.tv_price_a);                           //套餐A价格
            choiceViewHolder.tv_food_a = (TextView) convertView.findViewById(R.id.tv_food_a);
            choiceViewHolder.tv_item_check_a = (TextView) convertView.findViewById(R.id.tv_item_check_a);

            choiceViewHolder.tv_taocan_b = (TextView) convertView.findViewById(R.id.tv_taocan_b);                         //套餐B
            choiceViewHolder.tv_price_b = (TextView) convertView.findViewById(R.id.tv_price_b);                           //套餐B价格
            choiceViewHolder.tv_food_b = (TextView) convertView.findViewById(R.id.tv_food_b);
            choiceViewHolder.tv_item_check_b = (TextView) convertView.findViewById(R.id.tv_item_check_b);

            convertView.setTag(choiceViewHolder);
        }else {
            choiceViewHolder = (ChoiceViewHolder) convertView.getTag();
        }

        // The position comes from getCount, so it is in range for the same list; getOrderList must
        // not return null because the loop below calls size on it.
        final DayOrder.DayEnterpriseOrderListBean bean = dayEnterpriseOrderList.get(position);
        final List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> listBeen = bean.getOrderList();



        //全部设置为不显示
        choiceViewHolder.rl_choice_a.setVisibility(View.GONE);
        // Both slots are hidden first because a recycled view may still show slots from another
        // enterprise; only package codes found in this row's order list make them visible again.
        choiceViewHolder.rl_choice_b.setVisibility(View.GONE);

        //设置公司
        choiceViewHolder.tv_item_choice_company.setText(bean.getEnterpriseName());

        // A row shows slot A for each order with code "1" and slot B for each with code "2"; other
        // codes show nothing, and if two orders share a code, the later one's text and listener
        // win.
        for (int i = 0; i < listBeen.size(); i++) {
            final DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = listBeen.get(i);
            if ("1".equals(orderListBean.getPackageX())) {                                              //A布局显示
                choiceViewHolder.rl_choice_a.setVisibility(View.VISIBLE);
                // The check view's enabled state mirrors the order's enAble flag, so after
                // notifyDataSetChanged rebinds, the tick follows the flags set in the click
                // handler.
                choiceViewHolder.tv_item_check_a.setEnabled(orderListBean.isEnAble());
                choiceViewHolder.tv_taocan_a.setText("套餐A：");
                choiceViewHolder.tv_price_a.setText(orderListBean.getPrice());
                choiceViewHolder.tv_food_a.setText(orderListBean.getMain());
                // The listener captures this order bean and the row position; it is replaced on
                // every bind, so a recycled view always acts on the bean it currently shows.
                choiceViewHolder.rl_choice_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dayEnterpriseOrderList != null){
                            // The flag is read before clearing because the previous row may be
                            // this same row; clearing first would make the toggle below always
                            // select.
                            boolean enAble = orderListBean.isEnAble();
                            // Only the one row at selectedPosition is cleared, which keeps the
                            // single-selection rule as long as every change goes through these
                            // handlers.
                            if (selectedPosition != -1) {                          //之前有选中的
                                DayOrder.DayEnterpriseOrderListBean bean = dayEnterpriseOrderList.get(selectedPosition);
                                List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> orderList = bean.getOrderList();
                                for (int i = 0; i < orderList.size(); i++) {
                                    DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = orderList.get(i);
                                    orderListBean.setEnAble(false);

                                }
                            }
                            // Worked case: row 2's A is on and selectedPosition is 2. Clicking row
                            // 0's B reads false, clears row 2 and turns B on. Clicking row 0's B
                            // again reads true, clears row 0 and leaves B off.
                            orderListBean.setEnAble(!enAble);
                            notifyDataSetChanged();
                            // After a deselect this still holds the row index rather than -1, so
                            // the next click clears that row again, which does no harm.
                            selectedPosition = position;          //改变选中位置
                        }
                    }
                });
            }

            // Slot B follows the same steps as slot A, writing to the B views; its handler shares
            // selectedPosition, so picking B also clears an earlier A pick.
            if ("2".equals(orderListBean.getPackageX())) {                                      //B布局
                choiceViewHolder.rl_choice_b.setVisibility(View.VISIBLE);
                choiceViewHolder.tv_item_check_b.setEnabled(orderListBean.isEnAble());
                choiceViewHolder.tv_taocan_b.setText("套餐B：");
                choiceViewHolder.tv_price_b.setText(orderListBean.getPrice());
                choiceViewHolder.tv_food_b.setText(orderListBean.getMain());
                choiceViewHolder.rl_choice_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dayEnterpriseOrderList != null){
                            boolean enAble = orderListBean.isEnAble();
                            if (selectedPosition != -1) {                          //之前有选中的
                                DayOrder.DayEnterpriseOrderListBean bean = dayEnterpriseOrderList.get(selectedPosition);
                                List<DayOrder.DayEnterpriseOrderListBean.OrderListBean> orderList = bean.getOrderList();
                                for (int i = 0; i < orderList.size(); i++) {
                                    DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = orderList.get(i);
                                    orderListBean.setEnAble(false);

                                }
                            }
                            orderListBean.setEnAble(!enAble);
                            notifyDataSetChanged();
                            selectedPosition = position;          //改变选中位置
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views; the A and B groups hold matching fields so both slots can be
     * filled the same way.
     */
    static class ChoiceViewHolder{
        TextView tv_item_choice_company;
        //A布局组件
        RelativeLayout rl_choice_a;
        TextView tv_taocan_a;
        TextView tv_price_a;
        TextView tv_food_a;
        TextView tv_item_check_a;
        //B布局组件
        RelativeLayout rl_choice_b;
        TextView tv_taocan_b;
        TextView tv_price_b;
        TextView tv_food_b;
        TextView tv_item_check_b;

    }
}

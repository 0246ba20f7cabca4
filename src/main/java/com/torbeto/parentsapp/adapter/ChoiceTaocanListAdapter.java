/*
 * Lists enterprises for batch package selection, one row each with up to two slots: A for package
 * code "1" and B for code "2". getView fills a recycled ChoiceTaocanViewHolder and gives each
 * visible slot two click targets. One is the slot itself, which keeps at most one package selected
 * across the list through the enAble flags and selectedPosition. The other is a details link that
 * opens RecipeActivity with the enterprise bean, package code, order id and enterprise name as
 * extras. Because the selection lives in the shared bean list's enAble flags, it lasts beyond view
 * recycling, and each bind reads it back into the check views.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.RecipeActivity;
import com.torbeto.parentsapp.bean.PiLiang;

import java.util.List;

/**
 * 批量选择套餐的适配器
 */
public class ChoiceTaocanListAdapter extends BaseAdapter {
    private Context context;
    private List<PiLiang.EnterpriseOrderListBean> enterpriseOrderList;
    /**
     * Index of the enterprise row last toggled, -1 until the first click; public, so code outside
     * the adapter can read or reset it.
     */
    public int selectedPosition = -1;

    public ChoiceTaocanListAdapter(Context context, List<PiLiang.EnterpriseOrderListBean> orderList) {
        this.context = context;
        this.enterpriseOrderList = orderList;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return enterpriseOrderList == null ? 0 : enterpriseOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId give null and 0 for every position, so the bean list is the only
        // way to reach row data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ChoiceTaocanViewHolder choiceViewHolder;
        // New rows are inflated only when no view is offered for reuse; the holder kept in the tag
        // lets recycled rows skip the view lookups.
        if (convertView == null) {
            choiceViewHolder = new ChoiceTaocanViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chose_taocan_item_layout,
                    null, false);
            choiceViewHolder.chose_taocan_gongsi = (TextView) convertView.findViewById(R.id
                    .chose_taocan_gongsi); // 公司
            choiceViewHolder.rl_choice_taocan_a = (RelativeLayout) convertView.findViewById(R.id.rl_choice_taocan_a); // A布局
            choiceViewHolder.rl_choice_taocan_b = (RelativeLayout) convertView.findViewById(R.id.rl_choice_taocan_b); // B布局
            choiceViewHolder.taocao_name_a = (TextView) convertView.findViewById(R.id.taocao_name_a); // 套餐A
            choiceViewHolder.taocao_price_a = (TextView) convertView.findViewById(R.id.taocao_price_a); // 套餐A价格
            choiceViewHolder.tv_details_a = (TextView) convertView.findViewById(R.id.tv_details_a); // 食谱
            choiceViewHolder.tv_item_taocan_check_a = (TextView) convertView.findViewById(R.id.tv_item_taocan_check_a);

            choiceViewHolder.taocao_name_b = (TextView) convertView.findViewById(R.id.taocao_name_b); // 套餐B
            choiceViewHolder.taocao_price_b = (TextView) convertView.findViewById(R.id.taocao_price_b); // 套餐B价格
            choiceViewHolder.tv_details_b = (TextView) convertView.findViewById(R.id.tv_details_b);
            choiceViewHolder.tv_item_taocan_check_b = (TextView) convertView.findViewById(R.id.tv_item_taocan_check_b);

            convertView.setTag(choiceViewHolder);
        } else {
            choiceViewHolder = (ChoiceTaocanViewHolder) convertView.getTag();
        }

        // These finals are captured by the listeners below, so each listener works on the row data
        // bound at this moment, not on whatever the view shows later.
        final PiLiang.EnterpriseOrderListBean enterpriseOrderListBean = enterpriseOrderList.get(position);
        final List<PiLiang.EnterpriseOrderListBean.OrderListBean> listBeen = enterpriseOrderListBean.getOrderList();
        final String enterpriseName = enterpriseOrderListBean.getEnterpriseName();

        //全部设置为不显示
        choiceViewHolder.rl_choice_taocan_a.setVisibility(View.GONE);
        // Both slots start hidden because a recycled view may carry another enterprise's slots;
        // the loop reveals only the codes present in this row.
        choiceViewHolder.rl_choice_taocan_b.setVisibility(View.GONE);

        //设置公司
       choiceViewHolder.chose_taocan_gongsi.setText(enterpriseOrderListBean.getEnterpriseName());

        // Each order with code "1" fills slot A and each with "2" fills slot B; other codes are
        // skipped, and a repeated code lets the last order overwrite the slot and its listeners.
        for (int i = 0; i < listBeen.size(); i++) {
            final PiLiang.EnterpriseOrderListBean.OrderListBean orderListBean = listBeen.get(i);
            final String orderId = orderListBean.getOrderId();
            final String packageX = orderListBean.getPackageX();
            if ("1".equals(packageX)) {                                              //A布局显示
                choiceViewHolder.rl_choice_taocan_a.setVisibility(View.VISIBLE);
                choiceViewHolder.taocao_price_a.setText(orderListBean.getPrice());
                // The check view's enabled flag shows whether this package is the current pick; it
                // is refreshed from enAble on every bind.
                choiceViewHolder.tv_item_taocan_check_a.setEnabled(orderListBean.isEnAble());
                choiceViewHolder.taocao_name_a.setText("套餐A：");
                choiceViewHolder.rl_choice_taocan_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (enterpriseOrderList != null) {
                            // The current flag is read before any clearing, since the row at
                            // selectedPosition can be this row and clearing first would turn the
                            // toggle into an always-select.
                            boolean enAble = orderListBean.isEnAble();
                            // Clearing the whole previous row keeps a single pick across the list;
                            // handlers are the only place flags change here, so only that row can
                            // hold a set flag.
                            if (selectedPosition != -1) {                          //之前有选中的
                                PiLiang.EnterpriseOrderListBean bean = enterpriseOrderList.get(selectedPosition);
                                List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList = bean.getOrderList();
                                for (int i = 0; i < orderList.size(); i++) {
                                    PiLiang.EnterpriseOrderListBean.OrderListBean orderListBean = orderList.get(i);
                                    orderListBean.setEnAble(false);

                                }
                            }
                            // Example: row 1 A on, selectedPosition 1; clicking row 3 B clears row
                            // 1 and turns B on; clicking row 3 B again clears row 3 and leaves it
                            // off, with selectedPosition still 3.
                            orderListBean.setEnAble(!enAble);
                            // The whole list is redrawn, so both the old row and the new row
                            // rebind and pick up their updated check states.
                            notifyDataSetChanged();
                            selectedPosition = position;          //改变选中位置
                        }
                    }
                });


                // The details link opens RecipeActivity. putExtra has no Object overload, so the
                // enterprise bean's type must be Serializable or Parcelable for this to compile.
                choiceViewHolder.tv_details_a.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,RecipeActivity.class);
                        // The full enterprise bean is sent along with the package code, so the
                        // target screen gets both the row and the package chosen from it.
                        intent.putExtra("bean",enterpriseOrderListBean);
                        intent.putExtra("packageX",packageX);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("enterpriseName",enterpriseName);
                        context.startActivity(intent);
                    }
                });

            }

            // Slot B runs the same logic as slot A against the B views, sharing selectedPosition
            // so an A pick and a B pick cancel each other.
            if ("2".equals(packageX)) {                                      //B布局
                choiceViewHolder.rl_choice_taocan_b.setVisibility(View.VISIBLE);
                choiceViewHolder.taocao_price_b.setText(orderListBean.getPrice());

                choiceViewHolder.tv_item_taocan_check_b.setEnabled(orderListBean.isEnAble());
                choiceViewHolder.taocao_name_b.setText("套餐B：");
                choiceViewHolder.rl_choice_taocan_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (enterpriseOrderList != null) {
                            boolean enAble = orderListBean.isEnAble();
                            if (selectedPosition != -1) {                          //之前有选中的
                                PiLiang.EnterpriseOrderListBean bean = enterpriseOrderList.get
                                       (selectedPosition);
                                List<PiLiang.EnterpriseOrderListBean.OrderListBean> orderList =
                                        bean.getOrderList();
                                for (int i = 0; i < orderList.size(); i++) {
                                    PiLiang.EnterpriseOrderListBean.OrderListBean orderListBean =
                                            orderList.get(i);
                                    orderListBean.setEnAble(false);

                                }
                            }
                            orderListBean.setEnAble(!enAble);
                            notifyDataSetChanged();
                            selectedPosition = position;          //改变选中位置
                        }
                    }
                });

                // Same launch as slot A, but packageX carries "2", which tells the two detail
                // links apart.
                choiceViewHolder.tv_details_b.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,RecipeActivity.class);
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
     * Holds the row's views for reuse; the A and B groups mirror each other so both slots are
     * bound by the same steps.
     */
    static class ChoiceTaocanViewHolder {
        TextView chose_taocan_gongsi;
        //A布局组件
        RelativeLayout rl_choice_taocan_a;
        TextView taocao_name_a;
        TextView taocao_price_a;
        TextView tv_details_a;
        TextView tv_item_taocan_check_a;

        //B布局组件
        RelativeLayout rl_choice_taocan_b;
        TextView taocao_name_b;
        TextView taocao_price_b;
        TextView tv_details_b;
        TextView tv_item_taocan_check_b;


    }

}

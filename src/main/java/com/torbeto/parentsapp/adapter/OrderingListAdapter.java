/*
 * Feeds a ListView with one row per unbooked date. A row shows an order button, or, when map has
 * an order for that row's position, the booked meal with package, price, dish and company name.
 * The host OrderingActivity (the context must be one) supplies position-keyed maps through addMap
 * and receives order and edit taps through OnOrderClickListener. Delete asks for confirmation in a
 * dialog, removes the entry from both maps, calls the activity's getPrice and removeDate, and then
 * refreshes. Rows are recycled through a view holder stored in the view's tag.
 */
package com.torbeto.parentsapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.OrderingActivity;
import com.torbeto.parentsapp.bean.DayOrder;
import com.torbeto.parentsapp.bean.OrderDate;
import com.torbeto.parentsapp.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 每日预定界面 adapter
 */

public class OrderingListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDate.NoOrderListBean> noOrderList;
    private OrderingActivity activity;
    /**
     * Order per row, keyed by list position; getView looks it up with map.get(position).
     */
    private HashMap<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean> map = new HashMap<>();
    /**
     * Company name per row, keyed by the same positions as map.
     */
    private HashMap<Integer, String> mapName = new HashMap<>();

    /**
     * 构造函数,传递参数
     *
     * @param context       上下文
     * @param noOrderList   未预定的日期list
     */
    public OrderingListAdapter(Context context,  List<OrderDate.NoOrderListBean> noOrderList) {
        this.context = context;
        this.noOrderList = noOrderList;
        // Throws ClassCastException when the context is not an OrderingActivity.
        activity = (OrderingActivity) context;
    }

    /**
     * 填充预定数据
     *
     * @param map      订餐数据源
     * @param mapName 公司名称
     */
    public void addMap(HashMap<Integer, DayOrder.DayEnterpriseOrderListBean.OrderListBean> map, HashMap<Integer, String> mapName) {
        // Keeps the caller's map objects, so removals made by the delete dialog also show up in
        // the caller's maps.
        this.map = map;
        this.mapName = mapName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return noOrderList == null ? 0 : noOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every index; row data comes from noOrderList and the maps, not from
        // here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OrderingiewHolder holder;
        // Inflates and looks up views only when no recycled view is given; otherwise the holder
        // comes back from the tag.
        if (view == null) {
            holder = new OrderingiewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_ordering, null, false);
            holder.tv_item_ordering_date = (TextView) view.findViewById(R.id.tv_item_ordering_date);//时间
            holder.tv_order = (TextView) view.findViewById(R.id.tv_order);//订餐
            holder.tv_item_ordering_price = (TextView) view.findViewById(R.id.tv_item_ordering_price);
            holder.tv_item_ordering_food = (TextView) view.findViewById(R.id.tv_item_ordering_food);
            holder.tv_item_ordering_company = (TextView) view.findViewById(R.id.tv_item_ordering_company);
            holder.tv_item_ordering_taocan = (TextView) view.findViewById(R.id.tv_item_ordering_taocan);
            holder.rl_item_ordering_bottom = (RelativeLayout) view.findViewById(R.id.rl_item_ordering_bottom);
            holder.rl_item_ordering_top = (RelativeLayout) view.findViewById(R.id.rl_item_ordering_top);
            holder.iv_item_dingcan_del = (ImageView) view.findViewById(R.id.iv_item_dingcan_del);
            holder.iv_item_dingcan_xiugai = (ImageView) view.findViewById(R.id.iv_item_dingcan_xiugai);
            view.setTag(holder);
        } else {
            holder = (OrderingiewHolder) view.getTag();
        }
        // Shows date and day joined by one space.
        holder.tv_item_ordering_date.setText(noOrderList.get(position).getDate() + " " + noOrderList.get(position).getDay());

        // Re-set on every bind so the click reports this row's position rather than the position
        // from an earlier bind of the recycled view.
        holder.tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(position);
                }
            }
        });
        // The position is autoboxed to an Integer key. A missing key and a null-valued key both
        // count as no order.
        if (map.get(position) != null) {
            final DayOrder.DayEnterpriseOrderListBean.OrderListBean orderListBean = map.get(position);
            //删除点击事件
            holder.iv_item_dingcan_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(context)
                            .setTitle("确认删除？")
                            .setView(null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Both maps drop the entry before getPrice and removeDate run.
                                    // notifyDataSetChanged then redraws the row in its unbooked
                                    // form.
                                    map.remove(position);
                                    mapName.remove(position);
                                    //在Activity中删除数据，重新填充
                                    activity.getPrice();
                                    activity.removeDate(position);
                                    notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
            //修改点击事件
            holder.iv_item_dingcan_xiugai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOrderClick(position);
                    }
                }
            });
            // Booked rows get a 35dp grey top bar and unbooked rows a 50dp white one. Both
            // branches set height and color so a recycled view never keeps the other state.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(context, 35));
            holder.rl_item_ordering_top.setLayoutParams(layoutParams);
            holder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#eeeeee"));
            holder.tv_order.setVisibility(View.GONE);
            holder.rl_item_ordering_bottom.setVisibility(View.VISIBLE);
            //订餐
            String packageX = orderListBean.getPackageX();
            // Package "1" is labelled A and "2" is labelled B. Any other value leaves the label
            // with the recycled view's previous text.
            if ("1".equals(packageX)) {
                holder.tv_item_ordering_taocan.setText("套餐A:");
            }
            if ("2".equals(packageX)) {
                holder.tv_item_ordering_taocan.setText("套餐B:");
            }
            // A price of 12, for example, shows as "￥ 12 元".
            holder.tv_item_ordering_price.setText("￥ " + orderListBean.getPrice() + " 元");
            holder.tv_item_ordering_food.setText(orderListBean.getMain());
            holder.tv_item_ordering_company.setText(mapName.get(position));

        } else {
            // Unbooked rows show the order button and hide the meal details.
            holder.tv_order.setVisibility(View.VISIBLE);
            holder.rl_item_ordering_bottom.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(context, 50));
            holder.rl_item_ordering_top.setLayoutParams(layoutParams);
            holder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return view;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    static class OrderingiewHolder {
        TextView tv_item_ordering_date, tv_order;
        TextView tv_item_ordering_price, tv_item_ordering_food, tv_item_ordering_company, tv_item_ordering_taocan;
        RelativeLayout rl_item_ordering_bottom, rl_item_ordering_top;
        ImageView iv_item_dingcan_del, iv_item_dingcan_xiugai;
    }

    /**
     * 定义接口
     */
    public interface OnOrderClickListener {
        void onOrderClick(int position);
    }

    /**
     * 定义全局变量
     */
    public OnOrderClickListener listener;

    /**
     * 设置监听器方法
     *
     * @param l
     */
    public void setOnOrderClickListener(OnOrderClickListener l) {
        // A null argument is ignored, so the current listener stays in place.
        if (l != null) {
            listener = l;
        }
    }
}

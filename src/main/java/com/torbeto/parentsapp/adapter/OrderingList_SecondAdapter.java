/*
 * Binds one row per day of a meal-ordering list, showing the date and weekday, then a layout
 * chosen by two string codes on the entry. When operate is "0" the row shows a greyed order button
 * that does nothing on tap. When operate is "1", the order button opens
 * Second_ChoiceOrderingActivity for a result through the hosting Second_OrderingActivity, and the
 * four action buttons report the row position to an OnOrderClickListener. Within that case, state
 * "0" to "3" decides whether the top order button or the bottom detail panel is visible and which
 * action buttons appear.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.activity.Second_ChoiceOrderingActivity;
import com.torbeto.parentsapp.activity.Second_OrderingActivity;
import com.torbeto.parentsapp.bean.Second_DingCanBean;
import com.torbeto.parentsapp.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;

public class OrderingList_SecondAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference. getCount treats null as empty, but getView indexes it
     * directly, so every position it is given must be below the list size.
     */
    private List<Second_DingCanBean.ArrListEntity> noOrderList;

    private Context context;

    /**
     * Same object as context, cast in the constructor. It is used only to call
     * startActivityForResult, so the result from Second_ChoiceOrderingActivity is delivered to
     * that activity.
     */
    private Second_OrderingActivity activity;

    /**
     * Receives row positions from the four action buttons. It stays null until
     * setOnOrderClickListener is given a non-null value, and each click handler checks for null
     * first, so taps before that do nothing.
     */
    public OnOrderClickListener listener;

    //记录传递过来的位置
    private int mPosition = -1;

    private HashMap<Integer, Second_DingCanBean.ArrListEntity> map = new HashMap<Integer, Second_DingCanBean.ArrListEntity>();
    private HashMap<Integer, String> mapName = new HashMap<Integer, String>();

    /**
     * The context must be a Second_OrderingActivity: the cast throws ClassCastException for any
     * other context, such as an application context.
     */
    public OrderingList_SecondAdapter(Context context, List<Second_DingCanBean.ArrListEntity> noOrderList) {
        this.context = context;
        this.noOrderList = noOrderList;
        this.activity = (Second_OrderingActivity) context;
    }

    /**
     * Calls notifyDataSetChanged, so the list calls getView again for its visible rows.
     */
    public void addMap(HashMap<Integer, Second_DingCanBean.ArrListEntity> map, HashMap<Integer, String> mapName) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return noOrderList == null ? 0 : noOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must read entries from the list they passed in rather than
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated row and cached in a holder stored as the
        // view's tag. Recycled rows reuse that holder, so each branch below must reset every view
        // it depends on.
        OrderingiewHolder holder = null;
        if (convertView == null) {
            holder = new OrderingiewHolder();
            // Inflated without a parent, so the root layout parameters in the XML are not applied
            // during inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordering_second, null, false);
            holder.tv_item_ordering_date = (TextView) convertView.findViewById(R.id.tv_item_ordering_date);
            holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
            holder.tv_itemmessage = (TextView) convertView.findViewById(R.id.tv_itemmessage);
            holder.tv_item_ordering_price = (TextView) convertView.findViewById(R.id.tv_item_ordering_price);
            holder.tv_item_ordering_food = (TextView) convertView.findViewById(R.id.tv_item_ordering_food);
            holder.tv_item_ordering_company = (TextView) convertView.findViewById(R.id.tv_item_ordering_company);

            holder.tv_item_ordering_taocan = (TextView) convertView.findViewById(R.id.tv_item_ordering_taocan);

            holder.tv_item_dingcan_tuiding = (TextView) convertView.findViewById(R.id.tv_item_dingcan_tuiding);
            holder.tv_item_dingcan_tuidingcexiao = (TextView) convertView.findViewById(R.id.tv_item_dingcan_tuidingcexiao);
            holder.rl_item_ordering_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_item_ordering_bottom);
            holder.rl_item_ordering_top = (RelativeLayout) convertView.findViewById(R.id.rl_item_ordering_top);
            holder.iv_item_dingcan_del = (LinearLayout) convertView.findViewById(R.id.iv_item_dingcan_del);
            holder.iv_item_dingcan_xiugai = (LinearLayout) convertView.findViewById(R.id.iv_item_dingcan_xiugai);
            convertView.setTag(holder);
        } else {
            holder = (OrderingiewHolder) convertView.getTag();
        }

        holder.tv_item_ordering_date.setText(noOrderList.get(position).getDate() + " " + noOrderList.get(position).getDay());
        // Operate "0" gives the expired layout: a grey order button, a red note and a hidden
        // bottom panel. equals is called on the returned string, so a null operate throws
        // NullPointerException.
        if (noOrderList.get(position).getOperate().equals("0")) {
            holder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.tv_order.setVisibility(View.VISIBLE);
            holder.rl_item_ordering_bottom.setVisibility(View.GONE);
            holder.tv_order.setText("点餐");
            holder.tv_itemmessage.setText("(已过期操作)");
            holder.tv_itemmessage.setTextColor(Color.parseColor("#F62E31"));
            holder.tv_order.setTextColor(Color.parseColor("#D5D5D5"));
            Drawable nav_up = context.getResources().getDrawable(R.drawable.diancan_grey);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first; here
            // they are a 25dp square converted to pixels for the current screen density.
            nav_up.setBounds(0, 0, DensityUtils.dip2px(App.getInstances(), 25.0F), DensityUtils.dip2px(App.getInstances(), 25.0F));
            holder.tv_order.setCompoundDrawables(nav_up, null, null, null);
            //过期的日期不能点餐，清除复用视图上的点击事件
            holder.tv_order.setOnClickListener(null);

        } else {
            // Only operate "1" attaches listeners and applies a state layout. Any other operate
            // value leaves the recycled row's views and listeners exactly as the last bind left
            // them.
            if (noOrderList.get(position).getOperate().equals("1")) {
                // A new listener is attached on every bind and captures the final position
                // argument, so a recycled view always acts on the row it currently shows.
                holder.tv_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Second_ChoiceOrderingActivity.class);
                        // The date is split on "-" and the array goes into the "date" extra. A
                        // year-month-day string gives three parts; a date with no "-" gives a
                        // one-element array.
                        String[] split = noOrderList.get(position).getDate().split("-");
                        // Records which row opened the choice screen, before that screen starts.
                        mPosition = position;
                        intent.putExtra("date", split);
                        intent.putExtra("position", position);
                        // Request code 0 is shared by every row; the row is identified by the
                        // "position" extra instead.
                        activity.startActivityForResult(intent, 0);

                    }
                });
                //退订
                holder.tv_item_dingcan_tuiding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTuidingClick(position);
                        }
                    }
                });

                //取消退订
                holder.tv_item_dingcan_tuidingcexiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onQuxiaoTuiDingclick(position);
                        }
                    }
                });

                //删除已点餐
                holder.iv_item_dingcan_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDelDiancanClick(position);
                        }
                    }
                });

                //修改订餐
                holder.iv_item_dingcan_xiugai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onXiuGaiDingCanClick(position);
                        }
                    }
                });

                // State picks the row contents: "0" shows the order button only, "1" shows details
                // with 退订, "2" shows details with edit and delete, and "3" shows details with the
                // 退订 cancel button. Each case sets both the top button and the bottom panel so a
                // recycled row does not keep another state's layout. A null state throws
                // NullPointerException in the string switch.
                switch (noOrderList.get(position).getState()) {
                    case "0":
                        //未订餐
                        holder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#ffffff"));
                        holder.tv_order.setVisibility(View.VISIBLE);
                        holder.tv_order.setText("点餐");
                        holder.tv_itemmessage.setText("");
                        holder.tv_itemmessage.setTextColor(Color.parseColor("#F62E31"));
                        holder.tv_order.setTextColor(Color.parseColor("#43c443"));
                        // Same 25dp sizing as the expired icon, but with the green ordering
                        // drawable, and the text is green instead of grey.
                        Drawable nav_up = context.getResources().getDrawable(R.drawable.dingcan2);
                        nav_up.setBounds(0, 0, DensityUtils.dip2px(App.getInstances(), 25.0F), DensityUtils.dip2px(App.getInstances(), 25.0F));
                        holder.tv_order.setCompoundDrawables(nav_up, null, null, null);
                        holder.rl_item_ordering_bottom.setVisibility(View.GONE);
                        break;
                    case "1":
                        //已订餐
                        holder.tv_itemmessage.setText("(已订餐)");
                        holder.tv_itemmessage.setTextColor(Color.parseColor("#F62E31"));
                        // The grey background sets ordered rows apart from the white rows used by
                        // states "0" and expired days.
                        holder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#eeeeee"));
                        holder.tv_order.setVisibility(View.GONE);
                        holder.rl_item_ordering_bottom.setVisibility(View.VISIBLE);

                        //标签显示( 企业，公司名)
                        holder.tv_item_ordering_taocan.setText(noOrderList.get(position).getPackageX() + "");
                        holder.tv_item_ordering_company.setText(noOrderList.get(position).getEnterprise() + "");
                        holder.tv_item_ordering_food.setText(noOrderList.get(position).getMain() + "");
                        // The price is prefixed with the yen sign and a space, e.g. 15 becomes "¥
                        // 15".
                        holder.tv_item_ordering_price.setText("¥ " + noOrderList.get(position).getPrice());

                        holder.iv_item_dingcan_xiugai.setVisibility(View.GONE);
                        holder.iv_item_dingcan_del.setVisibility(View.GONE);
                        holder.tv_item_dingcan_tuidingcexiao.setVisibility(View.GONE);
                        holder.tv_item_dingcan_tuiding.setVisibility(View.VISIBLE);
                        break;
                    // State "2" shows no status text. Unlike "1" and "3", it shows edit and delete
                    // and hides both 退订 buttons.
                    case "2":
                        holder.tv_itemmessage.setText("");
                        holder.tv_itemmessage.setTextColor(Color.parseColor("#F62E31"));
                        holder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#eeeeee"));
                        holder.tv_order.setVisibility(View.GONE);
                        holder.rl_item_ordering_bottom.setVisibility(View.VISIBLE);

                        //标签显示( 企业，公司名)
                        holder.tv_item_ordering_taocan.setText(noOrderList.get(position).getPackageX() + "");
                        holder.tv_item_ordering_company.setText(noOrderList.get(position).getEnterprise() + "");
                        holder.tv_item_ordering_food.setText(noOrderList.get(position).getMain() + "");
                        holder.tv_item_ordering_price.setText("¥ " + noOrderList.get(position).getPrice());

                        holder.iv_item_dingcan_xiugai.setVisibility(View.VISIBLE);
                        holder.iv_item_dingcan_del.setVisibility(View.VISIBLE);
                        holder.tv_item_dingcan_tuidingcexiao.setVisibility(View.GONE);
                        holder.tv_item_dingcan_tuiding.setVisibility(View.GONE);
                        break;
                    case "3":
                        //退订申请中
                        holder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#eeeeee"));
                        holder.tv_order.setVisibility(View.GONE);
                        holder.tv_itemmessage.setText("(退订审核中)");
                        holder.tv_itemmessage.setTextColor(Color.parseColor("#F62E31"));
                        holder.rl_item_ordering_bottom.setVisibility(View.VISIBLE);

                        //标签显示( 企业，公司名)
                        holder.tv_item_ordering_taocan.setText(noOrderList.get(position).getPackageX() + "");
                        holder.tv_item_ordering_company.setText(noOrderList.get(position).getEnterprise() + "");
                        holder.tv_item_ordering_food.setText(noOrderList.get(position).getMain() + "");
                        holder.tv_item_ordering_price.setText("¥ " + noOrderList.get(position).getPrice());

                        // While a 退订 request is pending, only its cancel button is shown.
                        holder.iv_item_dingcan_xiugai.setVisibility(View.GONE);
                        holder.iv_item_dingcan_del.setVisibility(View.GONE);
                        holder.tv_item_dingcan_tuidingcexiao.setVisibility(View.VISIBLE);
                        holder.tv_item_dingcan_tuiding.setVisibility(View.GONE);
                        break;
                    // Unknown states change no visibility, so the row keeps its previous layout
                    // while still getting the new listeners.
                    default:
                        break;
                }
            }
        }

        return convertView;
    }


    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    static class OrderingiewHolder {
        TextView tv_item_ordering_date;
        TextView tv_itemmessage;
        TextView tv_order;
        TextView tv_item_ordering_price;
        TextView tv_item_ordering_food;
        TextView tv_item_ordering_company;
        TextView tv_item_dingcan_tuiding;
        TextView tv_item_dingcan_tuidingcexiao;
        RelativeLayout rl_item_ordering_bottom;
        RelativeLayout rl_item_ordering_top;
        LinearLayout iv_item_dingcan_del;
        LinearLayout iv_item_dingcan_xiugai;

        TextView tv_item_ordering_taocan;

    }

    /**
     * Each callback receives the adapter position of the row whose button was tapped; the
     * implementer reads the entry from the same list given to the adapter.
     */
    public interface OnOrderClickListener {
        void onTuidingClick(int position);

        void onQuxiaoTuiDingclick(int position);

        void onDelDiancanClick(int position);

        void onXiuGaiDingCanClick(int position);
    }

    /**
     * A null argument is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setOnOrderClickListener(OnOrderClickListener l) {
        if (l != null) {
            this.listener = l;
        }
    }

}

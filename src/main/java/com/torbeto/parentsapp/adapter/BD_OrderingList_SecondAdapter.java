/*
 * Renders daily meal-order entries and chooses each row's look from the entry's operate and state
 * codes. Operate "0" gives a plain "点餐" row with a grey icon. Operate "1" with state "2" or "3"
 * gives the "补订" or "退订" row, showing the package, company, main dish and price. Rows are recycled
 * through a view holder stored in each view's tag. A listener for cancel, delete, edit and
 * undo-cancel actions can be registered, and addMap asks the list to redraw.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.bean.Second_DingCanBean;
import com.torbeto.parentsapp.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;

public class BD_OrderingList_SecondAdapter extends BaseAdapter {
    private Context context;
    private List<Second_DingCanBean.ArrListEntity> noOrderList;
    private int mPosition = -1;
    private HashMap<Integer, Second_DingCanBean.ArrListEntity> map = new HashMap<>();
    private HashMap<Integer, String> mapName = new HashMap<>();

    /**
     * Only requests a redraw. The rows are rebuilt from the list that was given to the
     * constructor.
     */
    public void addMap(HashMap<Integer, Second_DingCanBean.ArrListEntity> map, HashMap<Integer, String> mapName) {
        notifyDataSetChanged();
    }

    public BD_OrderingList_SecondAdapter(Context context, List<Second_DingCanBean.ArrListEntity> noOrderList) {
        this.context = context;
        this.noOrderList = noOrderList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of throwing.
        return noOrderList == null ? 0 : noOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions, so an id follows the slot, not the entry.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        OrderingiewHolder orderingiewHolder = null;
        // Child views are looked up only when a row is first inflated. A recycled row reuses the
        // holder kept in its tag, which keeps findViewById out of scrolling.
        if (view == null) {
            orderingiewHolder = new OrderingiewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.bd_item_ordering_second, null, false);
            orderingiewHolder.tv_item_ordering_date = (TextView) view.findViewById(R.id.tv_item_ordering_date);
            orderingiewHolder.tv_order = (TextView) view.findViewById(R.id.tv_order);
            orderingiewHolder.tv_item_ordering_price = (TextView) view.findViewById(R.id.tv_item_ordering_price);
            orderingiewHolder.tv_item_ordering_food = (TextView) view.findViewById(R.id.tv_item_ordering_food);
            orderingiewHolder.tv_item_ordering_company = (TextView) view.findViewById(R.id.tv_item_ordering_company);
            orderingiewHolder.tv_item_ordering_taocan = (TextView) view.findViewById(R.id.tv_item_ordering_taocan);

            orderingiewHolder.tv_item_dingcan_tuiding = (TextView) view.findViewById(R.id.tv_item_dingcan_tuiding);
            orderingiewHolder.tv_item_dingcan_tuidingcexiao = (TextView) view.findViewById(R.id.tv_item_dingcan_tuidingcexiao);

            orderingiewHolder.rl_item_ordering_bottom = (RelativeLayout) view.findViewById(R.id.rl_item_ordering_bottom);
            orderingiewHolder.rl_item_ordering_top = (RelativeLayout) view.findViewById(R.id.rl_item_ordering_top);

            orderingiewHolder.iv_item_dingcan_del = (ImageView) view.findViewById(R.id.iv_item_dingcan_del);
            orderingiewHolder.iv_item_dingcan_xiugai = (ImageView) view.findViewById(R.id.iv_item_dingcan_xiugai);

            view.setTag(orderingiewHolder);

        } else {
            orderingiewHolder = (OrderingiewHolder) view.getTag();
        }
        orderingiewHolder.tv_item_ordering_date.setText(noOrderList.get(i).getDate() + " " + noOrderList.get(i).getDay());
        // A null from getOperate() throws NullPointerException here, and a null state does the
        // same in the switch below. Any operate other than "0" or "1", or any state other than "2"
        // or "3", sets nothing, so a recycled row keeps whatever the previous entry showed.
        if (noOrderList.get(i).getOperate().equals("0")) {

            orderingiewHolder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#ffffff"));
            orderingiewHolder.tv_order.setVisibility(View.VISIBLE);
            // The details strip is hidden for this case because it carries no order yet, so only
            // the top line with the date is visible.
            orderingiewHolder.rl_item_ordering_bottom.setVisibility(View.GONE);
            orderingiewHolder.tv_order.setText("点餐");
            orderingiewHolder.tv_order.setTextColor(Color.parseColor("#D5D5D5"));
            Drawable nav_up = context.getResources().getDrawable(R.drawable.diancan_grey);

            // setCompoundDrawables draws the icon at its current bounds, unlike
            // setCompoundDrawablesWithIntrinsicBounds. The bounds are therefore set here to a 25dp
            // square converted to pixels.
            nav_up.setBounds(0, 0, DensityUtils.dip2px(App.getInstances(), 25), DensityUtils.dip2px(App.getInstances(), 25));
            orderingiewHolder.tv_order.setCompoundDrawables(nav_up, null, null, null);


        } else if (noOrderList.get(i).getOperate().equals("1")) {
            switch (noOrderList.get(i).getState()) {
                case "2":
                    // States "2" and "3" both grey the top strip, show the details strip and hide
                    // the four action controls. They differ only in the label text and its colour,
                    // blue for "补订" and green for "退订".
                    orderingiewHolder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#eeeeee"));
                    orderingiewHolder.tv_order.setVisibility(View.VISIBLE);
                    orderingiewHolder.tv_order.setText("补订");
                    orderingiewHolder.tv_order.setTextColor(Color.parseColor("#24BFFF"));
                    orderingiewHolder.rl_item_ordering_bottom.setVisibility(View.VISIBLE);

                    // Concatenating with "" turns each field into text, so a null field shows as
                    // "null".
                    orderingiewHolder.tv_item_ordering_taocan.setText("" + noOrderList.get(i).getPackageX());
                    orderingiewHolder.tv_item_ordering_company.setText("" + noOrderList.get(i).getEnterprise());
                    orderingiewHolder.tv_item_ordering_food.setText("" + noOrderList.get(i).getMain());
                    // The price is shown with a "¥ " prefix. Example: a price of 12 reads "¥ 12".
                    orderingiewHolder.tv_item_ordering_price.setText("¥ " + noOrderList.get(i).getPrice());
                    orderingiewHolder.iv_item_dingcan_xiugai.setVisibility(View.GONE);
                    orderingiewHolder.iv_item_dingcan_del.setVisibility(View.GONE);
                    orderingiewHolder.tv_item_dingcan_tuidingcexiao.setVisibility(View.GONE);
                    orderingiewHolder.tv_item_dingcan_tuiding.setVisibility(View.GONE);
                    break;
                case "3":
                    orderingiewHolder.rl_item_ordering_top.setBackgroundColor(Color.parseColor("#eeeeee"));
                    orderingiewHolder.tv_order.setVisibility(View.VISIBLE);
                    orderingiewHolder.tv_order.setText("退订");
                    orderingiewHolder.tv_order.setTextColor(Color.parseColor("#3ACE3F"));
                    orderingiewHolder.rl_item_ordering_bottom.setVisibility(View.VISIBLE);
                    //退订界面显示
                    orderingiewHolder.tv_item_ordering_taocan.setText("" + noOrderList.get(i).getPackageX());
                    orderingiewHolder.tv_item_ordering_company.setText("" + noOrderList.get(i).getEnterprise());
                    orderingiewHolder.tv_item_ordering_food.setText("" + noOrderList.get(i).getMain());
                    orderingiewHolder.tv_item_ordering_price.setText("¥ " + noOrderList.get(i).getPrice());

                    orderingiewHolder.iv_item_dingcan_xiugai.setVisibility(View.GONE);
                    orderingiewHolder.iv_item_dingcan_del.setVisibility(View.GONE);
                    orderingiewHolder.tv_item_dingcan_tuidingcexiao.setVisibility(View.GONE);
                    orderingiewHolder.tv_item_dingcan_tuiding.setVisibility(View.GONE);
                    break;
            }
        }


        return view;
    }

    /**
     * Caches a row's child views so that getView looks them up once per inflated row.
     */
    static class OrderingiewHolder {
        TextView tv_item_ordering_date, tv_order, tv_item_ordering_price, tv_item_ordering_food, tv_item_ordering_company, tv_item_ordering_taocan,
                tv_item_dingcan_tuiding, tv_item_dingcan_tuidingcexiao;
        RelativeLayout rl_item_ordering_bottom, rl_item_ordering_top;
        ImageView iv_item_dingcan_del, iv_item_dingcan_xiugai;


    }

    /**
     * A null argument is ignored, so a listener that was set earlier stays in place.
     */
    public void setOnOrderClickListener(OnOrderClickListener listener1) {
        if (listener1 == null) {
            return;
        } else {
            this.listener = listener1;
        }
    }

    public OnOrderClickListener listener;

    //自定义接口
    public interface OnOrderClickListener {
        /**
         * 退订
         *
         * @param position
         */
        public void onTuidingClick(int position);

        /**
         * 删除点餐
         *
         * @param position
         */
        public void onDelDiancanClick(int position);

        /**
         * 修改点餐
         *
         * @param position
         */
        public void onXiuGaiDingCanClick(int position);

        /**
         * 取消退订
         *
         * @param position
         */
        public void onQuxiaoTuiDingclick(int position);


    }
}

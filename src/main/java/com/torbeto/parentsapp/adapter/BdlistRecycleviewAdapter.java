/*
 * Shows a short list of sections, each with a title from string_list and an amount from money_list
 * at the same index. Under the first two sections it nests a BD_OrderingList_SecondAdapter list:
 * position 0 gets BD_arrList and position 1 gets TD_arrList.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.Second_DingCanBean;
import com.torbeto.parentsapp.view.MyListView;

import java.util.List;

public class BdlistRecycleviewAdapter extends RecyclerView.Adapter<BdlistRecycleviewAdapter.MyViewHolder> {


    private Context context;
    private List string_list, money_list;

    List<Second_DingCanBean.ArrListEntity> TD_arrList, BD_arrList;

    /**
     * string_list and money_list are parallel lists. money_list needs at least as many entries as
     * string_list, or binding throws IndexOutOfBoundsException.
     */
    public BdlistRecycleviewAdapter(Context context, List string_list, List money_list, List<Second_DingCanBean.ArrListEntity> TD_arrList, List<Second_DingCanBean.ArrListEntity> BD_arrList) {
        this.TD_arrList = TD_arrList;
        this.context = context;
        this.BD_arrList = BD_arrList;

        this.string_list = string_list;
        this.money_list = money_list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the inflater does not apply the layout parameters declared on the item
        // layout's root.
        View view = View.inflate(context, R.layout.item_bdlist, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tv_bdOrtd.setText("" + string_list.get(position));
        holder.tv_bdOrtd.setTextColor(Color.parseColor("#394446"));
        // The amount is shown with a "¥ " prefix. Example: a money entry of 30 reads "¥ 30".
        holder.tv_bdortd_money.setText("¥ " + money_list.get(position));

        // A new nested adapter is built on every bind. Positions beyond 1 set no adapter, so a
        // recycled holder keeps the nested list of the row it last showed.
        if (position == 0) {//补订列表
            BD_OrderingList_SecondAdapter bd_orderingList_secondAdapter = new BD_OrderingList_SecondAdapter(context, BD_arrList);
            holder.rv_item_bdlst.setAdapter(bd_orderingList_secondAdapter);
        } else if (position == 1) {//退订列表
            BD_OrderingList_SecondAdapter bd_orderingList_secondAdapter = new BD_OrderingList_SecondAdapter(context, TD_arrList);
            holder.rv_item_bdlst.setAdapter(bd_orderingList_secondAdapter);
            // Logs the whole TD list on every bind. A null TD_arrList throws here.
            Log.i("brouse", TD_arrList.toString());
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows string_list alone.
        return string_list.size();
    }

    /**
     * 创建ViewHolder
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_bdOrtd, tv_bdortd_money;
        private MyListView rv_item_bdlst;

        public MyViewHolder(View itemView) {
            super(itemView);


            tv_bdOrtd = (TextView) itemView.findViewById(R.id.tv_bdOrtd);
            tv_bdortd_money = (TextView) itemView.findViewById(R.id.tv_bdortd_money);

            rv_item_bdlst = (MyListView) itemView.findViewById(R.id.rv_item_bdlst);

        }
    }

}

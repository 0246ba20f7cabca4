/*
 * Lists message titles with BaseQuickAdapter, and the type fixed at construction picks the row
 * style. Type 1 forces the row's linearlayout to 50dp height and shows iv and the divider. Type 0
 * shows the blue marker instead, and any other type hides all three.
 */
package com.torbeto.parentsapp.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.App;
import com.torbeto.parentsapp.bean.MessageB;
import com.torbeto.parentsapp.utils.DensityUtils;

import java.util.List;

/**
 * 消息适配器
 */

public class MessageAdapter extends BaseQuickAdapter<MessageB.MsglistBean> {
    /**
     * Starts at -1, but the constructor always overwrites it with the caller's value.
     */
    private int type = -1;

    public MessageAdapter(List<MessageB.MsglistBean> data, int type) {
        super(R.layout.item_message, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageB.MsglistBean bean) {
        // type never changes after construction, so every row gets the same height rule.
        if (type == 1) {
            // Fresh layout params replace the existing ones on every bind. The dp-to-px conversion
            // uses the application instance as its context.
            LinearLayout ll = (LinearLayout) holder.getConvertView().findViewById(R.id.linearlayout);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(App.getInstances(),50));
            ll.setLayoutParams(lp);
        }
        holder.setText(R.id.tv, bean.msTitle);
        // The three visibility calls run on every bind, so recycled rows always match the type.
        holder.setVisible(R.id.iv, type == 1);
        holder.setVisible(R.id.blue, type == 0);
        holder.setVisible(R.id.divider, type == 1);
    }
}

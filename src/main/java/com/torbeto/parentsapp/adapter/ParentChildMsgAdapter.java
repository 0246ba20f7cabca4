/*
 * Multi-type list adapter for message rows: item type 1 uses item_child_msg and type 0 uses
 * item_parent_msg, matched against the type each bean reports. convert switches on the view type
 * but sets no view content for either type.
 */
package com.torbeto.parentsapp.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.bean.ParentChildMsgBean;

import java.util.List;

public class ParentChildMsgAdapter extends BaseMultiItemQuickAdapter<ParentChildMsgBean> {


    public ParentChildMsgAdapter(List<ParentChildMsgBean> data) {
        super(data);
        addItemType(1, R.layout.item_child_msg);
        addItemType(0, R.layout.item_parent_msg);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ParentChildMsgBean parentChildMsgBean) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                break;
            case 0:
                break;
        }
    }
}

package com.torbeto.parentsapp.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 德育分享的adapter: the share library's rows, as the cloud share library shows them, for one
 * category at a time; fresh(list) shows another category.
 */
public class DeyuShareAdapter extends CloudShareAdapter {

    private final List shown;

    public DeyuShareAdapter(Context context, List list) {
        this(context, new ArrayList());
        fresh(list);
    }

    private DeyuShareAdapter(Context context, ArrayList shown) {
        super(context, shown);
        this.shown = shown;
    }

    @SuppressWarnings("unchecked")
    public void fresh(List list) {
        shown.clear();
        if (list != null) {
            shown.addAll(list);
        }
        notifyDataSetChanged();
    }
}

/*
 * Stand-in for the FlowLayout library's TagAdapter, which no registry serves: the tags of a
 * TagFlowLayout, with the views that show them and the tags selected from the start.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final T[] mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The tags selected when the adapter is set on its layout. */
    public void setSelectedList(int... poses) {
        mCheckedPosList.clear();
        for (int pos : poses) {
            mCheckedPosList.add(pos);
        }
    }

    int getCount() {
        return mTagDatas.length;
    }

    T getItem(int position) {
        return mTagDatas[position];
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }
}

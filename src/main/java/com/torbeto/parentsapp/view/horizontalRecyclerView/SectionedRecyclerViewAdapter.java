package com.torbeto.parentsapp.view.horizontalRecyclerView;

import android.support.v7.widget.RecyclerView;

/** The sectioned adapter under the name that the question list uses. */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends com.torbeto.parentsapp.adapter.sectioned.SectionedRecyclerViewAdapter<H, VH, F> {
}

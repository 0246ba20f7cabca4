package com.torbeto.parentsapp.view.horizontalRecyclerView;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns a RecyclerView of full-width items into pages: a swipe settles on one page, and each time
 * the list comes to rest on a page the listener hears its index, also after a swipe that stays on
 * the same page.
 */
public class PagingScrollHelper {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || mOnPageChangeListener == null) {
                    return;
                }
                View page = snapHelper.findSnapView(rv.getLayoutManager());
                if (page == null) {
                    return;
                }
                int[] distance = snapHelper.calculateDistanceToFinalSnap(rv.getLayoutManager(), page);
                // Heard only at rest on a page; stopped between two, the snap comes to rest again.
                if (distance[0] == 0 && distance[1] == 0) {
                    mOnPageChangeListener.onPageChange(rv.getChildAdapterPosition(page));
                }
            }
        });
    }

    /** Starts paging with the layout manager that the RecyclerView has now. */
    public void updateLayoutManger() {
        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}

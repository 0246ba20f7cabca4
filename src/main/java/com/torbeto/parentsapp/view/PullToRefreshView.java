/*
 * Stacks a header TextView, the scrolling content and a footer TextView top to bottom, each edge
 * starting at height 0. onInterceptTouchEvent takes over a gesture once direction sees a pull past
 * the touch slop at the content's top or bottom. onTouchEvent then grows the matching edge by half
 * the finger's travel. On release it calls a listener if the edge reached trigger. The refreshing
 * flag, set by a header refresh and cleared by onHeaderRefreshComplete, blocks new pulls down in
 * between.
 */
package com.torbeto.parentsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout round one scrolling view. Pulled down while that view is at its top, a header
 * shows 下拉刷新, then 松开刷新 once it is pulled far enough; let go there, it shows 正在刷新 and tells
 * the header listener, until onHeaderRefreshComplete. Pulled up while the view is at its bottom and
 * let go far enough, it tells the footer listener.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Which edge the current gesture pulls; reset to NONE on each DOWN and each release.
     */
    private static final int NONE = 0, HEADER = 1, FOOTER = -1;
    private final TextView header;
    private final TextView footer;
    /**
     * Release threshold for an edge's height: 48dp in pixels, e.g. 144px at density 3.
     */
    private final int trigger;
    private final int touchSlop;
    private float startY;
    private int pulling = NONE;
    private boolean refreshing;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        trigger = (int) (48 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = edge("下拉刷新");
        footer = edge("上拉加载");
        // The header goes in at index 0, so the inflated content becomes child 1, which direction
        // reads.
        addView(header, 0);
    }

    private TextView edge(String text) {
        TextView edge = new TextView(getContext());
        edge.setGravity(Gravity.CENTER);
        edge.setText(text);
        edge.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return edge;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added only once inflation is done, so the footer comes after the content as the last
        // child.
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** Ends the refresh that the header started, and hides the header. */
    public void onHeaderRefreshComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        // Collapses the header, which stayed open at trigger height during the refresh.
        setHeight(header, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = NONE;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pulling == NONE) {
            // The pull's direction is decided once per gesture, and until then the content gets
            // the touches. Returning true takes the rest of the gesture into onTouchEvent.
            pulling = direction(event.getY() - startY);
        }
        return pulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dy is measured from startY, the DOWN position, and not from the previous move.
        float dy = event.getY() - startY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == NONE) {
                    // Decides here for gestures that reached this view without being intercepted.
                    pulling = direction(dy);
                }
                if (pulling == HEADER) {
                    // Half the finger's travel: a 120px pull gives a 60px header, so 288px is
                    // needed to reach a 144px trigger. Math.max keeps the height at 0 when the
                    // finger goes back above startY.
                    setHeight(header, (int) Math.max(dy / 2, 0));
                    header.setText(header.getLayoutParams().height >= trigger ? "松开刷新" : "下拉刷新");
                } else if (pulling == FOOTER) {
                    // -dy is the upward travel, so the footer grows as the finger moves up.
                    setHeight(footer, (int) Math.max(-dy / 2, 0));
                    footer.setText(footer.getLayoutParams().height >= trigger ? "松开加载" : "上拉加载");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is handled like a release, so a cancelled pull past trigger still
                // refreshes.
                if (pulling == HEADER && header.getLayoutParams().height >= trigger) {
                    refreshing = true;
                    header.setText("正在刷新");
                    // Holds the header open at exactly trigger height until
                    // onHeaderRefreshComplete.
                    setHeight(header, trigger);
                    if (headerListener != null) {
                        headerListener.onHeaderRefresh(this);
                    }
                } else if (pulling == HEADER) {
                    setHeight(header, 0);
                } else if (pulling == FOOTER) {
                    // Read before collapsing, because setHeight writes 0 into the footer's params
                    // at once.
                    boolean load = footer.getLayoutParams().height >= trigger;
                    setHeight(footer, 0);
                    // The footer has no loading state: it closes at once and the listener is told
                    // afterwards.
                    if (load && footerListener != null) {
                        footerListener.onFooterRefresh(this);
                    }
                }
                pulling = NONE;
                break;
        }
        return true;
    }

    /** HEADER for a pull down at the content's top, FOOTER for a pull up at its bottom, else NONE. */
    private int direction(float dy) {
        View content = getChildAt(1);
        // Pulls down are ignored while refreshing, so the header listener fires once per refresh;
        // pulls up are still taken. canScrollVertically(-1) being false means the content is at
        // its top.
        if (dy > touchSlop && !refreshing && !content.canScrollVertically(-1)) {
            return HEADER;
        } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
            return FOOTER;
        }
        return NONE;
    }

    /**
     * Changes the height in the existing layout params and requests layout; the edge shows its new
     * size on the next layout pass.
     */
    private static void setHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}

/*
 * Draws every text of the list in one centred column, one row apart, where a row is a fifth of the
 * view's height and the selected index sits at the vertical centre. onTouchEvent turns each
 * finished touch into a new index, clamped to the list. It redraws and calls the listener only
 * when that index changes.
 */
package com.torbeto.parentsapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the picked one in the middle, its neighbours above and below. Dragging the
 * wheel by rows, or tapping a neighbour, picks another text and tells the listener. At first the
 * middle text of the list is picked.
 */
public class MonthPickerView extends View {
    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    private float downY;
    private onSelectListener listener;

    public MonthPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        // Picks the middle, e.g. index 2 of five texts or index 3 of six; an empty list gives 0,
        // and onTouchEvent does nothing on an empty list.
        selected = data.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // Max keeps the row height above zero before layout, when getHeight is still 0.
        return Math.max(getHeight(), 1) / (float) ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        for (int i = 0; i < data.size(); i++) {
            int distance = i - selected;
            paint.setColor(distance == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            paint.setTextSize(row * (distance == 0 ? 0.5f : 0.35f));
            // Each text is offset by distance*row from the centre, and row/6 lowers the baseline
            // so the text sits near the middle of its row; texts more than two rows away fall
            // outside the view.
            canvas.drawText(data.get(i), getWidth() / 2f, getHeight() / 2f + distance * row + row / 6, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !data.isEmpty()) {
            float moved = event.getY() - downY;
            // A drag of at least half a row moves by whole rows against the finger: with 100px
            // rows, dragging up 240px gives -round(-2.4) = +2. A shorter move is a tap, picking
            // the row it lands on: a tap 110px below the centre gives round(1.1) = +1.
            int rows = Math.abs(moved) >= rowHeight() / 2 ? -Math.round(moved / rowHeight())
                    : Math.round((event.getY() - getHeight() / 2f) / rowHeight());
            // Clamped to the list's ends, so a long drag stops at the first or last text.
            int picked = Math.max(0, Math.min(data.size() - 1, selected + rows));
            if (picked != selected) {
                selected = picked;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
            }
        }
        // Consumes every event, so the ACTION_UP after the DOWN reaches this view.
        return true;
    }
}

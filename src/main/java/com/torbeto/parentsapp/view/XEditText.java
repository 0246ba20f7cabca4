/*
 * Keeps one optional listener for each side. onTouchEvent checks each ACTION_UP against the
 * drawables' horizontal areas and, on a hit, calls that side's listener and consumes the event.
 * Other events, and ups outside both areas, go to EditText's own handling.
 */
package com.torbeto.parentsapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** An EditText whose left and right drawables report taps to their listeners. */
public class XEditText extends EditText {

    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    private DrawableLeftListener leftListener;
    private DrawableRightListener rightListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        leftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        rightListener = listener;
    }

    /** A touch that ends on the left or right drawable is that drawable's tap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawables();
            // getCompoundDrawables returns left, top, right and bottom, so indexes 0 and 2 are the
            // sides.
            Drawable left = drawables[0], right = drawables[2];
            if (rightListener != null && right != null
                    && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                // Checked before the left side and returned from at once, so at most one listener
                // fires per up.
                rightListener.onDrawableRightClick(this);
                // Returning true skips EditText's handling of this up, so the tap does not move
                // the cursor.
                return true;
            }
            if (leftListener != null && left != null
                    && event.getX() <= getPaddingLeft() + left.getBounds().width()) {
                leftListener.onDrawableLeftClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

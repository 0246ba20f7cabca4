/*
 * Draws a scanner-style frame: four filled L-shaped corner marks and a translucent horizontal line
 * that sweeps up and down. onSizeChanged stores the size and restarts a ValueAnimator whose
 * updates write the line's y offset into position and invalidate the view. onDraw reads width,
 * height and position, all measured from the view's centre. The animation restarts on reattach
 * once a size is known and is cancelled on detach.
 */
package com.torbeto.parentsapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class CaptureView extends View {

    int width;
    int height;

    Paint mPaint;
    Path mPath;

    Matrix mMatrix;

    /**
     * Evaluated while height is still 0, so it starts at 18 until the animator's first update
     * replaces it.
     */
    float position = -height * 0.5f + 18f;

    ValueAnimator valueAnimator;

    private void startAnim() {
        // Cancelling first keeps a second animator from running alongside the old one when the
        // size changes again.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat
                (-height * 0.5f + 18f, height * 0.5f - 18f);
        valueAnimator.setDuration(2500);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Infinite repeats with REVERSE: 2500 ms down, 2500 ms back up, until resized or detached.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.start();
    }

    public CaptureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPath = new Path();

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(5);

        mMatrix = new Matrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        startAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after onSizeChanged has supplied a size; with height 0 the range would
        // shrink to 18 down to -18.
        if (height > 0) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // mPath is cleared only here, once per frame; drawPathOnce and the scan-line code append
        // to it.
        mPath.reset();
        // With the origin at the centre, one corner shape rotated by 90 degrees three times covers
        // all four corners.
        canvas.translate(width / 2, height / 2);

        canvas.save();

        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(Color.parseColor("#539cff"));

        drawPathOnce(canvas);

        for (int i = 0; i < 3; i++) {
            canvas.rotate(90);
            drawPathOnce(canvas);
        }

        canvas.restore();

        // The leading 77 is the alpha byte of this ARGB colour, so the line is drawn partly
        // transparent.
        mPaint.setColor(Color.parseColor("#77539cff"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPath.moveTo(-width / 2 + 18, position);

        mPath.lineTo(width / 2 - 18, position);

        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Appends a closed L with 50 px arms, 15 px thick, anchored at (-width/2, -height/2) in the
     * current, possibly rotated, canvas.
     */
    private void drawPathOnce(Canvas canvas) {

        mPath.moveTo(-width / 2, -height / 2);

        mPath.lineTo(-width / 2 + 50, -height / 2);
        mPath.lineTo(-width / 2 + 50, -height / 2 + 15);

        mPath.lineTo(-width / 2 + 15, -height / 2 + 15);

        mPath.lineTo(-width / 2 + 15, -height / 2 + 50);
        mPath.lineTo(-width / 2, -height / 2 + 50);

        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }
}

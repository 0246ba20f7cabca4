/*
 * Robolectric test that CaptureView runs exactly one animation while attached, none after removal
 * and one again after being re-added. It counts through AnimationHandler's global animation count.
 */
package com.torbeto.parentsapp.view;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CaptureViewTest {

    @Test
    public void oneScanLineRunsWhileAttached() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        host.setContentView(frame);
        // Counts are taken relative to this baseline, since other animations may already be
        // running.
        int before = AnimationHandler.getAnimationCount();
        CaptureView capture = new CaptureView(host, null);
        frame.addView(capture);
        capture.layout(0, 0, 300, 300);
        // A second layout with a new size must not start a second animation; the count stays one
        // above before.
        capture.layout(0, 0, 300, 500);
        assertEquals(before + 1, AnimationHandler.getAnimationCount());

        frame.removeView(capture);
        assertEquals(before, AnimationHandler.getAnimationCount());
        frame.addView(capture);
        assertEquals(before + 1, AnimationHandler.getAnimationCount());
    }
}

/*
 * Robolectric tests of PopLodingWindow, obtained with getInstance and shown with showPop. The
 * first test checks the text, that the popup sits on the host's window token, and that dismissing
 * it clears the static instance getmPopLodingWindow returns. The second shows two popups and
 * checks that dismissing the older one leaves the newer one showing and still held as that
 * instance.
 */
package com.torbeto.parentsapp.pop;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PopLodingWindowTest extends StandInTest {

    @Test
    public void showsWithItsTextAndDismisses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PopLodingWindow loading = PopLodingWindow.getInstance(host).setVisibleDec("正在加载");
        loading.showPop();
        // Showing may not be immediate, so the test waits on isShowing instead of asserting at
        // once.
        waitFor("the loading popup", loading::isShowing);
        // It shows over the activity's window.
        assertNotNull(host.getWindow().getDecorView().getWindowToken());
        // Equal tokens show the popup is attached to this activity's window; the assertNotNull
        // above keeps a null-equals-null match from passing.
        assertEquals(host.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) loading.getContentView().getRootView().getLayoutParams()).token);
        TextView text = (TextView) loading.getContentView().findViewById(R.id.loading_TextView);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("正在加载", text.getText().toString());

        loading.dismissPop();
        assertFalse(loading.isShowing());
        // Dismissing the popup that is the current instance must also clear the static reference.
        assertNull(PopLodingWindow.getmPopLodingWindow());
    }

    @Test
    public void dismissingOneLoadingLeavesTheNewerOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PopLodingWindow first = PopLodingWindow.getInstance(host);
        first.showPop();
        // The later assertions hold only if this is a different object from first, both showing at
        // once.
        PopLodingWindow second = PopLodingWindow.getInstance(host);
        second.showPop();
        waitFor("both popups", () -> first.isShowing() && second.isShowing());
        first.dismissPop();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        // Dismissing the older popup must not clear the static reference when it points at the
        // newer one.
        assertEquals(second, PopLodingWindow.getmPopLodingWindow());
    }
}

/*
 * Checks the notice screen shown before ordering. It loads the notice page from the test server
 * into its web view, and its back button finishes it without starting another screen. An error
 * answer from the notice endpoint leaves the web view unloaded and must not crash the app.
 */
package com.torbeto.parentsapp.activity;

import android.webkit.WebView;

import com.torbeto.parentsapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MustKnowToOrderMealTest extends MealsTest {

    @Test
    public void showsTheNoticeAndGoesBackToTheHome() {
        MustKnowToOrderMeal notice = Robolectric.buildActivity(MustKnowToOrderMeal.class).setup().get();
        WebView page = notice.findViewById(R.id.webview_needtoknow);
        // The page loads after an answer arrives, so the test polls the web view's last loaded URL
        // instead of reading it once.
        waitFor("the notice", () -> (server.base() + "/meals/needToKnow.html").equals(shadowOf(page).getLastLoadedUrl()));
        click(notice, R.id.ll_backtoOrderActivity_2);
        assertTrue(notice.isFinishing());
        assertNull(nextStarted(notice));
    }

    @Test
    public void anErrorPageShowsNoNotice() {
        server.fail("/Api/Index/needToKnow", errorPage());
        // A one-element array lets the lambda hand the built activity back, since a lambda cannot
        // assign a local.
        MustKnowToOrderMeal[] notice = new MustKnowToOrderMeal[1];
        withoutCrashes(() -> notice[0] = Robolectric.buildActivity(MustKnowToOrderMeal.class).setup().get());
        assertNull(shadowOf((WebView) notice[0].findViewById(R.id.webview_needtoknow)).getLastLoadedUrl());
    }
}

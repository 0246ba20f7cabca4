/*
 * Robolectric test of NotificationPop. The banner's text must carry a red span over part of ALERT.
 * Clicking the banner must close it and start SafetywarningActivity, which shows the same text and
 * span and closes from its back button. red turns a view's text and its colored part into one
 * comparable string.
 */
package com.torbeto.parentsapp.pop;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.activity.SafetywarningActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotificationPopTest extends StandInTest {
    private static final String ALERT = "您的孩子心率过速165(次/分钟),请您及时关注";

    /** The text, and the part of it that is red. */
    private static String red(TextView view) {
        // Throws ClassCastException if the text has no spans object behind it, and the index below
        // fails if there is no ForegroundColorSpan.
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, span.getForegroundColor());
        // Only the first ForegroundColorSpan counts. For ALERT the result is ALERT + " / " + the
        // spanned substring, expected to be 165(次/分钟).
        return text + " / " + text.subSequence(text.getSpanStart(span), text.getSpanEnd(span));
    }

    @Test
    public void bannerShowsTheAlertAndOpensTheSafetyWarning() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationPop banner = new NotificationPop(host);
        banner.showPopupWindow(host.getWindow().getDecorView());
        assertTrue(banner.isShowing());
        assertEquals(ALERT + " / 165(次/分钟)", red((TextView) banner.getContentView().findViewById(R.id.tv2)));

        // The click goes to the whole content view, so the banner itself is the touch target.
        banner.getContentView().performClick();
        assertFalse(banner.isShowing());
        SafetywarningActivity warning = start(SafetywarningActivity.class, nextStarted(host));
        assertEquals("安全预警", ((TextView) warning.findViewById(R.id.text_top)).getText().toString());
        // The expected value is the same as for the banner, so both screens must color the same
        // substring.
        assertEquals(ALERT + " / 165(次/分钟)", red((TextView) warning.findViewById(R.id.safe)));
        click(warning, R.id.backtoMainApp);
        assertTrue(warning.isFinishing());
    }
}

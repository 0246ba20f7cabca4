/*
 * Robolectric tests of MessagePop shown over a bare Activity. One test trims the server's message
 * data and checks the list shows the remaining titles in order. The other closes the popup while
 * the server cannot answer and checks the late answer never fills the list. titles reads the text
 * of each row.
 */
package com.torbeto.parentsapp.pop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MessagePopTest extends StandInTest {

    /**
     * Reads only the rows the RecyclerView has laid out as children, so a long list would give
     * just the visible part.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheMessages() {
        // Removing index 2 changes what the server answers with and leaves two messages, the count
        // the wait below expects.
        server.data().get("messages").getAsJsonArray("msglist").remove(2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePop messages = new MessagePop(host);
        messages.showPopupWindow(host.getWindow().getDecorView());
        assertTrue(messages.isShowing());
        RecyclerView list = (RecyclerView) messages.getContentView().findViewById(R.id.rv_message);
        waitFor("the messages", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("本周五下午召开家长会", "期中考试成绩已发布"), titles(list));
    }

    @Test
    public void closingCancelsTheCall() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePop messages = new MessagePop(host);
        // While the test holds the stand-in's data, it cannot answer: the popup closes first.
        synchronized (server.data()) {
            messages.showPopupWindow(host.getWindow().getDecorView());
            // The close click happens inside the block, so the popup is dismissed before the
            // pending call can complete.
            messages.getContentView().findViewById(R.id.iv_message_close).performClick();
        }
        assertFalse(messages.isShowing());
        // Waits for the server to finish the released request; the sleep and the always-true wait
        // give the answer's callback a chance to reach the main thread before the check.
        server.awaitIdle(5000);
        Thread.sleep(200);
        waitFor("its answer", () -> true);
        // A null adapter shows the late answer was not put into the closed popup's list.
        assertNull(((RecyclerView) messages.getContentView().findViewById(R.id.rv_message)).getAdapter());
    }
}

/*
 * Opens the parent–child message screen with an empty intent and checks its title and that the
 * order menu is hidden. It then types and sends a message and presses back: sending leaves the
 * screen open, and only the back button finishes it.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ParentChildMessageActivityTest extends StandInTest {

    @Test
    public void showsTheScreenAndGoesBack() {
        ParentChildMessageActivity message = Robolectric.buildActivity(ParentChildMessageActivity.class, new Intent()).setup().get();
        assertEquals("亲子留言", ((TextView) message.findViewById(R.id.text_top)).getText().toString());
        assertEquals(View.GONE, message.findViewById(R.id.myordermenu).getVisibility());
        ((EditText) message.findViewById(R.id.et_msg)).setText("今天早点回家");
        click(message, R.id.tv_send);
        // Sending a message must not close the screen; the finish asserted at the end comes from
        // the back button alone.
        assertFalse(message.isFinishing());
        waitFor("the click to pass", () -> true);
        click(message, R.id.backtoMainApp);
        assertTrue(message.isFinishing());
    }
}

/*
 * Checks the 体质健康 screen: the tabs toggle the waite view and the back button finishes the screen.
 * The screen opens without a login.
 */
package com.torbeto.parentsapp.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HeathActivityTest extends StandInTest {

    @Test
    public void tabsSwitchTheView() {
        HeathActivity health = Robolectric.setupActivity(HeathActivity.class);
        assertEquals("体质健康", ((TextView) health.findViewById(R.id.text_top)).getText().toString());
        View waite = health.findViewById(R.id.waite);
        RadioGroup tabs = health.findViewById(R.id.rg_health);
        // rb_yjk is checked at start, and with it the waite view is gone.
        assertEquals(R.id.rb_yjk, tabs.getCheckedRadioButtonId());
        assertEquals(View.GONE, waite.getVisibility());
        // rb_ytz and rb_ytj show the waite view, and rb_yjk hides it again.
        click(health, R.id.rb_ytz);
        assertEquals(View.VISIBLE, waite.getVisibility());
        click(health, R.id.rb_yjk);
        assertEquals(View.GONE, waite.getVisibility());
        click(health, R.id.rb_ytj);
        assertEquals(View.VISIBLE, waite.getVisibility());
        click(health, R.id.backtoMainApp);
        assertTrue(health.isFinishing());
    }
}

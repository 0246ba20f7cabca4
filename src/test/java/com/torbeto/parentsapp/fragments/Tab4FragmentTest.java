/*
 * Robolectric tests of MainActivity's Me tab. meTab logs in and switches tabs. The tests then read
 * the name line for each account type and open each row's screen. They also log out through
 * SettingActivity, following its intent to a fresh LoginActivity that must start nothing and still
 * hold the user name. text reads a TextView by id.
 */
package com.torbeto.parentsapp.fragments;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.activity.AboutActivity;
import com.torbeto.parentsapp.activity.FeedbackActivity;
import com.torbeto.parentsapp.activity.LoginActivity;
import com.torbeto.parentsapp.activity.MainActivity;
import com.torbeto.parentsapp.activity.Notice_null_activity;
import com.torbeto.parentsapp.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Tab4FragmentTest extends StandInTest {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no such
     * view exists.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in and shows the Me tab. */
    private static MainActivity meTab(String user, String password, boolean student) {
        MainActivity main = login(user, password, student);
        click(main, R.id.tab_me);
        // Unlike the other tab helpers, this waits for no view: it runs the tasks already queued
        // on the main looper, so work posted later from other threads is not awaited.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void parentSeesTheParentFormOfTheName() {
        MainActivity main = meTab(PARENT, PARENT_PASSWORD, false);
        assertEquals("李明的家长:王芳", text(main, R.id.tv_me_geren));
    }

    @Test
    public void studentSeesTheStudentName() {
        MainActivity main = meTab(STUDENT, STUDENT_PASSWORD, true);
        assertEquals("李明", text(main, R.id.tv_me_geren));
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = meTab(PARENT, PARENT_PASSWORD, false);
        click(main, R.id.rl_me_mall);
        // start builds the launched activity from the intent; the title check shows the extra
        // reached it.
        Notice_null_activity mall = start(Notice_null_activity.class, nextStarted(main));
        assertEquals("商城", text(mall, R.id.text_top));

        click(main, R.id.rl_me_about);
        AboutActivity about = start(AboutActivity.class, nextStarted(main));
        // This expected string must be updated whenever the version the about screen shows
        // changes.
        assertEquals("家长端 V1.6.5", text(about, R.id.version));
        click(about, R.id.backtoMainApp);
        // isFinishing is true once finish() has been called, so the back button is checked without
        // destroying the activity.
        assertTrue(about.isFinishing());

        click(main, R.id.rl_me_feedback);
        FeedbackActivity feedback = start(FeedbackActivity.class, nextStarted(main));
        assertEquals("http://127.0.0.1:" + server.port() + "/web/feedback.html",
                shadowOf((android.webkit.WebView) feedback.findViewById(R.id.wv_feedback)).getLastLoadedUrl());

        click(main, R.id.rl_me_setting);
        // Only checks that SettingActivity can be built from the intent without throwing; its
        // logout row is tested below.
        start(SettingActivity.class, nextStarted(main));
    }

    @Test
    public void logoutForgetsTheSavedLogin() {
        MainActivity main = meTab(PARENT, PARENT_PASSWORD, false);
        click(main, R.id.rl_me_setting);
        SettingActivity setting = start(SettingActivity.class, nextStarted(main));
        click(setting, R.id.bt_logout);
        Intent next = nextStarted(setting);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The logout intent is used as it stands, so any extras it carries reach the new
        // LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        waitFor("the login form", () -> login.findViewById(R.id.but_loginactivity) != null);
        // The login screen must start nothing on its own, while the next line shows the user name
        // field still holds PARENT.
        assertNull(nextStarted(login));
        assertEquals(PARENT, text(login, R.id.login_edit_username));
    }
}

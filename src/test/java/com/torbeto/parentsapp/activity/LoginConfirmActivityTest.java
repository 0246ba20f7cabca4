/*
 * Tests LoginConfirmActivity, started with either a "uuid" extra naming a web login session or a
 * "ScanResult" extra holding scanned text. Confirming sends the logged-in account's id for the
 * session, and the test reads the server's qrSessions list to see which user, if any, was bound to
 * a uuid. Cancel returns the uuid with result code 109. Scanned text without a login is only
 * shown, and both buttons leave the screen as it is.
 */
package com.torbeto.parentsapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginConfirmActivityTest extends StandInTest {
    /**
     * Session ids from the server data; confirming EXPIRED is answered with the expired-code
     * toast.
     */
    private static final String SESSION = "web-5f2c9a", EXPIRED = "web-1b7e04";

    /**
     * Starts the screen with an explicit intent carrying one extra.
     */
    private static LoginConfirmActivity confirm(String extra, String value) {
        return start(LoginConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginConfirmActivity.class).putExtra(extra, value));
    }

    private static void toast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Searches messages.qrSessions for the uuid and returns its bound user. It returns null when
     * the session has no user or the uuid is not listed.
     */
    private String user(String uuid) {
        for (com.google.gson.JsonElement session : server.data().get("messages").getAsJsonArray("qrSessions")) {
            if (session.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return session.getAsJsonObject().has("user") ? session.getAsJsonObject().get("user").getAsString() : null;
            }
        }
        return null;
    }

    @Test
    public void confirmLetsTheWebSessionIn() {
        login(STUDENT, STUDENT_PASSWORD, true);
        LoginConfirmActivity confirm = confirm("uuid", SESSION);
        assertEquals("确认登陆", ((TextView) confirm.findViewById(R.id.text_top)).getText().toString());
        click(confirm, R.id.confrim);
        toast("用户成功登陆");
        assertTrue(confirm.isFinishing());
        // The student's id stu_2001 is bound to the session after the confirm.
        assertEquals("stu_2001", user(SESSION));
    }

    @Test
    public void expiredCodeAndUnknownUserAreRefused() {
        login(PARENT, PARENT_PASSWORD, false);
        LoginConfirmActivity expired = confirm("uuid", EXPIRED);
        click(expired, R.id.confrim);
        toast("二维码已过期！");
        assertFalse(expired.isFinishing());

        // Overwriting the saved parentId with an id the server does not know makes the confirm
        // fail with the user-error toast, and the session stays unbound.
        SPUtils.put(RuntimeEnvironment.getApplication(), "parentId", "par_9999");
        LoginConfirmActivity stranger = confirm("uuid", SESSION);
        click(stranger, R.id.confrim);
        toast("用户信息错误！");
        assertFalse(stranger.isFinishing());
        assertNull(user(SESSION));
    }

    @Test
    public void cancelReturns109() {
        LoginConfirmActivity confirm = confirm("uuid", SESSION);
        click(confirm, R.id.cancale);
        assertTrue(confirm.isFinishing());
        // Cancel finishes with result code 109 and hands back the session's uuid.
        assertEquals(109, shadowOf(confirm).getResultCode());
        assertEquals(SESSION, shadowOf(confirm).getResultIntent().getStringExtra("uuid"));
    }

    @Test
    public void scanWithoutLoginShowsTheTextWithTheButtonsOff() {
        // No one is logged in, so the scanned text is shown in the tv view.
        LoginConfirmActivity confirm = confirm("ScanResult", "https://school.example/notice/12");
        TextView text = (TextView) confirm.findViewById(R.id.tv);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("https://school.example/notice/12", text.getText().toString());
        click(confirm, R.id.confrim);
        waitFor("the click to pass", () -> true);
        click(confirm, R.id.cancale);
        waitFor("the click to pass", () -> true);
        assertFalse(confirm.isFinishing());
        // Neither button finished the screen or showed any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

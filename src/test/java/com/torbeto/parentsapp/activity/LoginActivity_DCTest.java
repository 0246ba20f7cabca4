/*
 * Tests LoginActivity_DC on the MealsTest base, reusing DingcanLoginActivityTest's login steps and
 * login path. A successful login starts OrderActivity, finishes the login screen and sets the
 * static Constants.Login_dingcan flag. An error page from the server shows the unstable-network
 * toast, hides ll_login_dc and leaves the flag false.
 */
package com.torbeto.parentsapp.activity;

import android.view.View;

import com.torbeto.parentsapp.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivity_DCTest extends MealsTest {

    @Test
    public void loginOpensTheOrderingHome() {
        LoginActivity_DC login = Robolectric.buildActivity(LoginActivity_DC.class).setup().get();
        DingcanLoginActivityTest.logIn(login, PARENT, PARENT_PASSWORD);
        // The started intent launches the ordering home, which loads the family name and phone
        // number after it starts.
        OrderActivity home = start(OrderActivity.class, waitForStarted(login));
        assertTrue(login.isFinishing());
        assertTrue(Constants.Login_dingcan);
        waitFor("the family", () -> text(home, com.torbeto.parentsapp.R.id.message_parents).length() > 0);
        assertEquals("王芳 13800000001", text(home, com.torbeto.parentsapp.R.id.message_parents));
    }

    @Test
    public void anErrorPageFailsAsAnUnstableNetwork() {
        server.fail(DingcanLoginActivityTest.LOGIN_PATH, errorPage());
        LoginActivity_DC login = Robolectric.buildActivity(LoginActivity_DC.class).setup().get();
        DingcanLoginActivityTest.logIn(login, PARENT, PARENT_PASSWORD);
        waitFor("the failure", () -> "网络不稳定".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the ll_login_dc section is hidden while the screen stays open.
        assertEquals(View.GONE, login.findViewById(com.torbeto.parentsapp.R.id.ll_login_dc).getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(Constants.Login_dingcan);
    }
}

/*
 * Checks DingcanLoginActivity on its own and as reached from the ordering home. An empty password,
 * a wrong password and a failed login request each leave the login open with a toast. A good login
 * finishes with result code 2, and the home then shows the family and today's meal. The home is
 * paused and stopped while the login is in front, and the result is returned between restart and
 * resume.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.utils.Constants;
import com.torbeto.parentsapp.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DingcanLoginActivityTest extends MealsTest {
    /**
     * The exact path of the login request, used to make that request fail.
     */
    static final String LOGIN_PATH = "/Api/UserInfo/login/clientId/YOUR_CLIENT_ID/clientSecret/YOUR_CLIENT_SECRET";

    static void logIn(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.username_login)).setText(username);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        // Both fields are set before the tap, so each call replaces what the previous call typed.
        click(login, R.id.login_btn);
    }

    @Test
    public void emptyFieldsOrAWrongPasswordAreRefused() {
        DingcanLoginActivity login = Robolectric.buildActivity(DingcanLoginActivity.class).setup().get();
        logIn(login, PARENT, "");
        // The empty field is refused before any request, so the toast is already shown without
        // waiting.
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, PARENT, "wrong");
        waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_dc).getVisibility());
        assertFalse(login.isFinishing());
        // A refused login leaves the ordering login flag false.
        assertFalse(Constants.Login_dingcan);

        server.fail(LOGIN_PATH, errorPage());
        logIn(login, PARENT, PARENT_PASSWORD);
        waitFor("the failure", () -> "网络不稳定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_dc).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginFromTheHomeShowsTheFamilyAndTodaysMeal() {
        ActivityController<OrderActivity> controller = OrderActivityTest.home();
        OrderActivity home = controller.get();
        click(home, R.id.but_loginactivity_dingcan_2);
        Intent started = nextStarted(home);
        DingcanLoginActivity login = start(DingcanLoginActivity.class, started);
        controller.pause().stop();
        logIn(login, PARENT, PARENT_PASSWORD);
        waitFor("the login", login::isFinishing);
        // A good login finishes with result code 2, the code the home receives.
        assertEquals(2, shadowOf(login).getResultCode());
        controller.restart();
        returnResult(home, started, login);
        controller.resume();

        waitFor("the family", () -> text(home, R.id.message_parents).length() > 0);
        assertEquals("王芳 13800000001", text(home, R.id.message_parents));
        assertEquals("李明 初一3班", text(home, R.id.message_students1));
        assertEquals("第一实验学校 东城校区", text(home, R.id.message_students2));
        assertEquals(View.GONE, home.findViewById(R.id.ll_regone).getVisibility());
        // The token is stored both in the dingcan_message preferences and through SPUtils.
        assertEquals(Constants.TOKEN, home.getSharedPreferences("dingcan_message", Context.MODE_PRIVATE)
                .getString("token", ""));
        assertEquals(Constants.TOKEN, SPUtils.get(home, "token", ""));

        View meal = home.findViewById(R.id.includeitem);
        waitFor("today's meal", () -> meal.getVisibility() == View.VISIBLE);
        assertEquals("阳光餐饮", text(meal, R.id.tv_todaymeal_1));
        assertEquals("(套餐A)", text(meal, R.id.tv_todaymeal_4));
        assertEquals("土豆排骨饭", text(meal, R.id.tv_todaymeal_2));
        meal.performClick();
        // A meal's package id joins the package and the date, here package 11 on 2024-08-19.
        assertEquals("pkg_11_2024-08-19", nextStarted(home).getStringExtra("package_id"));
        assertTrue(server.last("/Api/Enterprise/enterpriseDailyInfoMenu").secure);
        // Both the daily menu request and the order-time request must have been sent with the
        // secure flag set.
        assertTrue(server.last("/Api/StuOrder/isOrderTime").secure);
    }
}

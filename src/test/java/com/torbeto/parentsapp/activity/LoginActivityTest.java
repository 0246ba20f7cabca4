/*
 * Runs LoginActivity against the test server under Robolectric. The tests cover the version check
 * and its update dialog, including a download that fails or does not pass the signature check, and
 * form login as parent or student. They also cover auto-login on the next launch and refused
 * logins from a wrong password, an error page or a down server. Logins from a parentsapp view
 * intent signed with encryptToSHA are tested too. Saved values are read through SPUtils, and a
 * second LoginActivity built in the same test sees what the first login saved.
 */
package com.torbeto.parentsapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends StandInTest {

    /**
     * Reads a saved value as a string with "" as default, so a key that was never written compares
     * equal to "".
     */
    private static String sp(String key) {
        return SPUtils.get(App.getInstances(), key, "").toString();
    }

    @Test
    public void sameVersionGoesStraightToTheForm() {
        // With matching versions there is no update dialog and the username field starts empty.
        LoginActivity login = launchToForm();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", ((EditText) login.findViewById(R.id.login_edit_username)).getText().toString());
    }

    @Test
    public void newerVersionAsksToUpdateAndCancelGoesOnToLogin() {
        // The server now reports version 1.7.0, which is newer, so the update dialog appears; its
        // negative button dismisses it and the form follows.
        server.data().get("login").addProperty("android", "1.7.0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本！是否更新？", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the login form", () -> login.findViewById(R.id.but_loginactivity) != null);
    }

    @Test
    public void updateDownloadFailsTheSignatureCheckAndIsDeleted() {
        updateGoesOnToTheForm(false);
    }

    @Test
    public void failedUpdateDownloadGoesOnToTheForm() {
        updateGoesOnToTheForm(true);
    }

    /**
     * Shared by two tests. When `down` is true the download fails with onError; when false it
     * arrives but fails the signature check. Either way the log under tag "brouse" shows it, no
     * Parent.apk remains, nothing is started, and the form appears once the server is back.
     */
    private void updateGoesOnToTheForm(boolean down) {
        server.data().get("login").addProperty("android", "1.7.0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        File apk = new File(Environment.getExternalStorageDirectory(), "Parent.apk");
        // Set before the positive button is clicked, so the download request already sees the
        // server's state.
        server.setDown(down);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the download to end", () -> org.robolectric.shadows.ShadowLog.getLogsForTag("brouse").stream()
                .anyMatch(log -> log.msg.contains(down ? "onError" : "signature mismatch")));
        assertFalse(apk.exists());
        assertNull(nextStarted(login));
        server.setDown(false);
        waitFor("the login form", () -> login.findViewById(R.id.but_loginactivity) != null);
    }

    @Test
    public void parentLogsInAndTheAccountIsSaved() {
        login(PARENT, PARENT_PASSWORD, false);
        // Type "0" marks a parent and "1" a student.
        assertEquals("0", sp("type"));
        assertEquals("王芳", sp("parentName"));
        assertEquals("par_1001", sp("parentId"));
        assertEquals("stu_2001", sp("stuId"));
        // Both addresses are built from the server's port; the ftp address uses the next port up.
        assertEquals("http://127.0.0.1:" + server.port() + "/web/homework.html", sp("homeworkUrl"));
        assertEquals("ftp://127.0.0.1:" + (server.port() + 1), sp("ftpURL"));
        assertEquals(PARENT, sp("username_parents"));
        assertTrue((boolean) SPUtils.get(App.getInstances(), "parentsRole", false));
        // login_first is written as false by a successful login; refused logins never write it.
        assertFalse((boolean) SPUtils.get(App.getInstances(), "login_first", true));
    }

    @Test
    public void studentLogsInAsAStudent() {
        login(STUDENT, STUDENT_PASSWORD, true);
        assertEquals("1", sp("type"));
        assertEquals("stu", sp("role"));
        assertEquals(STUDENT, sp("username_students"));
        // A student login saves an empty evaluateUrl.
        assertEquals("", sp("evaluateUrl"));
        assertFalse((boolean) SPUtils.get(App.getInstances(), "parentsRole", true));
    }

    @Test
    public void wrongPasswordKeepsTheForm() {
        LoginActivity login = launchToForm();
        ((EditText) login.findViewById(R.id.login_edit_username)).setText(PARENT);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("wrong");
        click(login, R.id.but_loginactivity);
        waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(login));
        // After the refusal the button can be clicked again.
        assertTrue(login.findViewById(R.id.but_loginactivity).isClickable());
        assertFalse(SPUtils.contains(App.getInstances(), "login_first"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        LoginActivity login = launchToForm();
        click(login, R.id.but_loginactivity);
        // Checked without waiting, because the refusal happens on the click itself, before any
        // request is sent.
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void nextLaunchLogsInWithTheSavedAccount() {
        login(PARENT, PARENT_PASSWORD, false);
        // A second launch with the saved parent account goes straight to MainActivity and never
        // inflates the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent main = waitForStarted(again);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(again.findViewById(R.id.but_loginactivity));
    }

    @Test
    public void errorPageIsNoLogin() {
        // The login path answers with an error page, which is treated as a failed login and leaves
        // nothing saved.
        server.fail("/MdjParents/loginController/login.do", errorPage());
        LoginActivity login = launchToForm();
        ((EditText) login.findViewById(R.id.login_edit_username)).setText(PARENT);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText(PARENT_PASSWORD);
        click(login, R.id.but_loginactivity);
        waitFor("the failure", () -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(login));
        assertFalse(SPUtils.contains(App.getInstances(), "login_first"));
    }

    @Test
    public void unreachableServerShowsTheFormWithLoginFailed() {
        LoginActivity login = launchToForm();
        ((EditText) login.findViewById(R.id.login_edit_username)).setText(PARENT);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText(PARENT_PASSWORD);
        server.setDown(true);
        click(login, R.id.but_loginactivity);
        waitFor("the failure", () -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(login));
    }

    /**
     * Builds a view intent whose signature is encryptToSHA over the timestamp, nonr and app id
     * string joined in that order. The intent also carries the role and one id parameter named by
     * idKey.
     */
    private static Intent wechatLink(String role, String idKey, String id) {
        String timestamp = "1700000000", nonr = "abc123";
        Uri uri = Uri.parse("parentsapp://login?signature=" + LoginActivity.encryptToSHA(timestamp + nonr + "YOUR_WECHAT_APP_ID")
                + "&nonr=" + nonr + "&timestamp=" + timestamp + "&role=" + role + "&" + idKey + "=" + id);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Test
    public void wechatLinkLogsAStudentIn() {
        // Role "2" with a stuId logs a student in; the started intent carries the scheme as "sch",
        // and the role is saved as wx_role.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, wechatLink("2", "stuId", "stu_2001")).setup().get();
        Intent main = waitForStarted(login);
        assertEquals("parentsapp", main.getStringExtra("sch"));
        assertEquals("1", sp("type"));
        assertEquals("stu_2001", sp("wx_username"));
        assertEquals("2", sp("wx_role"));
        assertEquals("stu", sp("role"));

        // The saved link login also makes the next plain launch go straight to MainActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
        assertNull(again.findViewById(R.id.but_loginactivity));
    }

    @Test
    public void wechatLinkLogsAParentIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, wechatLink("1", "parentsId", "par_1001")).setup().get();
        assertNotNull(waitForStarted(login));
        assertEquals("0", sp("type"));
        // A parent link sent with role "1" is saved with wx_role "4".
        assertEquals("4", sp("wx_role"));
        assertEquals("王芳", sp("parentName"));
    }

    @Test
    public void refusedOrUnsignedWechatLinkShowsTheForm() {
        // The server does not know par_9999, so the link is refused: the form shows, the failure
        // toast appears and wx_username is never saved.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class, wechatLink("1", "parentsId", "par_9999")).setup().get();
        waitFor("the login form", () -> refused.findViewById(R.id.but_loginactivity) != null);
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(refused));
        assertFalse(SPUtils.contains(App.getInstances(), "wx_username"));

        // A link without signature, nonr and timestamp also falls back to the form and starts
        // nothing.
        Intent unsigned = new Intent(Intent.ACTION_VIEW, Uri.parse("parentsapp://login?role=1&parentsId=par_1001"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, unsigned).setup().get();
        waitFor("the login form", () -> login.findViewById(R.id.but_loginactivity) != null);
        assertNull(nextStarted(login));
    }
}

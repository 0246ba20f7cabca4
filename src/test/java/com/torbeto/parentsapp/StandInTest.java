package com.torbeto.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torbeto.parentsapp.activity.LoginActivity;
import com.torbeto.parentsapp.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tests that run the app against the stand-in backend, with helpers for waiting and logging in. */
@RunWith(StandInRunner.class)
public abstract class StandInTest {
    public static final String PARENT = "13800000001", PARENT_PASSWORD = "parent123";
    public static final String STUDENT = "20230101", STUDENT_PASSWORD = "student123";

    protected StubServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    /**
     * Lets the calls a test left open finish, so that their answers land in this test and not in
     * the next one, and runs what it left queued (ButterKnife re-enables clicks so) before the
     * looper is reset.
     */
    @After
    public void settle() throws InterruptedException {
        server.awaitIdle(5000);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An error page of a failing server, for {@code server.fail}. */
    public static standin.Response errorPage() {
        return standin.Response.status(500, "text/html", "<html>error</html>");
    }

    /**
     * Runs the steps and lets the answers arrive; fails if something threw on another thread, such
     * as a call's callback, where Android would end the app.
     */
    public void withoutCrashes(Runnable steps) {
        Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            steps.run();
            server.awaitIdle(5000);
            letAnswersArrive();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        if (thrown[0] != null) {
            throw new AssertionError("the app crashed", thrown[0]);
        }
    }

    /** Lets answers that come on other threads, such as the payment stand-ins', arrive. */
    public static void letAnswersArrive() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity that the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the given activity starts one, and returns its intent. */
    public static Intent waitForStarted(Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** Launches LoginActivity as the launcher does and waits for the login form. */
    public static LoginActivity launchToForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor("the login form", () -> login.findViewById(R.id.but_loginactivity) != null);
        return login;
    }

    /** Logs in through the login form and returns the main screen that it opens. */
    public static MainActivity login(String username, String password, boolean student) {
        LoginActivity login = launchToForm();
        if (student) {
            login.findViewById(R.id.text_student).performClick();
        }
        ((EditText) login.findViewById(R.id.login_edit_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
        login.findViewById(R.id.but_loginactivity).performClick();
        Intent main = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Starts the activity of the intent that another one started. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Lays the view's window out on a tall screen, so that lists make all their rows. */
    public static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.getRootView().layout(0, 0, 480, view.getRootView().getMeasuredHeight());
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view);
        view.performClick();
    }
}

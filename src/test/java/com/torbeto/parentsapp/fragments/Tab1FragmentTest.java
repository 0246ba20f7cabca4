/*
 * Robolectric tests of the home tab: its banner, app and service rows, hot resources,
 * pull-to-refresh, and the ordering gate of the meal service. home grants storage, logs in and
 * waits for the hot list, and the other helpers work on the screen it returns. tile scrolls a row
 * until the tile's holder exists, and pull dispatches a down, move, move, up sequence to the
 * refresh view. gate changes the server's home data and then taps the ordering tile. It tells
 * apart a gate that starts a screen directly from one that shows a popup by comparing the latest
 * popup window before and after the tap.
 */
package com.torbeto.parentsapp.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.activity.DeyuActivity;
import com.torbeto.parentsapp.activity.HeathActivity;
import com.torbeto.parentsapp.activity.MainActivity;
import com.torbeto.parentsapp.activity.Notice_null_activity;
import com.torbeto.parentsapp.activity.OrderActivity;
import com.torbeto.parentsapp.activity.WebView1Activity;
import com.torbeto.parentsapp.activity.WebView2Activity;
import com.torbeto.parentsapp.activity.WebView_jcys_activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Tab1FragmentTest extends StandInTest {

    /** Logs in and waits for the home tab's hot resources, on a device that lets the app use its storage. */
    private static MainActivity home(String user, String password, boolean student) {
        // Write access is granted before login, so it is already in place when the main screen is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = login(user, password, student);
        // The list gets its adapter only after the hot resources arrive, so a set adapter marks
        // the home tab as loaded.
        waitFor("the hot resources", () -> hot(main).getAdapter() != null);
        return main;
    }

    private static ListView hot(MainActivity main) {
        return main.findViewById(R.id.listview_home_hot);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The tile of a row of the home tab, scrolled into view. */
    private static View tile(MainActivity main, int row, int position) {
        RecyclerView tiles = main.findViewById(row);
        // scrollToPosition only takes effect at the next layout, so the holder may be null at
        // first and is waited for.
        tiles.scrollToPosition(position);
        waitFor("tile " + position, () -> tiles.findViewHolderForAdapterPosition(position) != null);
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the home tab down by the distance and lets go. */
    private static void pull(MainActivity main, float distance) {
        View pull = main.findViewById(R.id.pulltorefreshview);
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at 10 and moves to 40, then to 10 plus the distance, and is lifted
        // there; a distance of 30 ends at 40, while 300 ends at 310.
        float[] ys = {10, 40, 10 + distance, 10 + distance};
        for (int i = 0; i < actions.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + i, actions[i], 100, ys[i], 0));
        }
    }

    /** Sets the stand-in's lowest build that may order and its notice, taps 营养订餐 and returns the popup it shows, or null. */
    private PopupWindow gate(MainActivity main, String no, String notice) {
        // The server's home answer is changed before the tap, so the gate reads the new build
        // number and notice.
        JsonObject change = server.data().get("home").getAsJsonObject("masterChange");
        change.addProperty("no", no);
        change.addProperty("nochange_msg", notice);
        // The popup known before the tap is kept, so a new popup can be recognized by identity.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tile(main, R.id.recyclerview_home_service, 0).performClick();
        // Either a started screen or a new popup shows that the gate has decided.
        waitFor("the ordering gate", () -> shadowOf(main).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A null result means that no popup appeared and a screen was started instead.
        return popup == before ? null : popup;
    }

    @Test
    public void homeShowsTheBannerAppsAndHotResources() {
        MainActivity main = home(STUDENT, STUDENT_PASSWORD, true);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.tab1_banner)).getChildAt(0);
        // The banner's view pager has four pages.
        assertEquals(4, banner.getAdapter().getCount());
        // Banner images load asynchronously, so the test waits for the first page to have a
        // drawable.
        waitFor("the banner's first image", () -> banner.getChildCount() > 0
                && ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        // No evaluateUrl for a student: five apps, the last opening under its own title.
        String[] titles = {"个人资源中心", "任务中心", "课堂记录", "考试分析", "公共资源中心"};
        String[] pages = {"userResource", "homework", "lesson", "analysis", "commonResource"};
        // Five app tiles are shown, and each opens the module page with its own title and page.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recyclerview_home_app)).getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View app = tile(main, R.id.recyclerview_home_app, i);
            assertEquals(titles[i], text(app, R.id.tv_item_home));
            app.performClick();
            WebView2Activity page = start(WebView2Activity.class, nextStarted(main));
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(server.base() + "/web/" + pages[i] + ".html",
                    shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }

        // Subjects 1 and 2 of login's subjectIdStr: the English resource is left out.
        ListView hot = hot(main);
        // Three hot resources remain after filtering by the logged-in user's subjects.
        assertEquals(3, hot.getAdapter().getCount());
        View row = hot.getAdapter().getView(0, null, hot);
        assertEquals("资源名称：分数的加减法", text(row, R.id.tv_item_homehot_subname));
        assertEquals("所属学科：数学", text(row, R.id.tv_item_homehot_school));
        assertEquals("作者：张老师", text(row, R.id.tv_item_homehot_author));
        assertEquals("上传时间：2024-08-12", text(row, R.id.tv_item_homehot_time));
        assertEquals("文件大小：12.5MB", text(row, R.id.tv_item_homehot_size));
        assertEquals(" 128", text(row, R.id.tv_item_homehot_browse));
        assertEquals(" 16", text(row, R.id.tv_item_homehot_collect));
        // The type's icon and its background picture stand on two views.
        assertNotNull(((ImageView) row.findViewById(R.id.iv_item_home_hot)).getDrawable());
        assertNotNull(row.findViewById(R.id.iv_item_homehot_picture).getBackground());

        // Tapping a row opens the play page, with the resource id and the student's id and name in
        // the URL.
        hot.performItemClick(row, 0, 0);
        Intent play = nextStarted(main);
        assertEquals(WebView1Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.base() + "/web/play.html?id=res_301&stuId=20230101&stuName=李明", play.getStringExtra("url"));
    }

    @Test
    public void pullingDownRefreshesTheHotResources() {
        MainActivity main = home(PARENT, PARENT_PASSWORD, false);
        // A copy of the first hot resource with a new id is added, so a successful refresh shows
        // four rows instead of three.
        JsonObject added = server.data().get("home").getAsJsonArray("hot").get(0).deepCopy().getAsJsonObject();
        added.addProperty("id", "res_305");
        server.data().get("home").getAsJsonArray("hot").add(added);
        TextView header = (TextView) ((ViewGroup) main.findViewById(R.id.pulltorefreshview)).getChildAt(0);
        // A pull of 30 is too short to refresh, so the header stays collapsed at height 0.
        pull(main, 30);
        assertEquals(0, header.getLayoutParams().height);

        // A pull of 300 is long enough and starts the refresh, shown by the header text.
        pull(main, 300);
        assertEquals("正在刷新", header.getText().toString());
        waitFor("the refresh", () -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, hot(main).getAdapter().getCount());
        // After the refresh the header collapses back to height 0.
        assertEquals(0, header.getLayoutParams().height);

        // With the server down, the same pull ends with the failure toast.
        server.setDown(true);
        pull(main, 300);
        waitFor("the failed refresh", () -> "刷新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void servicesRowOpensItsScreens() {
        MainActivity main = home(PARENT, PARENT_PASSWORD, false);
        // Parents see six service tiles, and the first is the meal-ordering tile.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.recyclerview_home_service)).getAdapter().getItemCount());
        assertEquals("营养订餐", text(tile(main, R.id.recyclerview_home_service, 0), R.id.tv_item_home));
        Class<?>[] screens = {DeyuActivity.class, HeathActivity.class, Notice_null_activity.class,
                Notice_null_activity.class, WebView_jcys_activity.class};
        String[] titles = {null, null, "名师讲堂", "云视频", null};
        for (int i = 0; i < screens.length; i++) {
            // The offset of one skips the ordering tile, which the gate tests cover.
            tile(main, R.id.recyclerview_home_service, i + 1).performClick();
            Intent started = nextStarted(main);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // A null title means that the service passes no title extra.
            assertEquals(titles[i], started.getStringExtra("title"));
        }
    }

    @Test
    public void studentHasNoMealOrdering() {
        MainActivity main = home(STUDENT, STUDENT_PASSWORD, true);
        // Students get one tile fewer, and the row starts with the moral-education activities.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recyclerview_home_service)).getAdapter().getItemCount());
        assertEquals("德育活动", text(tile(main, R.id.recyclerview_home_service, 0), R.id.tv_item_home));
    }

    @Test
    public void orderingGateOpensTheOrderingHome() {
        MainActivity main = home(PARENT, PARENT_PASSWORD, false);
        // With build 170600 and an empty notice, no popup is shown and ordering opens at once.
        assertNull(gate(main, "170600", ""));
        assertEquals(OrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // A non-empty notice is shown in a popup first.
        PopupWindow notice = gate(main, "170600", "本周五停餐一天");
        assertTrue(notice.isShowing());
        assertEquals("本周五停餐一天", text(notice.getContentView(), R.id.zhenzhidaola));
        assertEquals("我知道啦", text(notice.getContentView(), R.id.chankanxiangqing));
        // The window is dimmed to 0.7 while the notice is open.
        assertEquals(0.7f, main.getWindow().getAttributes().alpha, 0);
        // The acknowledge button opens ordering, closes the popup and restores full window alpha.
        notice.getContentView().findViewById(R.id.chankanxiangqing).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(notice.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void orderingGateAsksForTheUpdate() throws Exception {
        MainActivity main = home(PARENT, PARENT_PASSWORD, false);
        // The app's build 170602 is below the lowest build that may order.
        PopupWindow update = gate(main, "170603", "");
        assertEquals("订餐功能已升级，请更新到最新版本后使用", text(update.getContentView(), R.id.zhenzhidaola));
        assertEquals("立即更新", text(update.getContentView(), R.id.chankanxiangqing));
        // The update button closes the popup and shows the download overlay.
        update.getContentView().findViewById(R.id.chankanxiangqing).performClick();
        assertFalse(update.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_downLoading).getVisibility());

        // The package comes over TLS, and the stand-in's is not signed like the app, so it is not installed.
        waitFor("the download", () -> main.findViewById(R.id.rl_downLoading).getVisibility() == View.GONE);
        // The package request went over TLS.
        assertTrue(server.last("/resource/app/ParentsApp-release.apk").secure);
        // No install screen was started and no package file was left in storage.
        assertNull(nextStarted(main));
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "parent.apk").exists());
    }

    @Test
    public void leavingBeforeTheHotResourcesArriveIsNoCrash() {
        MainActivity main = home(PARENT, PARENT_PASSWORD, false);
        // While the test holds the stand-in's data, the refresh cannot be answered: the tab goes first.
        withoutCrashes(() -> {
            synchronized (server.data()) {
                pull(main, 300);
                android.support.v4.app.FragmentManager fragments = main.getSupportFragmentManager();
                // The tab's fragment is removed at once while the refresh is still waiting for the
                // locked server data.
                fragments.beginTransaction().remove(fragments.getFragments().get(0)).commitNow();
            }
        });
    }
}

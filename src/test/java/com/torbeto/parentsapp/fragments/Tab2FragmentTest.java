/*
 * Robolectric tests of MainActivity's apps tab. appsTab grants storage-write permission, logs in
 * and switches to the tab; it is public so PopMenuWindowTest can start from it. One test clicks
 * each tile and checks the title and URL of the WebView2Activity it starts. The other checks which
 * tiles a student account sees.
 */
package com.torbeto.parentsapp.fragments;

import android.Manifest;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.activity.MainActivity;
import com.torbeto.parentsapp.activity.WebView2Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Tab2FragmentTest extends StandInTest {

    /** Logs in and shows the apps tab, on a device that lets the app use its storage. */
    public static MainActivity appsTab(String user, String password, boolean student) {
        // Granted before login, so the permission already holds when MainActivity and the tab are
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = login(user, password, student);
        click(main, R.id.tab_apps);
        // The tab's views may appear only after the click's work has run, so this waits for the
        // first tile to exist rather than reading views at once.
        waitFor("the apps tab", () -> main.findViewById(R.id.resource_center) != null);
        return main;
    }

    @Test
    public void eachTileOpensItsModulePage() {
        MainActivity main = appsTab(PARENT, PARENT_PASSWORD, false);
        // The three arrays are parallel: tile i must give title i and page i. For example, index 0
        // (resource_center) expects server.base() + "/web/userResource.html".
        int[] tiles = {R.id.resource_center, R.id.homeWork_center, R.id.classroom_record,
                R.id.exam, R.id.assessment, R.id.common_resource};
        String[] titles = {"个人资源中心", "任务中心", "课堂记录", "考试分析", "综合评价", "公共资源中心"};
        String[] pages = {"userResource", "homework", "lesson", "analysis", "evaluate", "commonResource"};
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            WebView2Activity page = start(WebView2Activity.class, nextStarted(main));
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(server.base() + "/web/" + pages[i] + ".html",
                    shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void assessmentIsHiddenWithoutItsUrl() {
        MainActivity main = appsTab(STUDENT, STUDENT_PASSWORD, true);
        // Only this tile is INVISIBLE for the student while the last tile stays VISIBLE, so the
        // hiding is per tile and the tile keeps its place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.assessment).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.common_resource).getVisibility());
    }
}

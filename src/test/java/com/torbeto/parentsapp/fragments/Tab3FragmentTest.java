/*
 * Robolectric tests of MainActivity's services tab. servicesTab logs in and switches tabs. One
 * test clicks every tile and checks each launched intent by its target class and its title extra.
 * Another starts the ll_jcyy tile's screen and checks its title and URL. The last checks the
 * ll_yingyangtaocan tile hidden for a student.
 */
package com.torbeto.parentsapp.fragments;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.activity.DeyuActivity;
import com.torbeto.parentsapp.activity.HeathActivity;
import com.torbeto.parentsapp.activity.MainActivity;
import com.torbeto.parentsapp.activity.Notice_null_activity;
import com.torbeto.parentsapp.activity.OrderActivity;
import com.torbeto.parentsapp.activity.WebView_jcys_activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Tab3FragmentTest extends StandInTest {

    /** Logs in and shows the services tab. */
    private static MainActivity servicesTab(String user, String password, boolean student) {
        MainActivity main = login(user, password, student);
        click(main, R.id.tab_services);
        // ll_tzjk serves as the sign that the tab's content exists; waiting for it avoids clicking
        // views that are not yet inflated.
        waitFor("the services tab", () -> main.findViewById(R.id.ll_tzjk) != null);
        return main;
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = servicesTab(PARENT, PARENT_PASSWORD, false);
        int[] tiles = {R.id.ll_yingyangtaocan, R.id.ll_deyuhuodong, R.id.ll_tzjk, R.id.ll_msjt, R.id.ll_ysp, R.id.ll_jcyy};
        // Two tiles open the same Notice_null_activity and differ only in the title extra, which
        // is why titles holds a value just for those two.
        Class<?>[] screens = {OrderActivity.class, DeyuActivity.class, HeathActivity.class,
                Notice_null_activity.class, Notice_null_activity.class, WebView_jcys_activity.class};
        // null means the intent must carry no title extra, since getStringExtra returns null when
        // the key is absent.
        String[] titles = {null, null, null, "名师讲堂", "云视频", null};
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            Intent started = nextStarted(main);
            // Each tile must start an explicit intent; with no component, getComponent gives null
            // and this throws NullPointerException instead of failing the assertion.
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
        }
    }

    @Test
    public void theFilmLibraryTileOpensTheLibraryPage() {
        MainActivity main = servicesTab(PARENT, PARENT_PASSWORD, false);
        click(main, R.id.ll_jcyy);
        // Unlike the loop above, this builds the activity from the intent, so its title bar and
        // WebView URL can be checked.
        WebView_jcys_activity library = start(WebView_jcys_activity.class, nextStarted(main));
        assertEquals("捷成片库", ((TextView) library.findViewById(R.id.text_top)).getText().toString());
        assertEquals(server.base() + "/web/vault.html",
                shadowOf((WebView) library.findViewById(R.id.wv_web1)).getLastLoadedUrl());
    }

    @Test
    public void mealOrderingIsHiddenForAStudent() {
        MainActivity main = servicesTab(STUDENT, STUDENT_PASSWORD, true);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_yingyangtaocan).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_deyuhuodong).getVisibility());
    }
}

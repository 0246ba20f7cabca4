/*
 * Robolectric tests of the + menu on WebView2Activity's resource_center page, reached through
 * Tab2FragmentTest.appsTab and WebView2ActivityTest.openModule. For a parent, the search and
 * upload items must start pages at the expected URLs. For a student, the upload item is GONE and
 * clicking pop_menu closes the menu. menu returns the popup Robolectric recorded last.
 */
package com.torbeto.parentsapp.pop;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;
import com.torbeto.parentsapp.activity.WebView1Activity;
import com.torbeto.parentsapp.activity.WebView2Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.torbeto.parentsapp.activity.WebView2ActivityTest.openModule;
import static com.torbeto.parentsapp.fragments.Tab2FragmentTest.appsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PopMenuWindowTest extends StandInTest {

    /** Opens the personal resources' + menu and returns it. */
    private static PopupWindow menu(WebView2Activity page) {
        click(page, R.id.iv_webview_pop);
        // getLatestPopupWindow gives the most recently shown popup in the whole application, so
        // this relies on no other popup opening after the click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void parentSearchesAndOpensTheUploadPage() {
        WebView2Activity page = openModule(appsTab(PARENT, PARENT_PASSWORD, false), R.id.resource_center);
        PopupWindow menu = menu(page);
        menu.getContentView().findViewById(R.id.pop_menu_search).performClick();
        // Choosing an item must dismiss the menu before the search page is checked.
        assertFalse(menu.isShowing());
        WebView1Activity search = start(WebView1Activity.class, nextStarted(page));
        assertEquals("搜索", ((TextView) search.findViewById(R.id.text_top)).getText().toString());
        assertEquals(server.base() + "/web/userResSearch.html",
                shadowOf((WebView) search.findViewById(R.id.wv_web1)).getLastLoadedUrl());

        // The search click dismissed the menu, so menu is called again to reopen it before the
        // upload item is clicked.
        menu(page).getContentView().findViewById(R.id.pop_menu_upload).performClick();
        WebView2Activity upload = start(WebView2Activity.class, nextStarted(page));
        assertEquals(server.base() + "/web/upload.html",
                shadowOf((WebView) upload.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void studentCannotUpload() {
        WebView2Activity page = openModule(appsTab(STUDENT, STUDENT_PASSWORD, true), R.id.resource_center);
        PopupWindow menu = menu(page);
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.pop_menu_upload).getVisibility());
        // Clicking the pop_menu view must also dismiss the menu, as the next line asserts.
        menu.getContentView().findViewById(R.id.pop_menu).performClick();
        assertFalse(menu.isShowing());
    }
}

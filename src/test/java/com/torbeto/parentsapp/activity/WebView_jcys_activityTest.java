package com.torbeto.parentsapp.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebView_jcys_activityTest extends StandInTest {

    @Test
    public void opensTheFilmLibraryPage() {
        login(PARENT, PARENT_PASSWORD, false);
        WebView_jcys_activity library = Robolectric.setupActivity(WebView_jcys_activity.class);
        assertEquals("捷成片库", ((TextView) library.findViewById(R.id.text_top)).getText().toString());
        assertEquals(server.base() + "/web/vault.html",
                shadowOf((WebView) library.findViewById(R.id.wv_web1)).getLastLoadedUrl());
    }
}

package com.torbeto.parentsapp.activity;

import com.torbeto.parentsapp.utils.SPUtils;

/**
 * The film library (捷成片库): the page whose URL login saved under "vaultURL". isVip tells the
 * WeChat pay result whether a payment was for the library rather than for meals.
 */
public class WebView_jcys_activity extends WebView1Activity {
    public static boolean isVip;

    @Override
    protected String url() {
        return SPUtils.get(this, "vaultURL", "").toString();
    }

    @Override
    protected String title() {
        return "捷成片库";
    }
}

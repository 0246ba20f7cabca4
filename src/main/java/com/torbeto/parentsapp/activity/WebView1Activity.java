package com.torbeto.parentsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torbeto.parentsapp.R;

/**
 * A web page screen for the page of the "url" extra. The "t" extra names what the page is: "search"
 * (搜索) or "cuoti" (错题本); without it the title stays empty.
 */
public class WebView1Activity extends Activity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web1);
        ((TextView) findViewById(R.id.text_top)).setText(title());
        findViewById(R.id.myordermenu).setVisibility(View.GONE);
        findViewById(R.id.backtoMainApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.wv_web1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url());
    }

    protected String url() {
        return getIntent().getStringExtra("url");
    }

    protected String title() {
        String t = getIntent().getStringExtra("t");
        if ("search".equals(t)) {
            return "搜索";
        } else if ("cuoti".equals(t)) {
            return "错题本";
        }
        return "";
    }
}

/*
 * Shows a web page inside the app. It sets up the shared title bar, whose back button finishes the
 * screen, then loads into a WebView the value stored in the shared preferences under "FEEDBACK".
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.utils.SPUtils;

/** Feedback: the feedback page whose URL login saved under "FEEDBACK". */
public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.text_top)).setText("意见反馈");
        findViewById(R.id.myordermenu).setVisibility(View.GONE);
        findViewById(R.id.backtoMainApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.wv_feedback);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages the user navigates to inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SPUtils.get(this, "FEEDBACK", "").toString());
    }
}

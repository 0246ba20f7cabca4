/*
 * Settings screen with back and logout buttons sharing one click handler. Logout removes four
 * stored keys, then starts LoginActivity in a fresh task. Either button then finishes this screen.
 */
package com.torbeto.parentsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.utils.SPUtils;

/**
 * Settings: logging out forgets the saved login (password and WeChat link), so the next start
 * shows the login form again.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    /**
     * Every key removed on logout; a stored login value that is not listed here survives logout.
     */
    private static final String[] LOGIN_KEYS = {"password", "login_first", "wx_username", "wx_role"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.text_top)).setText("设置");
        findViewById(R.id.myordermenu).setVisibility(View.GONE);
        findViewById(R.id.backtoMainApp).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_logout) {
            for (String key : LOGIN_KEYS) {
                SPUtils.remove(this, key);
            }
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK ends the activities already in the task, so
            // pressing back on the login screen cannot return to the earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}

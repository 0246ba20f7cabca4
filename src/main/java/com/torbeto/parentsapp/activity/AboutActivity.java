/*
 * Sets the title text, hides the top bar's menu image and shows the app name with its version from
 * the package manager. BaseActivity has already set the layout and bound the three fields before
 * initActivity runs, so they are filled here.
 */
package com.torbeto.parentsapp.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/** About: the app's name and its version. */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.text_top)
    TextView mTextTop;
    @BindView(R.id.myordermenu)
    ImageView mMyordermenu;
    @BindView(R.id.version)
    TextView mVersion;

    @Override
    protected int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initActivity() {
        mTextTop.setText("关于");
        mMyordermenu.setVisibility(View.GONE);
        // If the package manager cannot find this app's own package, the line falls back to the
        // app name alone, with no " V" and no version.
        try {
            mVersion.setText(getString(R.string.app_name) + " V"
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            mVersion.setText(R.string.app_name);
        }
    }

    @OnClick(R.id.backtoMainApp)
    public void onClick() {
        finish();
    }
}

package com.torbeto.parentsapp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * A screen with one layout: it sets the layout, binds its views with ButterKnife, then lets the
 * screen set itself up.
 */
public abstract class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(setLayout());
        ButterKnife.bind(this);
        initActivity();
    }

    protected abstract int setLayout();

    protected abstract void initActivity();
}

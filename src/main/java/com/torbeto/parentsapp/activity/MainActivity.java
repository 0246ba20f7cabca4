/*
 * Hosts four fragments in one container and switches between them from a row of four text tabs.
 * Each fragment is created and added only the first time its tab is chosen. After that, switching
 * hides the current fragment and shows the chosen one, so each keeps its views. current is the
 * index shown, or -1 before the first select.
 */
package com.torbeto.parentsapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.fragments.Tab1Fragment;
import com.torbeto.parentsapp.fragments.Tab2Fragment;
import com.torbeto.parentsapp.fragments.Tab3Fragment;
import com.torbeto.parentsapp.fragments.Tab4Fragment;

/**
 * The main screen: a bottom bar of four tabs (home, apps, services, me), each hosting its fragment.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * A null slot is a tab whose fragment has not been created yet.
     */
    private final Fragment[] tabs = new Fragment[4];
    private TextView[] tabViews;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_apps),
                (TextView) findViewById(R.id.tab_services),
                (TextView) findViewById(R.id.tab_me)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // With current still at -1, select(0) skips the hide step and adds the home fragment.
        select(0);
    }

    /** The fragment of tab i: home, apps, services or me. */
    private Fragment newTab(int i) {
        switch (i) {
            case 0:
                return new Tab1Fragment();
            case 1:
                return new Tab2Fragment();
            case 2:
                return new Tab3Fragment();
            // Any index other than 0 to 2 gives the fourth fragment; select is only called with 0
            // to 3.
            default:
                return new Tab4Fragment();
        }
    }

    private void select(int i) {
        // Choosing the tab already shown does nothing, so a repeat tap neither re-adds its
        // fragment nor commits an empty transaction.
        if (i == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old tab's fragment is hidden, not removed, and its text goes back to the normal
        // colour.
        if (current >= 0) {
            transaction.hide(tabs[current]);
            tabViews[current].setTextColor(ContextCompat.getColor(this, R.color.tab_text));
        }
        if (tabs[i] == null) {
            tabs[i] = newTab(i);
            transaction.add(R.id.main_content, tabs[i]);
        } else {
            transaction.show(tabs[i]);
        }
        transaction.commit();
        tabViews[i].setTextColor(ContextCompat.getColor(this, R.color.tab_selected));
        current = i;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference against the four tab views; a click from any other
        // view selects nothing.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                select(i);
            }
        }
    }
}

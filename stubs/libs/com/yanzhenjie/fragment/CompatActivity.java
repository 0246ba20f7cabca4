/*
 * Stand-in for the Fragment library (com.yanzhenjie:fragment), which no registry serves and on
 * which the served Album library's picker is built: an activity that shows a stack of
 * NoFragments in the container it names; Back closes the top one while more than one is open.
 */
package com.yanzhenjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public abstract class CompatActivity extends AppCompatActivity {
    /** The container that the fragments are shown in. */
    protected abstract int fragmentLayoutId();

    @SuppressWarnings("unchecked")
    public <T extends NoFragment> T fragment(Class<T> fragmentClass, Bundle bundle) {
        return (T) Fragment.instantiate(this, fragmentClass.getName(), bundle);
    }

    public void startFragment(NoFragment fragment) {
        show(null, fragment);
    }

    void show(NoFragment from, NoFragment to) {
        FragmentManager manager = getSupportFragmentManager();
        if (from != null) {
            manager.beginTransaction().hide(from).commit();
        }
        manager.beginTransaction().add(fragmentLayoutId(), to).addToBackStack(null).commit();
    }

    /** Closes the top fragment if another lies under it; false when only one is open. */
    public boolean onBackStackFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            ((NoFragment) manager.findFragmentById(fragmentLayoutId())).finish();
            return true;
        }
        return false;
    }
}

/*
 * Stand-in for the Fragment library's NoFragment, which no registry serves: a support fragment
 * with a toolbar (menu, title, up icon), that opens other NoFragments for a result and closes
 * itself, handing its result to the one that opened it.
 */
package com.yanzhenjie.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class NoFragment extends Fragment {
    private Toolbar mToolbar;
    private NoFragment mRequester;
    private int mRequestCode;
    private int mResultCode = Activity.RESULT_CANCELED;
    private Bundle mResult;

    public <T extends NoFragment> T fragment(Class<T> fragmentClass, Bundle bundle) {
        return ((CompatActivity) getActivity()).fragment(fragmentClass, bundle);
    }

    public void startFragmentForResult(NoFragment fragment, int requestCode) {
        fragment.mRequester = this;
        fragment.mRequestCode = requestCode;
        ((CompatActivity) getActivity()).show(this, fragment);
    }

    /** Called when a fragment opened with startFragmentForResult closes. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle result) {
    }

    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Bundle result) {
        mResultCode = resultCode;
        mResult = result;
    }

    /** Closes this fragment, or the activity when it is the last one open. */
    public void finish() {
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() <= 1) {
            getActivity().finish();
            return;
        }
        manager.popBackStackImmediate();
        if (mRequester != null) {
            manager.beginTransaction().show(mRequester).commitNow();
            mRequester.onFragmentResult(mRequestCode, mResultCode, mResult);
        }
    }

    public void setToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void setTitle(CharSequence title) {
        mToolbar.setTitle(title);
    }

    public void displayHomeAsUpEnabled(int drawableId) {
        mToolbar.setNavigationIcon(drawableId);
    }

    public void displayHomeAsUpEnabled(Drawable drawable) {
        mToolbar.setNavigationIcon(drawable);
    }
}

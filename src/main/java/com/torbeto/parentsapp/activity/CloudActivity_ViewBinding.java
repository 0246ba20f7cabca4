/*
 * Binds CloudActivity's annotated view fields from a root view and routes clicks on the back
 * button to onViewClicked. unbind() clears these references and the click listener, and calling it
 * a second time throws.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.view.XEditText;

public class CloudActivity_ViewBinding implements Unbinder {
  private CloudActivity target;

  private View backtoMainAppView;

  @UiThread
  public CloudActivity_ViewBinding(CloudActivity target) {
    // With no explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudActivity_ViewBinding(final CloudActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, so a
    // layout mismatch fails at bind time.
    target.mRgCloud = Utils.findRequiredViewAsType(source, R.id.rg_cloud, "field 'mRgCloud'", RadioGroup.class);
    target.mVpCloud = Utils.findRequiredViewAsType(source, R.id.vp_cloud, "field 'mVpCloud'", ViewPager.class);
    target.mTextTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'mTextTop'", TextView.class);
    target.myordermenu = Utils.findRequiredViewAsType(source, R.id.myordermenu, "field 'myordermenu'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.backtoMainApp, "method 'onViewClicked'");
    backtoMainAppView = view;
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgCloud = null;
    target.mVpCloud = null;
    target.mTextTop = null;
    target.myordermenu = null;
    target.mEtSearch = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backtoMainAppView.setOnClickListener(null);
    backtoMainAppView = null;
  }
}

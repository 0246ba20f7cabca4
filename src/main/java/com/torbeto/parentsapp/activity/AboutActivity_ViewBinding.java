/*
 * Binds the about screen's title, menu icon and version views into the activity's fields, and
 * sends taps on its back control to the activity's onClick. The constructor does every lookup at
 * once. unbind reverses those lookups and may run only once per binding.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View backtoMainAppView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTextTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'mTextTop'", TextView.class);
    target.mMyordermenu = Utils.findRequiredViewAsType(source, R.id.myordermenu, "field 'mMyordermenu'", ImageView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    // The description string names the method in the error raised when the view is absent from the
    // layout.
    View view = Utils.findRequiredView(source, R.id.backtoMainApp, "method 'onClick'");
    backtoMainAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTop = null;
    target.mMyordermenu = null;
    target.mVersion = null;

    // Removing the listener drops the anonymous class that holds the activity.
    backtoMainAppView.setOnClickListener(null);
    backtoMainAppView = null;

    this.target = null;
  }
}

/*
 * Butter Knife view binding for SafetywarningActivity. The constructor looks up the three required
 * views, assigns them to the activity's fields and routes taps on the back view to onViewClicked.
 * unbind nulls those fields, removes the click listener and drops the target. A second unbind
 * throws.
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

public class SafetywarningActivity_ViewBinding<T extends SafetywarningActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View backtoMainAppView;

  @UiThread
  public SafetywarningActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'textTop'", TextView.class);
    target.myordermenu = Utils.findRequiredViewAsType(source, R.id.myordermenu, "field 'myordermenu'", ImageView.class);
    target.mSafe = Utils.findRequiredViewAsType(source, R.id.safe, "field 'mSafe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backtoMainApp, "method 'onViewClicked'");
    backtoMainAppView = view;
    // A debounced listener, so rapid repeat taps do not call onViewClicked several times in a row.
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
    T target = this.target;
    // target is null only after a previous unbind, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTop = null;
    target.myordermenu = null;
    target.mSafe = null;

    backtoMainAppView.setOnClickListener(null);
    backtoMainAppView = null;

    this.target = null;
  }
}

/*
 * Binds HeathActivity's views: the constructor looks up four required views in source, stores them
 * in the target's fields and sends clicks on backtoMainApp through a DebouncingOnClickListener to
 * target.onClick. unbind clears those fields, removes the click listener and drops the target, so
 * a second call throws IllegalStateException.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;

public class HeathActivity_ViewBinding<T extends HeathActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View backtoMainAppView;

  @UiThread
  public HeathActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.mTextTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'mTextTop'", TextView.class);
    target.mMyordermenu = Utils.findRequiredViewAsType(source, R.id.myordermenu, "field 'mMyordermenu'", ImageView.class);
    target.mRgHealth = Utils.findRequiredViewAsType(source, R.id.rg_health, "field 'mRgHealth'", RadioGroup.class);
    target.waite = Utils.findRequiredViewAsType(source, R.id.waite, "field 'waite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.backtoMainApp, "method 'onClick'");
    backtoMainAppView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before passing one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTop = null;
    target.mMyordermenu = null;
    target.mRgHealth = null;
    target.waite = null;

    backtoMainAppView.setOnClickListener(null);
    backtoMainAppView = null;

    // Clearing target last makes a repeat unbind fail the null check at the top.
    this.target = null;
  }
}

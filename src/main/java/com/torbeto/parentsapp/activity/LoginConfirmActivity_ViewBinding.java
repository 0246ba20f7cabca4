/*
 * ButterKnife binding for the confirm screen. The constructor looks up three views into the
 * target's fields and gives three more views debounced click listeners that all call the same
 * onClick(View), so the target must tell them apart by the view it is passed. unbind() undoes all
 * of this and may run only once.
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

/**
 * Binds LoginConfirmActivity's views and routes the back, confirm and cancel clicks to
 * onClick(View).
 */
public class LoginConfirmActivity_ViewBinding<T extends LoginConfirmActivity> implements Unbinder {
  /**
   * Held until unbind; it is set back to null there, which is how a second unbind is detected.
   */
  protected T target;

  private View backtoMainAppView;

  private View confrimView;

  private View cancaleView;

  @UiThread
  public LoginConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mTextTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'mTextTop'", TextView.class);
    target.mMyordermenu = Utils.findRequiredViewAsType(source, R.id.myordermenu, "field 'mMyordermenu'", ImageView.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backtoMainApp, "method 'onClick'");
    backtoMainAppView = view;
    // The debouncing listener ignores a click that follows the first one too closely, so a double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confrim, "method 'onClick'");
    confrimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancale, "method 'onClick'");
    cancaleView = view;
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
    target.mTv = null;

    // Listeners are removed and references dropped so that neither the views nor this object keeps
    // the activity reachable after unbind.
    backtoMainAppView.setOnClickListener(null);
    backtoMainAppView = null;
    confrimView.setOnClickListener(null);
    confrimView = null;
    cancaleView.setOnClickListener(null);
    cancaleView = null;

    this.target = null;
  }
}

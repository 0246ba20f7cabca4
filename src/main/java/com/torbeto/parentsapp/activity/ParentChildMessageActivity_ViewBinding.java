/*
 * ButterKnife binding for the parent–child message screen. The constructor looks up four views
 * into the target's fields, including the message input, and sends the back and send clicks to the
 * same onViewClicked(View), which tells them apart by the view it gets. unbind() clears all fields
 * and listeners and may be called only once.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;

/**
 * Binds ParentChildMessageActivity's views and routes the back and send clicks to
 * onViewClicked(View).
 */
public class ParentChildMessageActivity_ViewBinding<T extends ParentChildMessageActivity> implements Unbinder {
  /**
   * Null after unbind, which lets a second unbind be detected and rejected.
   */
  protected T target;

  private View backtoMainAppView;

  private View tvSendView;

  @UiThread
  public ParentChildMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'textTop'", TextView.class);
    target.myordermenu = Utils.findRequiredViewAsType(source, R.id.myordermenu, "field 'myordermenu'", ImageView.class);
    target.mLlMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'mLlMsg'", LinearLayout.class);
    // A missing id or a view that is not an EditText makes this lookup fail at once, naming the
    // field in the error.
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backtoMainApp, "method 'onViewClicked'");
    backtoMainAppView = view;
    // The debouncing listener drops a click that comes right after another, so one double tap
    // sends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTop = null;
    target.myordermenu = null;
    target.mLlMsg = null;
    target.etMsg = null;

    // Detaching the listeners stops them from holding the target after the screen is gone.
    backtoMainAppView.setOnClickListener(null);
    backtoMainAppView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;

    this.target = null;
  }
}

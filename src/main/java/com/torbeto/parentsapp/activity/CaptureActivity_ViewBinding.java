/*
 * Binds CaptureActivity's barcode view, top text and menu image from the source view by id, and
 * the Butter Knife helper throws when a view is missing or has a different type. unbind clears the
 * three fields and the target, so a second call throws IllegalStateException.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CaptureActivity_ViewBinding<T extends CaptureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CaptureActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mDbvCustom = Utils.findRequiredViewAsType(source, R.id.dbv_custom, "field 'mDbvCustom'", DecoratedBarcodeView.class);
    target.mTextTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'mTextTop'", TextView.class);
    target.mMyordermenu = Utils.findRequiredViewAsType(source, R.id.myordermenu, "field 'mMyordermenu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check makes unbinding twice an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDbvCustom = null;
    target.mTextTop = null;
    target.mMyordermenu = null;

    this.target = null;
  }
}

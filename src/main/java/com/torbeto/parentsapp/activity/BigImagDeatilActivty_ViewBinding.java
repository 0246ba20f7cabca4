/*
 * Binds BigImagDeatilActivty's pager and counter text by id under a root view, using the window's
 * decor view when no root is given, and clears both fields on unbind.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;

public class BigImagDeatilActivty_ViewBinding implements Unbinder {
  private BigImagDeatilActivty target;

  @UiThread
  public BigImagDeatilActivty_ViewBinding(BigImagDeatilActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImagDeatilActivty_ViewBinding(BigImagDeatilActivty target, View source) {
    this.target = target;

    // Both views are required: a missing id throws an exception naming the field.
    target.bigimagDeatilViewPager = Utils.findRequiredViewAsType(source, R.id.bigimag_deatil_ViewPager, "field 'bigimagDeatilViewPager'", ViewPager.class);
    target.bigimagDeatilTextView = Utils.findRequiredViewAsType(source, R.id.bigimag_deatil_TextView, "field 'bigimagDeatilTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImagDeatilActivty target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigimagDeatilViewPager = null;
    target.bigimagDeatilTextView = null;
  }
}

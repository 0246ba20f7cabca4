/*
 * Binds the attendance screen's title, menu icon and day list into the activity's fields, and
 * sends taps on the back control to onClick with the tapped view. The header views and arrows are
 * not handled here. The activity wires those itself after inflating the header.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;

public class AttendanceActivity_ViewBinding<T extends AttendanceActivity> implements
    Unbinder {
  protected T target;

  private View backtoMainAppView;

  @UiThread
  public AttendanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTextTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'mTextTop'", TextView.class);
    target.mMyordermenu = Utils.findRequiredViewAsType(source, R.id.myordermenu, "field 'mMyordermenu'", ImageView.class);
    target.rvAttendanceDay = Utils.findRequiredViewAsType(source, R.id.rv_attendance_day, "field 'rvAttendanceDay'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.backtoMainApp, "method 'onClick'");
    backtoMainAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the view lets onClick switch on its id, where backtoMainApp finishes the
        // activity.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTop = null;
    target.mMyordermenu = null;
    target.rvAttendanceDay = null;

    // Clearing the listener releases the anonymous listener's reference to the activity.
    backtoMainAppView.setOnClickListener(null);
    backtoMainAppView = null;

    this.target = null;
  }
}

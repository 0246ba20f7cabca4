/*
 * Binds the task-details screen's views to the activity's fields and routes clicks on the back
 * area and the commit button to the activity's onViewClick. The constructor does all lookups at
 * once, and unbind undoes them. unbind may run only once and only after the constructor has run.
 * The two clickable views are also kept here so unbind can detach their listeners.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;

public class TaskDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private TaskDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View headBackLlView;

  private View taskDetailsCommitView;

  @UiThread
  public TaskDetailsActivity_ViewBinding(TaskDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailsActivity_ViewBinding(final TaskDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout; the description text only appears in that error
    // message.
    view = Utils.findRequiredView(source, R.id.head_back_ll, "field 'mImg_Back' and method 'onViewClick'");
    target.mImg_Back = Utils.castView(view, R.id.head_back_ll, "field 'mImg_Back'", LinearLayout.class);
    headBackLlView = view;
    // Both clickable views share onViewClick, so the activity must tell them apart by the clicked
    // view's id. The debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mTv_Time = Utils.findRequiredViewAsType(source, R.id.task_details_time, "field 'mTv_Time'", TextView.class);
    target.mRv_Bottom = Utils.findRequiredViewAsType(source, R.id.task_details_bottom_recyclerview, "field 'mRv_Bottom'", RecyclerView.class);
    target.mRl_yes_image = Utils.findRequiredViewAsType(source, R.id.task_details_yes_image, "field 'mRl_yes_image'", RelativeLayout.class);
    target.mLl_no_image = Utils.findRequiredViewAsType(source, R.id.task_details_no_image, "field 'mLl_no_image'", RelativeLayout.class);
    target.mRv_no_image = Utils.findRequiredViewAsType(source, R.id.task_details_no_recyclerview, "field 'mRv_no_image'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.task_details_commit, "field 'mBtn_commit' and method 'onViewClick'");
    target.mBtn_commit = Utils.castView(view, R.id.task_details_commit, "field 'mBtn_commit'", Button.class);
    taskDetailsCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.bigimagDeatilViewPager = Utils.findRequiredViewAsType(source, R.id.bigimag_deatil_ViewPager, "field 'bigimagDeatilViewPager'", ViewPager.class);
    // Bound as a plain View with no cast, unlike the other fields.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loding_ImageView = Utils.findRequiredViewAsType(source, R.id.loding_ImageView, "field 'loding_ImageView'", ImageView.class);
    target.loading_TextView = Utils.findRequiredViewAsType(source, R.id.loading_TextView, "field 'loading_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailsActivity target = this.target;
    // Unbinding twice fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg_Back = null;
    target.mTv_Time = null;
    target.mRv_Bottom = null;
    target.mRl_yes_image = null;
    target.mLl_no_image = null;
    target.mRv_no_image = null;
    target.mBtn_commit = null;
    target.bigimagDeatilViewPager = null;
    target.loading = null;
    target.loding_ImageView = null;
    target.loading_TextView = null;

    // The anonymous listeners hold the activity, so removing them lets the activity be released
    // even if the views live on.
    headBackLlView.setOnClickListener(null);
    headBackLlView = null;
    taskDetailsCommitView.setOnClickListener(null);
    taskDetailsCommitView = null;
  }
}

/*
 * Connects the activity's annotated view fields and its click handler to views in its layout. The
 * constructor looks up each id under the given root, casts the view to the field's type, and
 * attaches a click forwarder to the two clickable views, which calls onViewClicked. unbind sets
 * every field to null and removes those listeners; it works once, and a second call throws. The
 * one-argument constructor uses the window's decor view as the root, so the content view must
 * already be set.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.view.NeiQianGridView;

public class AnswerCardResultActivity_ViewBinding implements Unbinder {
  private AnswerCardResultActivity target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners.
   */
  private View headBackLlView;

  private View taskAnswerRlView;

  @UiThread
  public AnswerCardResultActivity_ViewBinding(AnswerCardResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerCardResultActivity_ViewBinding(final AnswerCardResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, and
    // castView throws if the view is not the field's type.
    view = Utils.findRequiredView(source, R.id.head_back_ll, "field 'headBackLl' and method 'onViewClicked'");
    target.headBackLl = Utils.castView(view, R.id.head_back_ll, "field 'headBackLl'", LinearLayout.class);
    headBackLlView = view;
    // The debouncing listener suppresses rapid repeat clicks before it forwards the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.answerresultTotalTv = Utils.findRequiredViewAsType(source, R.id.answerresult_total_tv, "field 'answerresultTotalTv'", TextView.class);
    target.answerresultTiemTv = Utils.findRequiredViewAsType(source, R.id.answerresult_tiem_tv, "field 'answerresultTiemTv'", TextView.class);
    target.answerresultObjectiveRv = Utils.findRequiredViewAsType(source, R.id.answerresult_objective_rv, "field 'answerresultObjectiveRv'", RecyclerView.class);
    target.mGv_img = Utils.findRequiredViewAsType(source, R.id.answerresult_objective_gv, "field 'mGv_img'", NeiQianGridView.class);
    target.taskAnswerImg = Utils.findRequiredViewAsType(source, R.id.task_answer_img, "field 'taskAnswerImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.task_answer_rl, "field 'taskAnswerRl' and method 'onViewClicked'");
    target.taskAnswerRl = Utils.castView(view, R.id.task_answer_rl, "field 'taskAnswerRl'", RelativeLayout.class);
    taskAnswerRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.taskAnswerTv = Utils.findRequiredViewAsType(source, R.id.task_answer_tv, "field 'taskAnswerTv'", TextView.class);
    target.taskAnswerll = Utils.findRequiredViewAsType(source, R.id.task_answer_ll, "field 'taskAnswerll'", LinearLayout.class);
    target.taskQuesRv = Utils.findRequiredViewAsType(source, R.id.task_ques_rv, "field 'taskQuesRv'", RecyclerView.class);
    target.taskAnswerRv = Utils.findRequiredViewAsType(source, R.id.task_answer_rv, "field 'taskAnswerRv'", RecyclerView.class);
    // Bound as a plain View, so no cast is needed.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loding_ImageView = Utils.findRequiredViewAsType(source, R.id.loding_ImageView, "field 'loding_ImageView'", ImageView.class);
    target.loading_TextView = Utils.findRequiredViewAsType(source, R.id.loading_TextView, "field 'loading_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCardResultActivity target = this.target;
    // The target is set to null just below, so this check makes a second unbind fail instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBackLl = null;
    target.answerresultTotalTv = null;
    target.answerresultTiemTv = null;
    target.answerresultObjectiveRv = null;
    target.mGv_img = null;
    target.taskAnswerImg = null;
    target.taskAnswerRl = null;
    target.taskAnswerTv = null;
    target.taskAnswerll = null;
    target.taskQuesRv = null;
    target.taskAnswerRv = null;
    target.loading = null;
    target.loding_ImageView = null;
    target.loading_TextView = null;

    // Removing the listeners stops the views from keeping a reference to the activity through
    // them.
    headBackLlView.setOnClickListener(null);
    headBackLlView = null;
    taskAnswerRlView.setOnClickListener(null);
    taskAnswerRlView = null;
  }
}

/*
 * Connects AnswerCardViewActivity to its layout. The constructor looks up each required view by id
 * under the given root, casts it and stores it in the activity's fields. It also attaches
 * debouncing click listeners to the back area and the submit button, which forward to the
 * activity's onClick. Those two views are kept here so unbind can detach their listeners, and
 * unbind then clears every bound field.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.view.NeiQianGridView;

public class AnswerCardViewActivity_ViewBinding implements Unbinder {
  private AnswerCardViewActivity target;

  private View headBackLlView;

  private View answerviewSubmitTvView;

  @UiThread
  public AnswerCardViewActivity_ViewBinding(AnswerCardViewActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerCardViewActivity_ViewBinding(final AnswerCardViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.head_back_ll, "field 'headBackLl' and method 'onClick'");
    target.headBackLl = Utils.castView(view, R.id.head_back_ll, "field 'headBackLl'", LinearLayout.class);
    headBackLlView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // which limits rapid double taps on these controls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.answerTimeTv = Utils.findRequiredViewAsType(source, R.id.answer_tiem_tv, "field 'answerTimeTv'", TextView.class);
    target.answObjectiveRv = Utils.findRequiredViewAsType(source, R.id.answerview_objective_rv, "field 'answObjectiveRv'", RecyclerView.class);
    target.answSolutionRv = Utils.findRequiredViewAsType(source, R.id.answercardview_jieanda_item_nqgv, "field 'answSolutionRv'", NeiQianGridView.class);
    view = Utils.findRequiredView(source, R.id.answerview_submit_tv, "field 'answSubmitBtn' and method 'onClick'");
    target.answSubmitBtn = Utils.castView(view, R.id.answerview_submit_tv, "field 'answSubmitBtn'", TextView.class);
    answerviewSubmitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loding_ImageView = Utils.findRequiredViewAsType(source, R.id.loding_ImageView, "field 'loding_ImageView'", ImageView.class);
    target.loading_TextView = Utils.findRequiredViewAsType(source, R.id.loading_TextView, "field 'loading_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCardViewActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBackLl = null;
    target.answerTimeTv = null;
    target.answObjectiveRv = null;
    target.answSolutionRv = null;
    target.answSubmitBtn = null;
    target.loading = null;
    target.loding_ImageView = null;
    target.loading_TextView = null;

    // Listeners are removed so these views no longer hold a reference back to the activity.
    headBackLlView.setOnClickListener(null);
    headBackLlView = null;
    answerviewSubmitTvView.setOnClickListener(null);
    answerviewSubmitTvView = null;
  }
}

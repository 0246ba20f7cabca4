/*
 * Binds the video activity's player view and buffering indicator to its fields and clears both on
 * unbind. unbind may run only once.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dolit.media.player.widget.VideoView;

import com.torbeto.parentsapp.R;

public class TideVideoActivity_ViewBinding implements Unbinder {
  private TideVideoActivity target;

  @UiThread
  public TideVideoActivity_ViewBinding(TideVideoActivity target) {
    // Searches from the window's decor view, so setContentView must have been called first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TideVideoActivity_ViewBinding(TideVideoActivity target, View source) {
    this.target = target;

    target.mVideoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'mVideoplayer'", VideoView.class);
    // The indicator is bound as a plain View, because only its visibility is changed.
    target.mBufferingIndicator = Utils.findRequiredView(source, R.id.buffering_indicator, "field 'mBufferingIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TideVideoActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoplayer = null;
    target.mBufferingIndicator = null;
  }
}

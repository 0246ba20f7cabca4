/*
 * Binds the video player and buffering indicator of a VideoDialogActivity by view id into its
 * fields, and clears them again in unbind.
 */
package com.torbeto.parentsapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dolit.media.player.widget.VideoView;

import com.torbeto.parentsapp.R;

public class VideoDialogActivity_ViewBinding<T extends VideoDialogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups throw if the view is missing or of another type.
    target.mVideoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'mVideoplayer'", VideoView.class);
    target.mBufferingIndicator = Utils.findRequiredView(source, R.id.buffering_indicator, "field 'mBufferingIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoplayer = null;
    target.mBufferingIndicator = null;

    this.target = null;
  }
}

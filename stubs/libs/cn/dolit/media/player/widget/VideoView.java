/*
 * Stand-in for the Dolit player SDK's VideoView: a player, so a plain black view that keeps the
 * path, controller, buffering view and listener it is given and plays nothing; the buffering view
 * stays as the screen shows it.
 */
package cn.dolit.media.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import cn.dolit.media.player.IMediaPlayer;

public class VideoView extends View {
    private String path;
    private MediaController mediaController;
    private View bufferingIndicator;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private boolean started;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
    }

    public void setMediaBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void start() {
        started = true;
    }
}

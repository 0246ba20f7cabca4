/*
 * Plays a stream full screen. The stream address comes from the "url" intent extra. Playback
 * starts right away in onCreate. A buffering indicator stays visible until the player reports it
 * is prepared.
 */
package com.torbeto.parentsapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dolit.media.player.IMediaPlayer;
import cn.dolit.media.player.widget.MediaController;
import cn.dolit.media.player.widget.VideoView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.utils.L;

public class TideVideoActivity extends AppCompatActivity implements IMediaPlayer.OnPreparedListener {

    @BindView(R.id.videoplayer)
    VideoView mVideoplayer;
    @BindView(R.id.buffering_indicator)
    View mBufferingIndicator;
    private MediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tide_video);
        // No check is made, so a missing extra passes null straight to the player.
        final String liveUrl = getIntent().getStringExtra("url");
        L.e("videodev",liveUrl);

        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        mMediaController = new MediaController(this);
        // A library-specific setting for how the controller seeks.
        mMediaController.setInstantSeeking(false);
        mVideoplayer.setMediaController(mMediaController);
        // Hands the indicator to the player. onPrepared later hides it.
        mVideoplayer.setMediaBufferingIndicator(mBufferingIndicator);
        //初始化直播地址
        mVideoplayer.setVideoPath(liveUrl);
        //获取焦点
        mVideoplayer.requestFocus();
        //设置播放准备好监听
        mVideoplayer.setOnPreparedListener(this);
        //开始播放
        mVideoplayer.start();

    }


    /**
     * 直播准备就绪播放
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        //隐藏加载进度条
        mBufferingIndicator.setVisibility(View.GONE);
    }
}

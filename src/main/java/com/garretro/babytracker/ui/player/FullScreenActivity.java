/*
 * Switches the window to full screen during configuration, then attaches a media controller and
 * starts playback once the VideoView has prepared the source.
 */
package com.garretro.babytracker.ui.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.garretro.babytracker.R;

/**
 * Plays the video of the "url" extra full screen
 */
public class FullScreenActivity extends BaseActivity {
    private VideoView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen;
    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mVideoView = findViewById(R.id.m_video_view);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starting in the prepared callback means playback begins only once the source is
                // ready.
                mVideoView.start();
            }
        });
        // The URI is set after the listener, so the prepared callback is in place before loading
        // starts.
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen goes to the background.
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base teardown, while the view still exists.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}

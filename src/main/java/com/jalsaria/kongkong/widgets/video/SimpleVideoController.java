/*
 * Controller bar inflated from a layout, with a play button that toggles play and pause, a seek
 * bar holding the video's duration and position in milliseconds, and a screen-mode button that
 * only notifies a listener. It does nothing until CustomVideoView.setMediaController passes it the
 * view. From then on every action ends with update, which reads the player's state back into the
 * button text and the seek bar.
 */
package com.jalsaria.kongkong.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsaria.kongkong.R;

/**
 * Play/pause, progress and full-screen switch of a CustomVideoView.
 */
public class SimpleVideoController extends LinearLayout {

    public interface ScreenModeChangeListener {
        void onScreenModeChange();
    }

    private CustomVideoView videoView;
    private TextView playButton;
    private SeekBar seekBar;
    private ScreenModeChangeListener screenModeChangeListener;

    public SimpleVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.simple_video_controller, this);
        playButton = (TextView) findViewById(R.id.video_play);
        seekBar = (SeekBar) findViewById(R.id.video_seek);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no view attached, a click falls through to play, which then does nothing.
                if (videoView != null && videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        findViewById(R.id.video_screen_mode).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenModeChangeListener != null) {
                    screenModeChangeListener.onScreenModeChange();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek: setProgress in update also fires this callback with
                // fromUser false, so without the check each refresh would seek the player to where
                // it already is.
                if (fromUser && videoView != null) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Package-private; called by CustomVideoView.setMediaController after it has stored the
     * reverse link.
     */
    void setVideoView(CustomVideoView videoView) {
        this.videoView = videoView;
        update();
    }

    public void setScreenModeChangeListener(ScreenModeChangeListener listener) {
        screenModeChangeListener = listener;
    }

    public void play() {
        if (videoView != null) {
            videoView.start();
            update();
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
            update();
        }
    }

    /**
     * Shows the player's state and position.
     */
    public void update() {
        if (videoView != null) {
            playButton.setText(videoView.isPlaying() ? R.string.video_pause : R.string.video_play);
            // Max and progress share the player's millisecond units, so the bar's fill is position
            // over duration.
            seekBar.setMax(videoView.getDuration());
            seekBar.setProgress(videoView.getCurrentPosition());
        }
    }
}

/*
 * VideoView that tracks whether its player is prepared and passes the prepare event both to a
 * caller's listener and to a SimpleVideoController. The constructor installs its own prepared
 * listener once, and listeners set later are stored instead of replacing it. setMediaController
 * links the controller and the view both ways, and releasePlayer or a new URI resets the prepared
 * flag.
 */
package com.jalsaria.kongkong.widgets.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.Map;

/**
 * VideoView that knows whether its player is prepared, opens a video at a given position and is
 * driven by a SimpleVideoController laid out beside it.
 */
public class CustomVideoView extends VideoView {
    private boolean prepared;
    private MediaPlayer.OnPreparedListener preparedListener;
    private SimpleVideoController controller;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly because the overriding setOnPreparedListener below would
        // only store this listener.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (controller != null) {
                    // Lets the controller read the duration, which is known only once the player
                    // is prepared.
                    controller.update();
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, 0, null);
    }

    /**
     * The player seeks to position once it is prepared.
     */
    public void setVideoURI(Uri uri, int position, Map<String, String> headers) {
        // Reset first so isPrepared reads false while the new source loads.
        prepared = false;
        super.setVideoURI(uri, headers);
        seekTo(position);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Overloads rather than overrides VideoView's setMediaController, since it takes a
     * SimpleVideoController.
     */
    public void setMediaController(SimpleVideoController controller) {
        this.controller = controller;
        controller.setVideoView(this);
    }

    public void releasePlayer() {
        stopPlayback();
        prepared = false;
    }
}

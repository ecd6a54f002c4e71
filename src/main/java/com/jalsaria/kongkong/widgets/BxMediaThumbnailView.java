package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A thumbnail view holding an {@link ImageView} and a video mark
 * that can be shown while the image is a thumbnail of a video.
 */
public class BxMediaThumbnailView extends FrameLayout {

    ImageView contentView;
    View videoMarkView;

    public BxMediaThumbnailView(Context context) {
        this(context, null);
    }

    public BxMediaThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this frame. The layout must supply both ids, or a missing video_mark makes
        // setVideoMarkVisibility throw.
        LayoutInflater.from(context).inflate(R.layout.bx_media_thumbnail_view, this);

        contentView = (ImageView) findViewById(R.id.content);
        videoMarkView = findViewById(R.id.video_mark);
    }

    public ImageView getContentView() {
        return contentView;
    }

    /**
     * make the video mark view visible or invisible.
     *
     * @param visible true to show the video mark
     */
    public void setVideoMarkVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the mark's space, so hiding it never changes the
        // layout.
        videoMarkView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}

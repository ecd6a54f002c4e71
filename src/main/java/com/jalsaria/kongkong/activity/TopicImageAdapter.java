/*
 * Reuses PostImageAdapter's grid and routes its two actions, adding a photo and viewing one, to
 * PostTopicActivity's photo picker and image viewer instead.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.BxImage;

/**
 * The photos of a topic being written; the same grid as a post's.
 */
class TopicImageAdapter extends PostImageAdapter {
    private final PostTopicActivity activity;

    TopicImageAdapter(PostTopicActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void openPicker() {
        activity.openPhotoPicker();
    }

    @Override
    void openViewer(BxImage image) {
        activity.openImageViewer(image);
    }
}

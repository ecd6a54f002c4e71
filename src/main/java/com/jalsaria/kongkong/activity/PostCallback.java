/*
 * Prepares and sends a post in two stages: the photo upload and text reads run on the calling
 * background thread, then the publish call moves to the main thread.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.PostParams;

/**
 * Runs in the background: uploads the photos that are only local, then publishes the post, or
 * saves the edited one, on the main thread.
 */
class PostCallback implements Runnable {
    private final PostActivity activity;
    private final PostParams params;

    PostCallback(PostActivity activity, PostParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        // The upload runs before anything is sent, so the ids string is ready before postAd or
        // postEditedAd is called.
        final String ids = activity.uploadImages();
        final String title = activity.titleEditText.getText().toString().trim();
        final String content = activity.contentEditText.getText().toString().trim();
        // The post methods are handed to the main thread; title, content and ids are final locals
        // so the inner runnable can capture them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-null gift means an existing gift is being edited rather than a new one
                // posted.
                if (activity.gift != null) {
                    activity.postEditedAd(title, content, ids, params);
                } else {
                    activity.postAd(title, content, ids, params);
                }
            }
        });
    }
}

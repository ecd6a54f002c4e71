/*
 * Checks the full-screen player's round trip without a server. It is started with a video uri,
 * position 4000 and a playing flag. It shows a loading view and seeks, then hides loading and
 * plays once prepared. The play button toggles playback. On leaving, it returns the position and
 * playing flag in its result.
 */
package com.jalsaria.kongkong.activity.celebrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.video.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoActivityTest {

    @Test
    public void opensTheVideoWhereItWasAndTheControllerPlaysAndPauses() {
        // as the celebrity screen opens it for a video that was playing
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class)
                .putExtra("video_uri", Uri.parse("http://127.0.0.1/video.mp4"))
                .putExtra("video_position", 4000)
                .putExtra("is_playing", true);
        FullScreenVideoActivity activity = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        CustomVideoView videoView = (CustomVideoView) activity.findViewById(R.id.videoView);
        View loading = activity.findViewById(R.id.videoLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The position is set before preparation, so the player resumes where the caller left off.
        assertEquals(4000, videoView.getCurrentPosition());

        // Robolectric does not prepare media, so the test fires the registered prepared listener
        // itself, with a null player.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, loading.getVisibility());
        // Because is_playing was true, preparation starts playback.
        assertTrue(videoView.isPlaying());

        View playButton = activity.findViewById(R.id.video_play);
        playButton.performClick();
        assertFalse(videoView.isPlaying());
        playButton.performClick();
        assertTrue(videoView.isPlaying());

        // leaving full screen hands the state back
        activity.findViewById(R.id.video_screen_mode).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // The fallbacks of 0 and false mean a missing extra fails these checks.
        assertEquals(4000, result.getIntExtra("video_position", 0));
        assertTrue(result.getBooleanExtra("is_playing", false));
    }
}

/*
 * Drives the recorder screen under Robolectric as a user would. Touch events press and release the
 * record button, and the main looper is advanced after each one so posted work runs. Done is
 * clicked once the extractor shadow holds tracks for the last segment's files. The test checks
 * that a second press replaces the first segment, that the result intent carries the result file's
 * path under "video_choose_result", and that this file holds the video sample bytes followed by
 * the audio ones.
 */
package dorlarel.squareformatvideorecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SquareVideoRecorderActivityTest {

    /**
     * Each touch uses a fresh MotionEvent at (10, 10) with zero down and event times. Idling the
     * main looper for a full second lets any work posted by the press or release, including posts
     * delayed up to that second, run before the test reads state.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pressRecordsASegmentReleaseStopsItAndDoneReturnsTheVideo() throws Exception {
        // started as a caller would, for a result
        SquareVideoRecorderActivity activity = Robolectric.buildActivity(SquareVideoRecorderActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        View button = activity.findViewById(R.id.record_button);

        touch(button, MotionEvent.ACTION_DOWN);
        // Segment 0 is read right after the first press, and the assertion expects its video
        // file's folder to exist already at that point, before any release.
        RecordingSegment first = activity.getSegments().get(0);
        assertTrue(first.getVideoFile().getParentFile().isDirectory());
        touch(button, MotionEvent.ACTION_UP);

        // stopped: the next press records a new segment, which replaces the first
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        RecordingSegment segment = activity.getSegments().get(0);
        // Index 0 is read again after the second press. A distinct object here shows that the
        // newer segment took the first one's place rather than being appended after it.
        assertNotSame(first, segment);

        // what the device wrote, as the platform's extractor reads it back
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(segment.getVideoFile().getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 360, 360), new byte[]{1, 2, 3});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(segment.getAudioFile().getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[]{4, 5});
        // Both tracks are registered before Done is clicked, because the result built on Done is
        // expected to contain exactly the samples that the extractor reads back from these two
        // paths.
        activity.findViewById(R.id.record_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra is cast to an ArrayList, so the result is expected as a serializable list of
        // path strings rather than a single string.
        ArrayList<?> paths = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("video_choose_result");
        // The list must hold exactly one path, the segment's result file. The file's bytes are
        // then expected to be 1, 2, 3 from the video track followed by 4, 5 from the audio track.
        assertEquals(Collections.singletonList(segment.getResultFile().getPath()), paths);
        // video and audio samples joined in the result file
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(new File((String) paths.get(0)).toPath()));
        assertTrue(activity.isFinishing());
    }
}

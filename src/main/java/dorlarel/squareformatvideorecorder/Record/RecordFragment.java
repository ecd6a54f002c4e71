/*
 * Records square video in segments. The camera is held between onResume and onPause, and the
 * preview starts once both the camera and the surface exist, whichever comes last. While a
 * VideoEncoder exists, onPreviewFrame converts the centred square of each NV21 frame to RGB, turns
 * it upright and draws it onto the encoder's input surface; meanwhile AudioRecorder writes the
 * segment's audio file. onRecordStart and onRecordStop bracket one segment, and onFrame ends it at
 * maxSegmentMillis. finishRecording stops any running segment, muxes each segment's video and
 * audio into its result file, and hands the paths to the activity.
 */
package dorlarel.squareformatvideorecorder.Record;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

import dorlarel.squareformatvideorecorder.Common.Component.fragment.BaseFragment;
import dorlarel.squareformatvideorecorder.Common.Widget.VideoActionButton;
import dorlarel.squareformatvideorecorder.R;
import dorlarel.squareformatvideorecorder.RecordingSegment;
import dorlarel.squareformatvideorecorder.SquareVideoRecorderActivity;

/**
 * 录制界面：方形预览、点击对焦和录制键。按下录制键开始一段录制（预览帧经 VideoEncoder 编码为 H.264，
 * 声音由 AudioRecorder 录为 AAC），松开结束；完成时把每段的视频和音频合成到结果文件并返回其路径。
 */
public class RecordFragment extends BaseFragment implements VideoActionButton.ActionListener,
        VideoEncoder.EncoderListener, Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * The rate the encoder is configured with; frames are still pushed once per preview frame, at
     * whatever rate the camera delivers.
     */
    private static final int FRAME_RATE = 30;

    /**
     * 点击预览时的对焦区域，坐标为相机的 -1000..1000 空间
     */
    public interface FocusListener {
        void onFocusArea(Rect focusRect);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SquareVideoRecorderActivity activity;
    private PreviewSurfaceView previewView;
    private VideoActionButton recordButton;
    private AudioRecorder audioRecorder;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean surfaceReady;
    private VideoEncoder encoder;
    private RecordingSegment segment;
    private int[] pixels;
    private Bitmap frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException unless the host is SquareVideoRecorderActivity, whose video
        // size and segment limits the rest of the class reads.
        activity = (SquareVideoRecorderActivity) getActivity();
        audioRecorder = new AudioRecorder();
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        previewView = (PreviewSurfaceView) view.findViewById(R.id.preview_view);
        previewView.getHolder().addCallback(this);
        previewView.setDrawingView((DrawingView) view.findViewById(R.id.drawing_view));
        previewView.setListener(new FocusListener() {
            @Override
            public void onFocusArea(Rect focusRect) {
                focus(focusRect);
            }
        });
        recordButton = (VideoActionButton) view.findViewById(R.id.record_button);
        recordButton.setActionListener(this);
        view.findViewById(R.id.record_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRecording();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Camera.open takes the first back-facing camera and gives null when there is none,
            // hence the check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            // In use by another app, or no permission: the screen stays without a preview.
            e.printStackTrace();
            return;
        }
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // The smallest preview whose short side still covers the square video.
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            // Example: offered 1920x1080, 1280x720 and 640x480 with videoWidth 480, all three
            // qualify and 640x480 has the smallest area, so it wins. If none qualifies, the camera
            // keeps its default size.
            if (Math.min(size.width, size.height) >= activity.videoWidth
                    && (previewSize == null || size.width * size.height < previewSize.width * previewSize.height)) {
                previewSize = size;
            }
        }
        if (previewSize != null) {
            params.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(params);
        }
        // Read back from the camera so that previewSize matches what frames actually use, whether
        // a size was chosen or not.
        previewSize = camera.getParameters().getPreviewSize();
        // This turns only the on-screen preview; the frame bytes stay in sensor orientation, which
        // is why onPreviewFrame rotates them itself.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // If the surface came first, the preview starts here; otherwise surfaceCreated starts it.
        if (surfaceReady) {
            startPreview(previewView.getHolder());
        }
    }

    @Override
    public void onPause() {
        // Any running segment is finished before the camera goes away. The null camera afterwards
        // makes focus and onRecordStart do nothing until the next onResume.
        onRecordStop();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // A failed setPreviewDisplay leaves the screen without a preview.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    void focus(Rect focusRect) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // The camera takes areas inside -1000..1000 only.
        if (params.getMaxNumFocusAreas() > 0 && focusRect.intersect(-1000, -1000, 1000, 1000)) {
            params.setFocusAreas(Collections.singletonList(new Camera.Area(focusRect, 1000)));
            camera.setParameters(params);
        }
        camera.autoFocus(null);
    }

    @Override
    public void onRecordStart() {
        // A second press while recording, or a press with no camera, is ignored.
        if (camera == null || encoder != null) {
            return;
        }
        segment = activity.startNewSegment();
        try {
            encoder = new VideoEncoder(activity.videoWidth, activity.videoHeight, activity.bitRate, FRAME_RATE, this, segment);
        } catch (Exception e) {
            e.printStackTrace();
            // The segment was added before the encoder failed, so it is removed again through
            // removeLastSegment.
            activity.removeLastSegment();
            return;
        }
        audioRecorder.prepare(segment.getAudioFile().getPath());
        audioRecorder.start2();
    }

    @Override
    public void onRecordStop() {
        // Reached from the record button's listener, onPause, finishRecording and the automatic
        // stop. Repeated calls must therefore be harmless, and a null encoder makes them return at
        // once.
        if (encoder == null) {
            return;
        }
        audioRecorder.stop();
        encoder.finishMuxer();
        // Joins the encoder thread, so the muxer has finished the video file when this returns.
        encoder.stop();
        encoder = null;
        // Checked after the encoder has stopped; a segment shorter than minSegmentMillis is
        // dropped.
        if (segment.getDurationMillis() < activity.minSegmentMillis) {
            activity.removeLastSegment();
        }
    }

    /**
     * A preview frame (NV21): its centred square, turned upright, is drawn on the encoder's input.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (encoder == null) {
            return;
        }
        int w = previewSize.width, h = previewSize.height;
        // For a 640x480 preview: s is 480, x0 is 80 and y0 is 0, so columns 80 to 559 of every row
        // are taken.
        int s = Math.min(w, h), x0 = (w - s) / 2, y0 = (h - s) / 2;
        if (frame == null || frame.getWidth() != s) {
            pixels = new int[s * s];
            frame = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        }
        for (int y = 0; y < s; y++) {
            for (int x = 0; x < s; x++) {
                int px = x0 + x, py = y0 + y;
                int l = data[py * w + px] & 0xff;
                // NV21 stores a w*h luminance plane followed by interleaved V,U pairs at half
                // resolution. Each chroma row serves two pixel rows (py >> 1), and each pair
                // serves two columns (px & ~1); V comes before U.
                int uv = w * h + (py >> 1) * w + (px & ~1);
                int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
                // Integer YUV-to-RGB with factors scaled by 1024 and shifted back by 10 bits. A
                // gray pixel with l 128 and u = v = 0 gives r = g = b = 128, and clamp keeps each
                // result in 0..255.
                int r = clamp(l + ((1436 * v) >> 10));
                int g = clamp(l - ((352 * u + 731 * v) >> 10));
                int b = clamp(l + ((1815 * u) >> 10));
                // Turned 90 degrees clockwise, as the preview is shown.
                pixels[x * s + (s - 1 - y)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        frame.setPixels(pixels, 0, s, 0, 0, s, s);
        Surface surface = encoder.getInputSurface();
        // lockHardwareCanvas exists from API 23; older devices fall back to a software canvas.
        Canvas canvas = Build.VERSION.SDK_INT >= 23 ? surface.lockHardwareCanvas() : surface.lockCanvas(null);
        // The camera square is stretched to videoWidth x videoHeight, so a 480 square fills a
        // 480x480 video unscaled.
        canvas.drawBitmap(frame, null, new Rect(0, 0, activity.videoWidth, activity.videoHeight), null);
        surface.unlockCanvasAndPost(canvas);
        // Called only after the canvas is posted, so the frame is on the surface before the
        // encoder is asked for it.
        encoder.requestFrame();
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    @Override
    public void onFrame(long videoTime, int frameCount) {
        // Frames past the limit may post the stop more than once; after the first run, encoder is
        // null and onRecordStop returns early.
        if (videoTime >= activity.maxSegmentMillis) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRecordStop();
                    recordButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onStopped(int totalVideoTime) {
        // onRecordStop waits for the encoder thread, which calls this before it ends.
    }

    void finishRecording() {
        // Stops a running segment first so that its files are complete before muxing.
        onRecordStop();
        ArrayList<String> paths = new ArrayList<>();
        for (RecordingSegment s : activity.getSegments()) {
            try {
                // A segment that fails to mux is logged and left out; the rest still go through,
                // in segment order.
                mux(s);
                paths.add(s.getResultFile().getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.finishWithResult(paths);
    }

    /**
     * Copies the segment's video track and audio track into its result file.
     */
    private static void mux(RecordingSegment segment) throws IOException {
        // Each source file must hold its stream as track 0; the video and audio become two tracks
        // of one MPEG-4 file, all added before start.
        File[] sources = {segment.getVideoFile(), segment.getAudioFile()};
        MediaExtractor[] extractors = new MediaExtractor[sources.length];
        int[] tracks = new int[sources.length];
        MediaMuxer muxer = new MediaMuxer(segment.getResultFile().getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        for (int i = 0; i < sources.length; i++) {
            extractors[i] = new MediaExtractor();
            extractors[i].setDataSource(sources[i].getPath());
            extractors[i].selectTrack(0);
            tracks[i] = muxer.addTrack(extractors[i].getTrackFormat(0));
        }
        muxer.start();
        // One 1 MiB buffer is reused for every sample, so each sample must fit in it.
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int i = 0; i < sources.length; i++) {
            // readSampleData returns -1 at the end of the track, which ends the loop; the whole
            // video track is written before the audio one.
            while ((info.size = extractors[i].readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractors[i].getSampleTime();
                info.flags = extractors[i].getSampleFlags();
                muxer.writeSampleData(tracks[i], buffer, info);
                ((Buffer) buffer).clear();
                extractors[i].advance();
            }
            extractors[i].release();
        }
        muxer.stop();
        muxer.release();
    }
}

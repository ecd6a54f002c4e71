package dorlarel.squareformatvideorecorder.Record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import dorlarel.squareformatvideorecorder.RecordingSegment;

/**
 * Encodes frames drawn on inputSurface to H.264 and muxes them into an MP4 at the segment's video
 * file; output is drained on EncoderThread, driven by messages.
 */
public class VideoEncoder {

    private final EncoderThread encoderThread;
    private final Surface inputSurface;
    private MediaCodec encoder;

    private final MediaMuxer muxer;
    private RecordingSegment callback;

    public interface EncoderListener {
        void onFrame(long videoTime, int frameCount);
        void onStopped(int totalVideoTime);
    }

    public VideoEncoder(int width, int height, int bitRate, int frameRate, EncoderListener listener, RecordingSegment callback) throws Exception {

        this.callback = callback;

        // Create a MediaFormat with the following properties:
        //  - Set output video format - H.264
        //  - Frame rate, bit rate and width/height
        //  - Color format - Surface
        //  - I-frame interval - 1 second
        MediaFormat outputFormat =
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // One I-frame per second of video.
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

        // Configure the encoder and create a surface for recording input
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start.
        inputSurface = encoder.createInputSurface();

        // Start the encoder
        encoder.start();
        encoderThread = new EncoderThread(encoder, listener);
        encoderThread.start();
        // Blocks until the thread has its handler, so getHandler works from here until the
        // thread's looper quits.
        encoderThread.awaitReady();

        // Assigned before any message can reach the thread, since messages are sent only through
        // this object's methods after the constructor returns.
        muxer = new MediaMuxer(callback.getVideoFile().getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Quits the looper, joins the thread, then stops the codec, so no drain runs while the codec
     * is torn down. Messages queued earlier, such as MSG_FINISH_MUXER, are handled first; calls to
     * getHandler after the thread ends throw "not ready".
     */
    public void stop() {

        Handler handler = encoderThread.getHandler();
        //  Send a message to stop the encoder
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_STOP_RECORDING));
        try {
            encoderThread.join();
        } catch (Exception e) {
        }

        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
    }

    /**
     * Call after each frame is rendered to inputSurface; the drain takes only what the encoder
     * already has ready.
     */
    public void requestFrame() {
        Handler handler = encoderThread.getHandler();
        // Send a message to the EncoderHandler to notify that a frame has been processed
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_FRAME_AVAILABLE));
    }

    public void finishMuxer() {
        Handler handler = encoderThread.getHandler();
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_FINISH_MUXER));
    }

    private class EncoderThread extends Thread {
        private final Object lock = new Object();
        private MediaFormat outputFormat;
        private volatile boolean ready = false;
        private int frameCount;
        private int trackIndex;
        private boolean draining;

        private MediaCodec codec;
        private EncoderListener listener;
        private MediaCodec.BufferInfo bufferInfo;
        private EncoderHandler handler;

        public EncoderThread(MediaCodec codec, EncoderListener listener) {
            this.codec = codec;
            this.listener = listener;
            bufferInfo = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new EncoderHandler(this);
            synchronized (lock) {
                ready = true;
                lock.notify();
            }
            Looper.loop();

            synchronized (lock) {
                ready = false;
                handler = null;
            }
        }

        /**
         * Waits until thread is ready to receive messages.
         */
        public void awaitReady() {
            synchronized (lock) {
                while (!ready) {
                    try {
                        lock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns the Handler used to send messages to the encoder thread.
         */
        public EncoderHandler getHandler() {
            synchronized (lock) {
                if (!ready) {
                    throw new RuntimeException("not ready");
                }
            }
            return handler;
        }

        public void drainEncoder() {
            ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();

            while (true) {
                // Get encoded data from the encoder; at the end of stream wait up to 100 ms for each
                // buffer, so an encoder that never reports end of stream cannot block stop()
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, draining ? 100000 : 0);

                // No output available yet
                if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;

                // Output buffers changed
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = codec.getOutputBuffers();

                // Encoder output format changed
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    //  Reset output format
                    outputFormat = codec.getOutputFormat();
                    //  Start muxer
                    trackIndex = muxer.addTrack(outputFormat);
                    // The muxer accepts tracks only before start(), so this branch must run only
                    // once, ahead of the first data buffer.
                    muxer.start();

                // Encoded data is ready in the encoder's output buffer
                } else if (outputBufferIndex >= 0) {
                    // Get encoded data buffer
                    ByteBuffer encodedData = encoderOutputBuffers[outputBufferIndex];
                    if (encodedData == null) {
                        throw new RuntimeException(
                                "encoderOutputBuffer " + outputBufferIndex + " was null");
                    }

                    // Check whether or not the buffer was used for codec configuration
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec config data is already carried in the output format given to
                        // addTrack, so it is not written as a sample.
                        bufferInfo.size = 0;
                    }

                    // Write buffer data to muxer
                    if (bufferInfo.size != 0) {
                        ((Buffer) encodedData).position(bufferInfo.offset);
                        ((Buffer) encodedData).limit(bufferInfo.offset + bufferInfo.size);
                        muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                        // 0 means unset; the value stored is the first written sample's
                        // presentationTimeUs, in milliseconds.
                        if (callback.getStartMillis() == 0)
                            callback.setStartMillis(bufferInfo.presentationTimeUs / 1000);
                        callback.setEndMillis(bufferInfo.presentationTimeUs / 1000);
                    }

                    // Release the output buffer
                    codec.releaseOutputBuffer(outputBufferIndex, false);

                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }

        }
        void processFrame() {
            drainEncoder();

            frameCount++;
            // Notify main thread that a frame has been processed
            listener.onFrame(callback.getDurationMillis(), frameCount);
        }

        void stopMuxer() {
            // Stop and release the muxer
            try {
                // Write out every frame the encoder still holds before stopping the muxer
                codec.signalEndOfInputStream();
                draining = true;
                drainEncoder();
                if (muxer != null) {
                    // Throws when the muxer was never started, for example when no format change
                    // arrived; that skips release and is only logged.
                    muxer.stop();
                    muxer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            draining = false;

            // Notify main thread that recording has finished
            listener.onStopped(0);
        }

        void quitLooper() {
            Looper.myLooper().quit();
        }

        private class EncoderHandler extends Handler {
            public static final int MSG_FRAME_AVAILABLE = 1;
            public static final int MSG_FINISH_MUXER = 2;
            public static final int MSG_STOP_RECORDING = 3;

            private WeakReference<EncoderThread> threadRef;

            /**
             * Call from encoder thread.
             */
            public EncoderHandler(EncoderThread encoderThread) {
                threadRef = new WeakReference<EncoderThread>(encoderThread);
            }

            @Override
            public void handleMessage(Message inputMessage) {
                int what = inputMessage.what;

                EncoderThread encoderThread = threadRef.get();

                switch (what) {
                    case MSG_FRAME_AVAILABLE:
                        encoderThread.processFrame();
                        break;
                    case MSG_FINISH_MUXER:
                        encoderThread.stopMuxer();
                        break;
                    case MSG_STOP_RECORDING:
                        encoderThread.quitLooper();
                        break;
                }
            }
        }
    }
}

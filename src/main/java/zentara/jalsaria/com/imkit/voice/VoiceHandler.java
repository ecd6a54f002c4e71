/*
 * Single shared player for voice messages that also switches between earpiece and speaker and runs
 * speech recognition. play builds a fresh MediaPlayer after stopping any previous one. Once the
 * player is prepared, it starts proximity detection, playback, and a main-thread handler that
 * reports progress to the current OnPlayListener. While playing, a near reading restarts the clip
 * from the start in earpiece mode, and a far reading restarts it in speaker mode at the same
 * position. stop tears the player down, notifies the listener and restores the normal audio mode.
 */
package zentara.jalsaria.com.imkit.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

/**
 * 语音功能类
 */
public class VoiceHandler {

    private static final VoiceHandler ourInstance = new VoiceHandler();

    public static VoiceHandler getInstance() {
        return ourInstance;
    }

    private VoiceHandler() {}

    private OnPlayListener listener;
    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    // 当前正在播放或即将播放的语音, 其实和mediaPlayer是否在播放是一致的
    private Uri playingUri;
    public Uri getCurrentPlayingUri() {
        return playingUri;
    }

    public void play(Context context, Uri uri) {
        // Passing a null listener replaces any listener set earlier, so no callbacks fire for this
        // clip.
        play(context, uri, null);
    }

    public void play(Context context, Uri uri, OnPlayListener listener) {
        play(context, uri, false, listener, 0);
    }

    private MediaPlayer mediaPlayer;
    public void play(final Context context, final Uri uri, boolean isVoiceMode, OnPlayListener listener, final int position) {
        // The sensor helper is built once, on the first play, and bound to the context given then.
        initDistanceSensorUtil(context);
        if (mediaPlayer != null) {
            stop();
        }
        // The listener is stored in a field, so each later play call replaces the previous
        // caller's listener.
        setOnPlayListener(listener);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stop();
                if (VoiceHandler.this.listener != null) {
                    VoiceHandler.this.listener.onStop(mediaPlayer);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // After an error the player is only reset, not released; detection is stopped so
                // the screen is no longer turned off by proximity.
                VoiceHandler.this.mediaPlayer.reset();
                if (distanceSensorUtil != null) {
                    distanceSensorUtil.stopDetect();
                }
                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (distanceSensorUtil != null) {
                    distanceSensorUtil.startDetect();
                }
                // Used when switching to speaker mode: if the far reading comes at 3500 ms, play
                // is called again with 3500 and resumes there. A position of 0 starts from the
                // beginning.
                if (position > 0) {
                    VoiceHandler.this.mediaPlayer.seekTo(position); // 切换模式播放时更新播放进度, 从当前位置继续播放
                }
                if (VoiceHandler.this.mediaPlayer != null) {
                    VoiceHandler.this.mediaPlayer.start();
                }
                // playingUri is set only once playback has started, so it stays null while a clip
                // is still preparing.
                playingUri = uri;
                // Starts the progress polling loop in ProgressHandler.
                progressHandler.sendEmptyMessage(MESSAGE_PROGRESS);
                if (VoiceHandler.this.listener != null) {
                    VoiceHandler.this.listener.onPrepare(VoiceHandler.this.mediaPlayer);
                }
            }
        });
        try {
            setVoiceMode(context, isVoiceMode);
            mediaPlayer.setDataSource(context, uri);
            // Synchronous prepare; any failure is only printed, so the caller gets no signal and
            // no listener callback fires.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDuration() {
        // Returns 0 when nothing is loaded.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public void onWindowDim() {
        // Playback stops on screen dim unless the proximity lock is held and the last reading was
        // near, so holding the phone to the ear keeps it going.
        if (distanceSensorUtil == null || distanceSensorUtil.wakeLock == null ||
                !distanceSensorUtil.wakeLock.isHeld() || distanceSensorUtil.isFar) {
            stop();
        }
    }

    public void stop() {
        try {
            // Sent first so the progress loop ends even when there is no player.
            progressHandler.sendEmptyMessage(MESSAGE_STOP);
            if (mediaPlayer != null) {
                if (distanceSensorUtil != null) {
                    distanceSensorUtil.stopDetect();
                }
                if (listener != null) {
                    listener.onStop(mediaPlayer);
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                playingUri = null;
                // Restores speaker output if earpiece mode was set by a previous play.
                if (audioManager != null && audioManager.getMode() != AudioManager.MODE_NORMAL) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike stop, this does not notify the listener, clear playingUri or reset the audio mode.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (distanceSensorUtil != null) {
                distanceSensorUtil.stopDetect();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private AudioManager audioManager;

    /**
     设置声音播放模式
     扬声器播放:  mode = AudioManager.MODE_NORMAL;
     听筒播放:  mode = AudioManager.MODE_IN_COMMUNICATION   API level >= 11
                mode = AudioManager.MODE_IN_CALL            API level < 11
     */
    private void setVoiceMode(Context context, boolean voiceMode) {
        // Kept in a field so stop can later put the mode back to normal.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (voiceMode) {
            if (android.os.Build.VERSION.SDK_INT > 10) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /*
    关于距离传感器的处理
     */
    private DistanceSensorUtil distanceSensorUtil;
    private void initDistanceSensorUtil(final Context context) {
        if (distanceSensorUtil == null) {
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            distanceSensorUtil = new DistanceSensorUtil(context, new DistanceSensorUtil.DistanceChangeListener() {
                // Starts as far, so the first near reading during playback triggers a switch to
                // the earpiece.
                boolean currentDistanceMode = true;
                @Override
                public void onDistanceChanged(boolean isFar) {
                    if (mediaPlayer != null) {
                        if (currentDistanceMode != isFar) { // 要进行模式切换
                            if (isFar) {// 听筒------>扬声器
                                // Only switches when the current mode differs from the target, so
                                // repeated readings do not restart the clip.
                                if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                                    Uri curUri = playingUri;
                                    int pos = mediaPlayer.getCurrentPosition();
                                    // Teardown without calling stop, so the listener gets no
                                    // onStop, the audio mode is not reset, and the held wake lock
                                    // keeps detection running into the new play.
                                    stopPlayingInSwitchMode();
                                    VoiceHandler.this.play(context, curUri, false, listener, pos);
                                }
                            } else {// 扬声器------->听筒
                                if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
                                    Uri curUri = playingUri;
                                    stopPlayingInSwitchMode();
                                    VoiceHandler.this.play(context, curUri, true, listener, 0);
                                }
                            }
                        }
                        // Updated only while a player exists; readings that arrive with nothing
                        // playing are ignored.
                        currentDistanceMode = isFar;
                    }
                }
            });
        }
    }

    /*
    当模式进行切换的时候, 如果停止mediaPlayer有事件监听器的回调
     */
    private void stopPlayingInSwitchMode() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlaying() {
        // Assumes a player exists; before the first play it throws on null.
        mediaPlayer.start();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public interface OnPlayListener {
        public void onPrepare(MediaPlayer mediaPlayer);
        public void onProgress(float percent);
        public void onStop(MediaPlayer mediaPlayer);
    }

    //--------------------------Handler相关
    private static final int MESSAGE_PROGRESS = 1;
    private static final int MESSAGE_STOP = 2;
    /**
     * Bound to the main looper, so progress callbacks always run on the main thread.
     */
    private final Handler progressHandler = new ProgressHandler(Looper.getMainLooper());

    private class ProgressHandler extends Handler {
        public ProgressHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case MESSAGE_PROGRESS:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            if (listener != null) {
                                // Reports position over duration, for example 1500 / 6000 gives
                                // 0.25.
                                listener.onProgress((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration());
                            }
                            // Repeats every 10 ms while playing and stops by itself once playback
                            // ends.
                            sendEmptyMessageDelayed(MESSAGE_PROGRESS, 10);
                        } else {
                            removeMessages(MESSAGE_PROGRESS);
                        }
                        break;
                    case MESSAGE_STOP:
                        removeMessages(MESSAGE_PROGRESS);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //-------------------------语音转文字相关
    public static final String APP_ID = "YOUR_IFLYTEK_APP_ID";
    private SpeechRecognizer recognizer = null;

    public void initSpeechRecognizer(Context context, String audioPath) {
        // Recognizer setup; initSpeechRecognizer must run before startListening, which returns 0
        // while no recognizer exists.
        SpeechUtility.createUtility(context, "appid=" + APP_ID);
        recognizer = SpeechRecognizer.createRecognizer(context, null);

        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("sample_rate", "8000");
        recognizer.setParameter("accent", "mandarin");
        // audioPath is passed under the asr_audio_path key.
        recognizer.setParameter("asr_audio_path", audioPath);
    }

    public int startListening(RecognizerListener listener) {
        return recognizer == null ? 0 : recognizer.startListening(listener);
    }

    public void stopListening() {
        // Stops only when the recognizer exists and is currently listening, so extra calls are
        // no-ops.
        if (recognizer != null && recognizer.isListening()) {
            recognizer.stopListening();
        }
    }
}

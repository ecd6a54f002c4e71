/*
 * Holds one recording's file locations and timing. The constructor fixes the audio, video and
 * result paths as fixed names inside the given directory. The caller sets the start and end times,
 * and the duration is derived from them.
 */
package dorlarel.squareformatvideorecorder;

import java.io.File;

/**
 * 记录每一段视频开始和结束的详细信息
 */
public class RecordingSegment {

    private File audioFile;
    private File videoFile;
    private File resultFile;

    private long startMillis;
    private long endMillis;

    //开始一段录制，在File目录中定义音频、视频和结果文件的位置
    public RecordingSegment(File segmentDir) {
        audioFile = new File(segmentDir, "audio.m4a");
        videoFile = new File(segmentDir, "video.mp4");
        resultFile = new File(segmentDir, "result.mp4");
    }

    public File getAudioFile() {
        return audioFile;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public File getResultFile() {
        return resultFile;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public long getDurationMillis() {
        // If the end time was never set it is still 0, so a start of 5000 gives a duration of
        // -5000.
        return endMillis - startMillis;
    }
}

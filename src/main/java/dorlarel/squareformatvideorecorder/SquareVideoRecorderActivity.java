/*
 * Recording activity that opens with a RecordFragment and tracks the recorded segments for it.
 * Each segment gets its own directory under videoRecord in the app cache. startNewSegment replaces
 * the list with that single new segment. getTotalDuration sums the segment durations, and
 * finishWithResult returns a list of paths under the extra key video_choose_result, or cancels
 * when the list is null or empty.
 */
package dorlarel.squareformatvideorecorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import dorlarel.squareformatvideorecorder.Common.Component.Activity.BaseActivity;
import dorlarel.squareformatvideorecorder.Record.RecordFragment;

/**
 * 录制相关Activity
 */
public class SquareVideoRecorderActivity extends BaseActivity {

    //方形的边长
    public final int videoWidth = 360;
    public final int videoHeight = 360;

    //最大录制时间，以30秒为参照
    public final int maxSegmentMillis = 30000;

    //视频比特率
    public final int bitRate = 1024000;

    //最小录制时间
    public final long minSegmentMillis = 0;
    //最大总录制时间
    public final long maxTotalMillis = 10000*1000;

    /**
     * The list is final, so it is never null. Through this class's own methods it holds at most
     * one segment, because the only add follows a clear.
     */
    private final List<RecordingSegment> segments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showFragment(new RecordFragment());
    }

    public static String getRecordDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/videoRecord";
    }

    //创建一个新的分段开始录制
    public RecordingSegment startNewSegment() {
        File segmentDir = new File(getRecordDir(this), generateSegmentName());
        // mkdirs also creates the videoRecord parent directory when it is missing.
        if (!segmentDir.exists()) {
            segmentDir.mkdirs();
        }
        RecordingSegment segment = new RecordingSegment(segmentDir);
        segments.clear();
        segments.add(segment);
        return segment;
    }

    //删除一个片段
    public void removeLastSegment() {
        if (segments != null && !segments.isEmpty()) {
            segments.remove(segments.size() - 1);
        }
    }

    //获取片段列表
    public List<RecordingSegment> getSegments() {
        // This returns the live list, so callers see later changes and can modify it.
        return segments;
    }

    private static String generateSegmentName() {
        // The name is milliseconds since the epoch, an underscore, and the 32 hex digits of a
        // random UUID with its dashes removed, which keeps directories distinct within the same
        // millisecond.
        String name = new Date().getTime() + "_" + UUID.randomUUID().toString().replace("-", "");
        return name;
    }

    //获取视频总长度
    public long getTotalDuration() {
        long totalDuration = 0;
        for (RecordingSegment s : getSegments()) {
            // An unfinished segment whose end time was never set adds a negative value here.
            totalDuration += s.getDurationMillis();
        }

        return totalDuration;
    }

    //录制Activity管理录制好的视频后将地址存放到Result返回调用者
    public void finishWithResult(ArrayList<String> result) {
        // A null or empty result sets RESULT_CANCELED with no data. In both cases the activity
        // then finishes.
        if (result != null && !result.isEmpty()) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_choose_result", result);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

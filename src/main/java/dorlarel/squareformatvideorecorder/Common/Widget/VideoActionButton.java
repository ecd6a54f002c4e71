/*
 * Draws a circular record button whose colors follow an internal state and turns touches into
 * record start and stop callbacks. A touch down while idle stores the press time, moves to pressed
 * and calls onRecordStart. Lifting or cancelling from pressed calls onRecordStop at once if the
 * press lasted a second or more, otherwise after a delay that makes it last one second. setEnabled
 * and toggleLock change the state from outside, and onDraw repaints from the state after each
 * change.
 */
package dorlarel.squareformatvideorecorder.Common.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import dorlarel.squareformatvideorecorder.R;

/**
 * 录制键，支持点击和长按事件
 */
public class VideoActionButton extends View {

    /**
     * The states are plain int codes, and only the value held in state is compared against them.
     */
    private final int statePressed = 1;
    private final int stateLocked = 2;
    private final int stateRecording = 3;
    private final int stateIdle = 4;
    private final int stateDisabled = 5;

    private Paint paint;
    private ActionListener listener;
    private int state = stateIdle;

    private int colorIdle ;//idle state color
    private int colorActive ;//pressed and disabled state color
    private int recordColor;//record state color

    /**
     * Animation-clock time of the last accepted touch down, used to measure how long the press
     * lasted.
     */
    private long pressStartMillis;

    public VideoActionButton(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        colorIdle= 0xff10b7f5;
        colorActive = 0xff0080ae;
        recordColor = getContext().getResources().getColor(R.color.red);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public VideoActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VideoActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The diameter is the shorter side, so the circle fits. A 200 by 150 view gives d 150 and
        // an outer radius of 75.
        int d = width > height ? height : width;
        int color = 0;

        if (state == stateIdle || state == stateLocked) {
            color = colorIdle;
        } else if (state == statePressed || state == stateDisabled) {
            color = colorActive;
        } else if (state == stateRecording) {
            color = recordColor;
        }

        //外圆 颜色
        paint.setColor(color);
        canvas.drawCircle(width / 2, height / 2, d / 2, paint);

        //白色边框，中圆
        paint.setColor(0xffffffff);
        // Radii of 0.7 and 0.6 of d/2 leave a white ring between the outer and inner circles. With
        // d 150 that is 52.5 and 45. Because d / 2 is integer division, d 151 still gives 75.
        canvas.drawCircle(width / 2, height / 2, (d / 2) * 0.7f, paint);

        //内圆，颜色
        paint.setColor(color);
        canvas.drawCircle(width / 2, height / 2, (d / 2) * 0.6f, paint);

        if (state == stateRecording) {
            paint.setColor(0xffffffff);
            // The pause bars are placed in units of d from the top-left corner. With d 100 they
            // span x 35–45 and 55–65 and y 30–70, which centers them only when width equals
            // height.
            canvas.drawRect(d * 0.35f, d * 0.30f, d * 0.45f, d * 0.70f, paint);
            canvas.drawRect(d * 0.55f, d * 0.30f, d * 0.65f, d * 0.70f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only the idle state accepts a new press. Down events in the pressed, locked or
                // disabled states are ignored.
                if (state == stateIdle) {
                    pressStartMillis = AnimationUtils.currentAnimationTimeMillis();
                    state = statePressed;

                    if(null != listener){
                        listener.onRecordStart();
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (state == statePressed) {
                    long time = AnimationUtils.currentAnimationTimeMillis();

                    // A release at 300 ms schedules the stop 700 ms later, so onRecordStop arrives
                    // one second after onRecordStart.
                    if (time - pressStartMillis < 1000) {//小于1s的为单击事件
                        // A Handler created without arguments posts to the looper of the thread
                        // handling touches.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // When the runnable fires it sets idle unconditionally, even if
                                // the state changed during the delay.
                                state = stateIdle;
                                if(null != listener){
                                    listener.onRecordStop();
                                }
                                invalidate();
                            }
                        }, 1000 - (time - pressStartMillis));
                    } else {
                        state = stateIdle;
                        if(null != listener){
                            listener.onRecordStop();
                        }
                    }
                    // For a short press the state stays pressed until the delayed runnable runs.
                    invalidate();
                } else if (state == stateRecording) {
                    long time = AnimationUtils.currentAnimationTimeMillis();

                    // In the recording state, a release within one second of the press leaves
                    // recording on.
                    if (time - pressStartMillis > 1000) {//大于1s的为长按事件，抬起事件时，完成本次录制
                        state = stateIdle;
                        if(null != listener){
                            listener.onRecordStop();
                        }
                        invalidate();
                    }
                } else if (stateLocked == state) {
                    // Releasing from locked returns to idle without calling onRecordStop.
                    state = stateIdle;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }

        // Returning true keeps this view receiving the later events of the same gesture.
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling always resets to idle, even in the middle of a press, and no listener callback
        // is made.
        if (enabled) {
            state = stateIdle;
        } else {
            state = stateDisabled;
        }
        invalidate();
    }

    //设置Button事件监听器
    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    //切换录制模式
    public void toggleLock() {
        // Pressed becomes locked and recording becomes idle. Other states are left as they are,
        // but the view is still redrawn.
        if (state == statePressed) {
            state = stateLocked;
        } else if (state == stateRecording) {
            state = stateIdle;
        }

        invalidate();
    }

    /**
     * 录制键的事件
     */
    public interface ActionListener {
        /**
         * 开始录制，在按键按下时触发
         */
        void onRecordStart();

        /**
         * 结束录制，在按键松开时触发
         */
        void onRecordStop();


    }
}

/*
 * Grid page of emoticons that reports taps and, after a long press, follows the finger as it drags
 * across cells. A long press turns on drag mode and attaches one shared touch listener to both
 * this grid and the pager holding it, so the move and up events of that gesture are caught. Each
 * change of cell fires the touch callbacks once, and lifting the finger sends a final call with
 * null arguments. Callbacks that need a category fire only after setViewPager and
 * setEmoticonEventListener have been called.
 */
package com.jalsaria.bxwidget.emoticonview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalsaria.bxwidget.emoticonview.data.Emoticon;

/**
 *  表情控件 GridView
 */
public class EmoticonGridView extends GridView {

    protected EmoticonViewPager mViewPager;
    protected EmoticonWindowView.EmoticonEventListener mEmoticonEventListener;
    // 是否在拖拽时移动
    protected boolean isOnLongClick = false;
    /**
     * Adapter position last reported during a drag, -1 when none, so repeated moves within one
     * cell report it only once.
     */
    private int lastPosition;

    public EmoticonGridView(Context context) {
        this(context, null);
    }

    public EmoticonGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setViewPager(EmoticonViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setEmoticonEventListener(EmoticonWindowView.EmoticonEventListener listener) {
        this.mEmoticonEventListener = listener;
    }

    private void init(Context context) {
        lastPosition = -1;
        this.initListener();
    }

    private void initListener() {
        // 绑定OnItemClickListener监听
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Emoticon de = (Emoticon) parent.getItemAtPosition(position);
                onEmoticonClick(de, view, position);
                // The subclass hook above runs even when the pager or listener is missing; only
                // the external callback needs both.
                if (mEmoticonEventListener != null && mViewPager != null) {
                    mEmoticonEventListener.onEmoticonClicked(de, mViewPager.getEmoticonCategory(), view);
                }
            }
        });

        // 绑定onItemLongClick监听
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                Emoticon de = (Emoticon) parent.getItemAtPosition(position);
                onEmoticonTouchChanged(de, view, position);
                if (mViewPager != null) {
                    isOnLongClick = true;
                    //mViewPager和NoScrollGridView同时需要接收Touch事件(一个down,move,up事件序列)才能在两个控件间移动
                    mViewPager.setOnTouchListener(touchListener);
                    EmoticonGridView.this.setOnTouchListener(touchListener);
                    if (mEmoticonEventListener != null) {
                        mEmoticonEventListener.onEmoticonTouchChanged(de, mViewPager.getEmoticonCategory(), view);
                    }
                } else {
                    Log.w("NoScrollGridView", "必须调用setViewPager将持有这个GridView的ViewPager传递进来，否则无法出现长按移动效果, 不会调用相关回调函数");
                }

                // Returning true consumes the long press, so no item click follows when the finger
                // lifts.
                return true;
            }
        });
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Once drag mode is off the listener stays attached but returns false, leaving the
            // view's normal touch handling in place.
            if (isOnLongClick) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        touchEmoticonView(x, y);
                        break;
                    // Ends the drag: the null arguments and position -1 mark the end for both the
                    // listener and the hook, and resetting lastPosition lets the next drag report
                    // its first cell again.
                    case MotionEvent.ACTION_UP:
                        isOnLongClick = false;
                        if (mEmoticonEventListener != null) {
                            mEmoticonEventListener.onEmoticonTouchChanged(null, null, null);
                        }
                        onEmoticonTouchChanged(null, null, -1);
                        lastPosition = -1;
                        break;
                }

                return true;
            }
            return false;
        }
    };

    private void touchEmoticonView(int x, int y) {
        try {
            // pointToPosition returns -1 over gaps or outside the items, and that case is skipped.
            int position = pointToPosition(x, y);
            if (position != -1 && position != lastPosition) {
                lastPosition = position;

                View view = getChildAt(position);
                Emoticon de = (Emoticon) getItemAtPosition(position);

                if (mEmoticonEventListener != null && mViewPager != null) {
                    mEmoticonEventListener.onEmoticonTouchChanged(de, mViewPager.getEmoticonCategory(), view);
                }
                onEmoticonTouchChanged(de, view, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty subclass hook, called at the long press, on each new cell while dragging, and with
     * null, null, -1 when the finger lifts.
     */
    protected void onEmoticonTouchChanged(Emoticon de, View view, int position) {

    }

    /**
     * Empty subclass hook, called on a tap before the event listener.
     */
    protected void onEmoticonClick(Emoticon de, View view, int position) {

    }
}

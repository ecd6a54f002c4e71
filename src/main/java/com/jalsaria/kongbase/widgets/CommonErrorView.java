/*
 * Shows an error panel inflated from view_error into this FrameLayout. It holds a message and a
 * retry button that forwards clicks to a RetryListener set by the caller.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.R;

public class CommonErrorView extends FrameLayout {
    protected TextView messageView;
    protected View retryButton;

    public interface RetryListener {
        void onRetry();
    }

    protected RetryListener retryListener;

    public CommonErrorView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CommonErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor runs this. The layout may lack button_retry, but setErrorMessage needs
     * text_message to exist.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_error, this);
        messageView = (TextView) findViewById(R.id.text_message);
        retryButton = findViewById(R.id.button_retry);
        if (retryButton != null) {
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set or replaced after init;
                    // with none set, clicks do nothing.
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        }
    }

    public void setErrorMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}

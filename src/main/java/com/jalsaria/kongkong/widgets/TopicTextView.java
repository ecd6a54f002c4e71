/*
 * TextView that turns each #topic# segment into a clickable span reporting its topic to a
 * listener, and cuts text longer than maxLines down to end with "...". setText(String) shows the
 * plain text first, then posts a runnable that reads the resulting layout, decides whether to
 * truncate, and sets the highlighted text. TopicSpan reads the outer listener when clicked, so a
 * listener set after the text still receives clicks.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicTextView extends TextView {

    /**
     * Matches a #, then at least one character that is neither whitespace nor #, possibly
     * surrounded by other non-# characters, then a closing #. So "#a b#" matches while "# #" and
     * "##" do not; the match includes both hashes.
     */
    private final Pattern topicPattern = Pattern.compile("#([^#]*[^\\s#]+[^#]*)#");

    private OnTopicClickListener topicClickListener;

    public TopicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopicTextView(Context context) {
        this(context, null);
    }

    public TopicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * This is an overload, so only calls whose argument is typed String arrive here; a call with a
     * CharSequence goes to TextView's own setText and gets no highlighting or truncation.
     */
    public void setText(final String text) {
        // Empty or null input clears the text and posts nothing.
        if (TextUtils.isEmpty(text)) {
            super.setText("");
        } else {
            setVisibleSubString(text);
        }
    }

    private void setVisibleSubString(final String text) {
        // The plain text is set first so that, by the time the posted runnable runs, a layout
        // exists whose line count and line ends can be read.
        super.setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                if (null != text) {
                    if (getLineCount() <= getMaxLines()) {
                        TopicTextView.super.setText(highlightTopics(text));
                    } else {
                        try {
                            int maxLines = getMaxLines();
                            Layout layout = getLayout();
                            // 直接拿下maxLine行结尾的index
                            int lineEnd = layout.getLineEnd(maxLines - 1);
                            // 去掉末尾两个字符后追加省略号
                            if (lineEnd - 2 >= 0) {
                                // Only the cut text is highlighted, so a topic split by the cut is
                                // no longer matched.
                                String subStr = text.subSequence(0, lineEnd - 2) + "...";
                                TopicTextView.super.setText(highlightTopics(subStr));
                            }
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }
            }
        });
    }

    /**
     * Each match is covered, hashes included, by a TopicSpan whose topic is the whole match.
     * Example: "hi #cat# x" gets a span over "#cat#" with topic "#cat#".
     */
    private SpannableString highlightTopics(String content) {
        SpannableString span = new SpannableString(content);
        Matcher matcher = topicPattern.matcher(content);
        while (matcher.find()) {
            String group = matcher.group();
            if (null == group || group.length() < 2) {
                continue;
            }
            String topic = matcher.group(0);
            if (topic != null && !TextUtils.isEmpty(topic.trim())) {
                span.setSpan(new TopicSpan(topic), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        topicClickListener = listener;
    }

    public class TopicSpan extends NoUnderlineClickableSpan {

        private String topic;

        public TopicSpan(String topic) {
            this.topic = topic;
        }

        @Override
        public void onClick(View widget) {
            // Clicks are ignored while no listener is set.
            if (topicClickListener != null) {
                topicClickListener.onTopicClick(topic);
            }
        }
    }

    public interface OnTopicClickListener {

        void onTopicClick(String topic);
    }
}

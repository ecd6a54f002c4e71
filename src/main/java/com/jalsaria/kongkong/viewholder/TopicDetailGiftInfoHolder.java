/*
 * Shows the head of a topic detail page: the topic author's block and the topic's text. Author
 * rendering is handed to an AdDetailGiverInfoHolder built over the giver layout, while the text
 * goes into a TopicTextView whose topic taps reach TopicClickListener.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.Topic;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.TopicTextView;

public class TopicDetailGiftInfoHolder extends BaseViewHolder {

    static boolean hasNotified = false;

    protected AdDetailGiverInfoHolder giverInfoHolder;

    protected TopicTextView descView;

    @Override
    public void bindData(Object data) {
        Topic topic = (Topic) data;
        bindTopic(topic);
    }

    public TopicDetailGiftInfoHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_detail_gift_info, parent, false));
    }

    /**
     * Sets up the text view once per holder rather than per bind, and wires its topic clicks to
     * this holder.
     */
    public TopicDetailGiftInfoHolder(View itemView) {
        super(itemView);
        giverInfoHolder = new AdDetailGiverInfoHolder((View) itemView.findViewById(R.id.giverLayout));
        descView = (TopicTextView) itemView.findViewById(R.id.desc);
        descView.setClickable(false);
        descView.setFocusable(false);
        descView.setLongClickable(false);
        // LinkMovementMethod lets clickable spans inside the text respond to touches.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        descView.setOnTopicClickListener(new TopicClickListener(this));
    }

    /**
     * Title and content are joined with one space, e.g. "Hi" and "there" give "Hi there"; an empty
     * title leaves just the content.
     */
    public void bindTopic(Topic topic) {
        bindGiver(topic);
        String title = topic.getTitle();
        String content = topic.getContent();
        String desc;
        if(TextUtils.isEmpty(title)) {
            desc = content;
        } else {
            desc = title + " " + content;
        }
        descView.setText(desc);
    }

    /**
     * The author's display is left entirely to the giver info holder.
     */
    public void bindGiver(Topic topic) {
        giverInfoHolder.bindGiver(topic.getUser());
    }
}

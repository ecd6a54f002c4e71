/*
 * Renders messages that must not appear: createView returns an empty View already set to GONE, so
 * the row takes no space. The base createView never runs, so the content hooks and bindView are
 * empty.
 */
package zentara.jalsaria.com.imkit.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;

public class HiddenMessageStyle extends MessageStyle {

    @Override
    protected View createContent(Direction dir, ViewGroup layoutContainer) {
        return null;
    }

    @Override
    protected Object findContentView(View content) {
        return null;
    }

    @Override
    protected void bindContent(Object contentHolder, Message message) {

    }

    @Override
    public String getSummary(MessageContent message) {
        return null;
    }

    @Override
    public View createView(Context context, ViewGroup container, MultiTypeAdapter<Message> adapter) {
        View ret = new View(context);
        ret.setVisibility(View.GONE);
        return ret;
    }

    @Override
    public void bindView(int position, Message data) {

    }
}

/*
 * Renders a ContactNotificationMessage as one line of status text in its own layout, bypassing the
 * base shell, so the base content hooks are empty. bindView builds HTML from the message text.
 * When the JSON extra holds an append map with non-empty text, it adds that text as an anchor
 * whose tap opens the extra's clickAction through UriRouter. Null messages and any other content
 * hide the row.
 */
package zentara.jalsaria.com.imkit.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.router.UriRouter;
import com.google.gson.JsonSyntaxException;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;

import java.util.HashMap;

import zentara.jalsaria.com.imkit.ChatManager;
import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;

public class StatusMessageStyle extends MessageStyle {

    /**
     * JSON shape of the message extra, read through ChatManager's JSON converter: append.text is
     * the link text and clickAction is the URI opened on tap.
     */
    public static class ObjExtra {

        HashMap<String, String> append;
        String clickAction;

        public HashMap<String, String> getAppend() {
            return append;
        }

        public void setAppend(HashMap<String, String> append) {
            this.append = append;
        }

        public String getClickAction() {
            return clickAction;
        }

        public void setClickAction(String clickAction) {
            this.clickAction = clickAction;
        }
    }

    TextView statusText;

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
        this.context = context;
        shell = LayoutInflater.from(context).inflate(R.layout.item_chat_message_status, container, false);
        if (shell == null) {
            return null;
        }
        statusText = (TextView) shell.findViewById(R.id.status);
        // An empty listener makes the shell clickable, so taps on it are consumed and do nothing.
        shell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return shell;
    }

    @Override
    public void bindView(int position, Message data) {
        // Null messages and non-contact content hide the whole row.
        if (data == null || !(data.getContent() instanceof ContactNotificationMessage)) {
            shell.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            return;
        }
        StringBuilder sb = new StringBuilder();

        ContactNotificationMessage msg = (ContactNotificationMessage) data.getContent();
        final String clickAction;
        sb.append(msg.getMessage());
        if (!TextUtils.isEmpty(msg.getExtra())) {
            ObjExtra extra = null;
            try {
                // A syntax error only prints a stack trace; extra stays null and the text is shown
                // without a link.
                extra = ChatManager.getInstance().getJsonConverter().fromJson(msg.getExtra(), ObjExtra.class);
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
            if (extra == null || extra.getAppend() == null || TextUtils.isEmpty(extra.getAppend().get("text"))) {
                // The listener is cleared whenever there is no link, since a reused view would
                // otherwise keep a previous message's action.
                statusText.setOnClickListener(null);
            } else {
                clickAction = extra.getClickAction();
                // Only the appended text is HTML-escaped, so "A & B" is sent as "A &amp; B" and
                // shown back as "A & B"; the main message text goes to Html.fromHtml as it is, so
                // markup in it is interpreted.
                sb.append(String.format("<a >%s</a>", TextUtils.htmlEncode(extra.getAppend().get("text"))));
                statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriRouter.open(context, clickAction);
                    }
                });
            }
        } else {
            statusText.setOnClickListener(null);
        }
        // Row and text are made visible on every successful bind because an earlier bind may have
        // hidden them.
        shell.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(Html.fromHtml(sb.toString()));
    }
}

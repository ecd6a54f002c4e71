/*
 * Renders an information notification into the inherited status views. The notification message
 * becomes HTML text, optionally followed by a link label read from the JSON extra, and tapping the
 * text opens the extra's click action through the router.
 */
package zentara.jalsaria.com.imkit.chat;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;

import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import com.jalsaria.router.UriRouter;
import zentara.jalsaria.com.imkit.ChatManager;

public class StatusInfoMessageStyle extends StatusMessageStyle {

    @Override
    public void bindView(int position, Message item) {
        if (item != null && item.getContent() instanceof InformationNotificationMessage) {
            StringBuilder htmlBuilder = new StringBuilder();
            InformationNotificationMessage content = (InformationNotificationMessage) item.getContent();
            htmlBuilder.append(content.getMessage());
            StatusMessageStyle.ObjExtra extra = null;
            // A missing or malformed extra leaves extra null, so only the plain message is shown.
            if (!TextUtils.isEmpty(content.getExtra())) {
                try {
                    extra = ChatManager.getInstance().getJsonConverter().fromJson(content.getExtra(), StatusMessageStyle.ObjExtra.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            if (extra != null && extra.getAppend() != null && !TextUtils.isEmpty((CharSequence) extra.getAppend().get("text"))) {
                // For an append text of More, the HTML becomes the message followed by <a
                // >More</a>; the tag has no target, so taps go through the listener on the whole
                // status text.
                htmlBuilder.append(String.format("<a >%s</a>", (String) extra.getAppend().get("text")));
                final String clickAction = extra.getClickAction();

                statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriRouter.open(context, clickAction);
                    }
                });
            } else {

                // Cleared because the same view is bound again for other items and must not keep
                // an earlier item's click action.
                statusText.setOnClickListener(null);
            }

            shell.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(Html.fromHtml(htmlBuilder.toString()));
        } else {
            // Content that is not an information notification hides the whole row.
            shell.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }
    }
}

/*
 * Renders an information notification using the status style's views, optionally followed by a
 * clickable piece of text taken from the message's JSON extra. Any other content hides both the
 * root and status views.
 */
package zentara.jalsaria.com.imkit.chat;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.jalsaria.schema.Router;

import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import zentara.jalsaria.com.imkit.RongContext;

/**
 * 只是复用了 status  的样式，实现的功能是不一样的。。。。
 *
 */
public class NotifyMessageStyle extends StatusMessageStyle {

	@Override
	public void fillView( int position, Message data) {
        if(data == null || !(data.getContent() instanceof InformationNotificationMessage)) {
            root.setVisibility(View.GONE);
			status.setVisibility(View.GONE);
            return ;
        }
		final StringBuilder builder = new StringBuilder();
		final InformationNotificationMessage message = (InformationNotificationMessage) data.getContent();
		builder.append(message.getMessage());
		if(!TextUtils.isEmpty(message.getExtra())) {
			// The extra is parsed as ObjExtra. Its append map supplies the "text" to show, and its
			// click action is routed when the status line is tapped.
			final ObjExtra extra = RongContext.getInstance().getJsonDeserializer().fromJson(message.getExtra(), ObjExtra.class);
			if(extra !=null && extra.getAppend() != null && !TextUtils.isEmpty((CharSequence) extra.getAppend().get("text"))) {
				final String text  = (String) extra.getAppend().get("text");
                // The text is wrapped in an anchor so that Html.fromHtml below renders it after
                // the message as part of one styled string.
                String append = String.format("<a >%s</a>",text);
                builder.append(append);
				status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Router.action(context,extra.getClickAction());
					}
				});
			}
		}else{
			// The listener is cleared because this view may be reused for a message that had a
			// click action.
			status.setOnClickListener(null);
		}
        root.setVisibility(View.VISIBLE);
		status.setVisibility(View.VISIBLE);
		status.setText(Html.fromHtml(builder.toString()));
	}
}

/*
 * Shows a location message inside the shared chat shell as a bubble holding the POI text of the
 * LocationMessage. The bubble background is chosen per side, and the location layer is returned as
 * the clickable bubble view.
 */
package zentara.jalsaria.com.imkit.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;

import zentara.jalsaria.com.clipboard.TextViewUtil;
import zentara.jalsaria.com.imkit.R;

public class LocationMessageStyle extends MessageStyle {

    @Override
    protected View createContent(Direction dir, ViewGroup layoutContainer) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_message_loc, layoutContainer, false);

        View locRoot = v.findViewById(R.id.id_location_layer);
        // LEFT is the side the base class uses for received messages.
        if (Direction.LEFT == dir) {
            locRoot.setBackgroundResource(R.drawable.avos_locationleft_bg);
        } else {
            locRoot.setBackgroundResource(R.drawable.avos_locationright_bg);
        }

        return v;
    }

    @Override
    protected View getBubbleView(View internalView) {
        // Returning the layer makes it, rather than the whole inflated view, the target of the
        // base bubble click listener.
        View locRoot = internalView.findViewById(R.id.id_location_layer);
        return locRoot;
    }

    @Override
    protected Object findContentView(View content) {
        return content.findViewById(R.id.tv_loc);
    }

    @Override
    protected void bindContent(Object contentHolder, Message message) {
        // Any other view or content type is ignored, so the TextView keeps text from its previous
        // binding.
        if (contentHolder instanceof TextView) {
            if (message.getContent() instanceof LocationMessage) {
                TextViewUtil.setTextSafe((TextView) contentHolder, ((LocationMessage) message.getContent()).getPoi());
            }
        }
    }

    @Override
    public String getSummary(MessageContent message) {
        return "[位置信息]";
    }
}

/*
 * Shows an image message inside the shared chat shell. The base class calls createContent once per
 * side, uses the layer from getBubbleView as the clickable bubble, and passes the ImageView from
 * findContentView to bindContent, which loads the thumbnail with Glide.
 */
package zentara.jalsaria.com.imkit.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import zentara.jalsaria.com.imkit.R;

public class ImageMessageStyle extends MessageStyle {
    @Override
    protected Object findContentView(View content) {
        return this.findImageView(content);
    }

    @Override
    protected View createContent(Direction dir, ViewGroup layoutContainer) {
        // Uses the context field, which the base createView sets before building the holders.
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_message_image, layoutContainer, false);

        View layer = v.findViewById(R.id.id_layer);
        // Received and sent sides get mirrored bubble backgrounds.
        if (Direction.LEFT == dir) {
            layer.setBackgroundResource(R.drawable.avos_locationleft_bg);
        } else {
            layer.setBackgroundResource(R.drawable.avos_locationright_bg);
        }

        return v;
    }

    protected View findImageView(View content) {
        return content.findViewById(R.id.iv_chatcontent);
    }

    @Override
    protected View getBubbleView(View internalView) {
        // This layer, not the whole inflated view, receives the base class's bubble click
        // listener.
        View layer = internalView.findViewById(R.id.id_layer);
        return layer;
    }

    @Override
    protected void bindContent(Object contentHolder, Message message) {
        if (contentHolder instanceof ImageView) {
            if (message.getContent() instanceof ImageMessage) {
                // Only the thumbnail URI is loaded; one drawable shows while loading and another
                // replaces it on failure. Other content types leave the view untouched, so it
                // keeps whatever it showed before.
                Glide.with(context).load(((ImageMessage) message.getContent()).getThumUri()).placeholder(R.drawable.kit_img_loading).error(R.drawable.img_save_flow).into((ImageView) contentHolder);
            }
        }
    }

    @Override
    public String getSummary(MessageContent message) {
        return "[图片]";
    }
}

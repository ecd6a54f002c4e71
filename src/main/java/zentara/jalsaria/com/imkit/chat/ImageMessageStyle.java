package zentara.jalsaria.com.imkit.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.g_2;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import zentara.jalsaria.com.imkit.ImKitResources;

public class ImageMessageStyle extends MessageStyle {
    @Override
    protected Object findContentView(View content) {
        return this.findImageView(content);
    }

    @Override
    protected View createContent(Direction dir, ViewGroup layoutContainer) {
        View v = LayoutInflater.from(context).inflate(ImKitResources.ImkitLayoutIds.item_chat_message_image, layoutContainer, false);

        View layer = v.findViewById(ImKitResources.Id.id_layer);
        if (Direction.LEFT == dir) {
            layer.setBackgroundResource(ImKitResources.Drawable2.avos_locationleft_bg);
        } else {
            layer.setBackgroundResource(ImKitResources.Drawable2.avos_locationright_bg);
        }

        return v;
    }

    protected View findImageView(View content) {
        return content.findViewById(ImKitResources.Id.iv_chatcontent);
    }

    @Override
    protected View getBubbleView(View internalView) {
        View layer = internalView.findViewById(ImKitResources.Id.id_layer);
        return layer;
    }

    @Override
    protected void bindContent(Object contentHolder, Message message) {
        if (contentHolder instanceof ImageView) {
            if (message.getContent() instanceof ImageMessage) {
                g_2.b(context).a(((ImageMessage) message.getContent()).getThumUri()).a(ImKitResources.Drawable2.kit_img_loading).b(ImKitResources.Drawable2.img_save_flow).a((ImageView) contentHolder);
            }
        }
    }

    @Override
    public String getSummary(MessageContent message) {
        return "[图片]";
    }
}

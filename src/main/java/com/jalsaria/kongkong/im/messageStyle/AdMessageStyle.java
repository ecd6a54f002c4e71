/*
 * Renders a rich-content chat message as an ad card. inflateMessageLayout builds a bubble whose
 * background and text colours depend on the message direction. findViewInMessageLayout caches the
 * card's child views in a holder, and fillMessageLayout binds a message to that holder only when
 * both the holder and the content have the expected types. The optional button label is read from
 * the message's extra JSON, parsed as a ChatMessageAction.
 */
package com.jalsaria.kongkong.im.messageStyle;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.im.data.ChatMessageAction;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.base.tools.GsonHelper;
import com.bumptech.glide.Glide;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import zentara.jalsaria.com.imkit.chat.MessageStyle;

public class AdMessageStyle extends MessageStyle {

    private static class ViewHolder {
        ImageView img;
        TextView title;
        TextView content;
        TextView price;
        Button button;
    }

    @Override
    protected View inflateMessageLayout(Direction direction, ViewGroup root) {
        // Inflating with attachToRoot false means root only supplies layout parameters, and the
        // returned view is not yet added to it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_message_ad, root, false);

        TextView title = (TextView) view.findViewById(R.id.avos_ad_title);
        TextView content = (TextView) view.findViewById(R.id.avos_ad_content);

        // Left bubbles get the chatto background with black text, and every other direction gets
        // chatfrom with white text. Only the title and content are recoloured; the price and
        // button keep their layout colours.
        if (Direction.LEFT == direction) {
            view.setBackgroundResource(R.drawable.avos_chatto_bg);
            title.setTextColor(Color.BLACK);
            content.setTextColor(Color.BLACK);
        } else {
            view.setBackgroundResource(R.drawable.avos_chatfrom_bg);
            title.setTextColor(Color.WHITE);
            content.setTextColor(Color.WHITE);
        }

        return view;
    }

    @Override
    protected Object findViewInMessageLayout(View view) {
        // The holder keeps the five lookups, so binding a message does not search the view tree
        // again.
        AdMessageStyle.ViewHolder holder = new AdMessageStyle.ViewHolder();
        holder.img = (ImageView) view.findViewById(R.id.id_ad_img);
        holder.title = (TextView) view.findViewById(R.id.avos_ad_title);
        holder.content = (TextView) view.findViewById(R.id.avos_ad_content);
        holder.price = (TextView) view.findViewById(R.id.avos_ad_price);
        holder.button = (Button) view.findViewById(R.id.button);

        return holder;
    }

    @Override
    protected void fillMessageLayout(Object viewHolder, Message message) {

        // A holder of another class, or content that is not a RichContentMessage, leaves the views
        // unchanged.
        if (viewHolder instanceof AdMessageStyle.ViewHolder) {

            AdMessageStyle.ViewHolder holder = (AdMessageStyle.ViewHolder) viewHolder;

            if (message.getContent() instanceof RichContentMessage) {
                RichContentMessage messageContent = (RichContentMessage) message.getContent();

                TextViewUtil.setText(holder.title, messageContent.getTitle());
                TextViewUtil.setText(holder.content, messageContent.getContent());

                Glide.with(this.context)
                        .load(messageContent.getImgUrl())
                        .into(holder.img);

                // The price view is hidden for every bound ad, whatever the message holds.
                holder.price.setVisibility(View.GONE);

                // Gson returns null for a null or empty extra string, which the null check below
                // then treats as having no action.
                ChatMessageAction action = GsonHelper.getGson().fromJson(
                        ((RichContentMessage) message.getContent()).getExtra(), ChatMessageAction.class);

                // The button shows only when the action has a display part with non-empty button
                // text; a missing action, a missing display or blank text all hide it.
                if (action != null
                        && action.getDisplay() != null
                        && !TextUtils.isEmpty(action.getDisplay().getButtonText())) {
                    holder.button.setVisibility(View.VISIBLE);
                    holder.button.setText(action.getDisplay().getButtonText());
                } else {
                    holder.button.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getMessageDisplayContent(MessageContent message) {
        // The title becomes the preview text; ads built by makeAdMessage never carry an empty
        // title.
        RichContentMessage adMessage = (RichContentMessage) message;

        return adMessage.getTitle();
    }
}

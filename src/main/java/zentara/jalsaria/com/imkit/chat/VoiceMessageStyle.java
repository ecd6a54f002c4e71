/*
 * Renders voice chat messages as a bubble with a play icon, a duration label and an unread dot.
 * createContent inflates a left or right layout by direction, and findContentView caches that
 * layout's three views in a ViewHolder; bindContent accepts only that holder and fills it from a
 * VoiceMessage. Playback state is read from the VoiceHandler singleton, so only the message whose
 * URI matches the one currently playing gets the running animation.
 */
package zentara.jalsaria.com.imkit.chat;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.VoiceMessage;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.voice.VoiceHandler;

public class VoiceMessageStyle extends MessageStyle {
    private static class ViewHolder {
        View unReadDot;
        ImageView voice;
        TextView duration;
    }

    @Override
    protected View createContent(Direction direction, ViewGroup parent) {
        // LEFT picks the left layout; every other direction value, including null, falls through
        // to the right layout.
        int layoutId = Direction.LEFT == direction ? R.layout.item_chat_message_voice_left : R.layout.item_chat_message_voice_right;
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    protected View getBubbleView(View layout) {
        // The bubble is the voice icon view itself, the same view that findContentView stores as
        // holder.voice.
        return layout.findViewById(R.id.id_voice);
    }

    @Override
    protected Object findContentView(View layout) {
        ViewHolder holder = new ViewHolder();
        holder.unReadDot = layout.findViewById(R.id.id_voice_dot);
        holder.voice = (ImageView) layout.findViewById(R.id.id_voice);
        holder.duration = (TextView) layout.findViewById(R.id.id_voice_duration);
        return holder;
    }

    @Override
    protected void bindContent(Object viewHolder, Message message) {
        // Any other holder or content type makes the bind a no-op, so the recycled views keep
        // whatever they showed before.
        if(viewHolder instanceof ViewHolder && message.getContent() instanceof VoiceMessage) {
            ViewHolder holder = (ViewHolder) viewHolder;
            VoiceMessage voice = (VoiceMessage) message.getContent();
            int duration;
            // durations over an hour are shown as 0
            if (voice.getDuration() > 3600) {
                duration = 0;
            } else {
                duration = voice.getDuration();
            }
            holder.duration.setText(duration + "“  ");
            // The dot shows only for received messages not yet listened to; the GONE branch is
            // needed so a recycled row does not keep an earlier row's dot.
            if (Message.MessageDirection.RECEIVE == message.getMessageDirection() && !message.getReceivedStatus().isListened()) {
                holder.unReadDot.setVisibility(View.VISIBLE);
            } else {
                holder.unReadDot.setVisibility(View.GONE);
            }
            AnimationDrawable anim;
            Drawable icon;
            if (Message.MessageDirection.RECEIVE == message.getMessageDirection()) {
                // Drawables are loaded on every bind, and the cast requires these resources to be
                // animation drawables, otherwise it throws ClassCastException.
                anim = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.avos_voice_others);
                icon = ContextCompat.getDrawable(context, R.drawable.voice_others_0032);
            } else {
                anim = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.avos_voice_my);
                icon = ContextCompat.getDrawable(context, R.drawable.voice_my_0032);
            }
            // A null URI never matches, so such messages always get the static icon; the animation
            // only switches back to the icon when the row is bound again.
            if (voice.getUri() != null && voice.getUri().equals(VoiceHandler.getInstance().getCurrentPlayingUri())) {
                holder.voice.setImageDrawable(anim);
                anim.start();
            } else {
                holder.voice.setImageDrawable(icon);
            }
        }
    }

    @Override
    public String getSummary(MessageContent content) {
        // The summary is the same fixed text for every voice message; the content argument is not
        // read.
        return "[语音信息]";
    }

}

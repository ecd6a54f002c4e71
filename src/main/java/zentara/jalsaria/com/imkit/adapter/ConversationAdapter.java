/*
 * Renders each Conversation as a row of the item_conversation layout. The name, avatar and
 * optional ad image come from the ConversationInfo that IMManager has cached for the target id and
 * conversation type. The last-message preview, unread badge and relative time come from the
 * Conversation itself. Rows are reused through a ConversationHolder stored as the view tag, so the
 * seven child lookups happen only when a row is first inflated.
 */
package zentara.jalsaria.com.imkit.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.imsdk.data.ConversationInfo;
import com.bumptech.glide.Glide;

import io.rong.imlib.model.Conversation;

import java.util.List;

import zentara.jalsaria.com.clipboard.TimeUtil;
import zentara.jalsaria.com.imkit.EmojiParser;
import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.MessageUtil;

public class ConversationAdapter extends BaseListAdapter<Conversation> {

    private static class ConversationHolder {
        ImageView adView;
        TextView lastMsgView;
        TextView nameView;
        TextView timeView;
        ImageView avatarView;
        TextView unreadView;
        TextView stateView;
    }

    public ConversationAdapter(Context context, List<Conversation> items) {
        super(context, items);
    }


    private void bindHolder(ConversationHolder holder, View view) {
        if (holder != null && view != null) {
            holder.lastMsgView = (TextView) view.findViewById(R.id.lastmsg);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.avatarView = (ImageView) view.findViewById(R.id.img_friend);
            holder.unreadView = (TextView) view.findViewById(R.id.id_red_dot_text);
            holder.timeView = (TextView) view.findViewById(R.id.lastchattime);
            holder.stateView = (TextView) view.findViewById(R.id.trade_state);
            holder.adView = (ImageView) view.findViewById(R.id.img_ad);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationHolder holder;
        // A null convertView means a new row: inflate it without attaching it to the parent, and
        // cache the holder in its tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_conversation, parent, false);
            holder = new ConversationHolder();
            bindHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConversationHolder) convertView.getTag();
        }
        Conversation item = getItem(position);
        if (item != null) {
            IMManager.ConversationKey key = new IMManager.ConversationKey(item.getTargetId(), item.getConversationType());
            // Conversation details are only read from the cache here. When nothing is cached, the
            // row falls back to empty text and default images.
            ConversationInfo userInfo = IMManager.getInstance().getCachedConversation(key);
            if (userInfo != null) {
                holder.adView.setVisibility(View.VISIBLE);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.nameView.setText(userInfo.getTargetName());
                holder.stateView.setText("");
                Glide.with(context).load(userInfo.getTargetIcon()).placeholder(R.mipmap.kit_icon_default_avatar).dontAnimate().dontTransform().error(R.mipmap.kit_icon_default_avatar).into(holder.avatarView);
                // The ad image is hidden when there is no ad or its image URL is empty; otherwise
                // Glide loads it with img_none as the placeholder and error image.
                if (null == userInfo.getAd() || TextUtils.isEmpty(userInfo.getAd().getImageUrl())) {
                    holder.adView.setVisibility(View.GONE);
                } else {
                    Glide.with(context).load(userInfo.getAd().getImageUrl()).placeholder(R.drawable.img_none).dontAnimate().dontTransform().error(R.drawable.img_none).into(holder.adView);
                }
            } else {
                holder.nameView.setText("");
                holder.avatarView.setImageResource(R.mipmap.kit_icon_default_avatar);
                holder.adView.setImageResource(R.drawable.img_none);
                holder.stateView.setText("");
            }

            // The digest from MessageUtil goes through EmojiParser so emoji characters in the
            // preview appear as images sized to the preview's line height.
            String str = MessageUtil.getDigest(item.getLatestMessage());

            SpannableStringBuilder spannableStringBuilder = EmojiParser.buildEmojiText(context, str, holder.lastMsgView);
            holder.lastMsgView.setText(spannableStringBuilder);

            // A count of 0 or less hides the badge, 1 to 99 shows the number, and 100 or more
            // shows 99+, so 150 unread reads 99+.
            if (item.getUnreadMessageCount() <= 0) {
                holder.unreadView.setVisibility(View.GONE);
            } else {
                holder.unreadView.setVisibility(View.VISIBLE);
                if (100 > item.getUnreadMessageCount()) {
                    holder.unreadView.setText("" + item.getUnreadMessageCount());
                } else {
                    holder.unreadView.setText("99+");
                }
            }
            // The sent time is shown as a relative phrase after a separator.
            holder.timeView.setText(" | " + TimeUtil.getTimeAgo(item.getSentTime(), context));
        }
        return convertView;
    }
}

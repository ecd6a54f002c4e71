package zentara.jalsaria.com.imkit.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.imsdk.RongIM;
import com.jalsaria.imsdk.database.GroupInfos;
import com.jalsaria.kongbase.data.ChatGroup;
import com.base.tools.GsonHelper;
import com.bumptech.glide.Glide;

import io.rong.imlib.model.Conversation;

import java.util.List;

import zentara.jalsaria.com.imkit.EmotionUtil;
import zentara.jalsaria.com.imkit.MessageUtil;
import zentara.jalsaria.com.imkit.R;
import com.base.tools.TimeUtil;

/**
 * Each row's title and avatar come from stored group info. That info is JSON in
 * GroupInfos.getSource and is parsed into ChatGroup.
 */
public class ConversationListAdapter extends BaseListAdapter<Conversation> {

	private static class ViewHolder {
		ImageView img;
		ImageView adImg;
		TextView lastChatTime;
		TextView unReadNum;
		TextView name;
		TextView lastMsg;
		TextView tradeState;
	}
	
	
	public ConversationListAdapter(Context context,
			List<Conversation> list) {
		super(context, list);
	}

	private void findViews(ViewHolder holder, View view) {
		if (holder != null && view != null) {
			holder.lastMsg = (TextView) view.findViewById(R.id.lastmsg);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.img = (ImageView) view.findViewById(R.id.img_friend);
			holder.unReadNum = (TextView) view.findViewById(R.id.id_red_dot_text);
			holder.lastChatTime = (TextView) view.findViewById(R.id.lastchattime);
			holder.tradeState = (TextView) view.findViewById(R.id.trade_state);
			holder.adImg = (ImageView) view.findViewById(R.id.img_ad);
		}
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_conversation, parent, false);
			holder = new ViewHolder();
			
			findViews(holder, convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Conversation info = getItem(position);
		if(info != null){
			RongIM.TargetIdAndType targetIdAndType = 
					new RongIM.TargetIdAndType(info.getTargetId(), info.getConversationType());
			GroupInfos groupConversation = RongIM.getInstance().getConversationInfoByTargetId(targetIdAndType);
			
			// Without stored source JSON, or when parsing yields null, the name and trade state
			// are cleared and the default avatar is set. This keeps a recycled row from showing
			// another conversation's data.
			if (groupConversation != null && groupConversation.getSource() != null) {
				ChatGroup chatGroup = GsonHelper.getGson().fromJson(groupConversation.getSource(), ChatGroup.class);
				if (chatGroup != null) {
					holder.adImg.setVisibility(View.VISIBLE);
					holder.tradeState.setVisibility(View.VISIBLE);
					holder.name.setText(chatGroup.getTargetName());

					holder.tradeState.setText("");
					// Loaded without animation or transformation. Both placeholder and error fall
					// back to the default avatar.
					Glide.with(context).load(chatGroup.getTargetIcon())
							.placeholder(R.mipmap.kit_icon_default_avatar)
							.dontAnimate()
							.dontTransform()
							.error(R.mipmap.kit_icon_default_avatar).into(holder.img);
					
				}
				else {
					holder.name.setText("");
					holder.img.setImageResource(R.mipmap.kit_icon_default_avatar);
					holder.adImg.setImageResource(R.drawable.img_none);
					holder.tradeState.setText("");
				}
			}else {
				holder.name.setText("");
				holder.img.setImageResource(R.mipmap.kit_icon_default_avatar);
				holder.adImg.setImageResource(R.drawable.img_none);
				holder.tradeState.setText("");
			}
			
			// After all the branches above, adImg always ends hidden.
			holder.adImg.setVisibility(View.GONE);
			
			// A null latest message gives an empty string. Emotion codes in the text are turned
			// into spans for lastMsg.
			String content = MessageUtil.getMessageDisplayContent(info.getLatestMessage());
			SpannableStringBuilder spannable = EmotionUtil.replaceEmotionText(context, content, holder.lastMsg);
			holder.lastMsg.setText(spannable);
			
			// A count of zero or less hides the badge. Counts from 1 to 99 show the number, and
			// 100 or more show "99+"; for example, 150 shows "99+".
			if(info.getUnreadMessageCount() <= 0){
				holder.unReadNum.setVisibility(View.GONE);
			}else{
				holder.unReadNum.setVisibility(View.VISIBLE);
				if(100 > info.getUnreadMessageCount()){
					holder.unReadNum.setText(info.getUnreadMessageCount()+"");
				}else{
					holder.unReadNum.setText("99+");
				}
			}
			// Relative send time, shown after a " | " separator.
			holder.lastChatTime.setText(" | " + TimeUtil.timeTillNow(info.getSentTime(), context));
		}
		return convertView;
	}

}

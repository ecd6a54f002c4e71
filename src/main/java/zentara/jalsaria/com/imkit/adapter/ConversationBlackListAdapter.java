package zentara.jalsaria.com.imkit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.ChatFriend;
import com.bumptech.glide.Glide;

import zentara.jalsaria.com.imkit.R;

public class ConversationBlackListAdapter extends BaseListAdapter<ChatFriend>{
	
	/**
	 * Starts with no data, so getCount is 0 until setData or addData supplies friends.
	 */
	public ConversationBlackListAdapter(Context context) {
		super(context, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_blacklist, parent, false);
			holder = new ViewHolder();

			holder.avatar = (ImageView) convertView.findViewById(R.id.img_friend);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChatFriend user = getItem(position);
		if (user != null) {
			// A blank display name shows the placeholder name instead.
			holder.name.setText(TextUtils.isEmpty(user.getDisplayName()) ? "未知用户" : user.getDisplayName());
			// Glide shows the default avatar while loading and if the load fails.
			Glide.with(context).load(user.getIcon())
	        .placeholder(R.mipmap.kit_icon_default_avatar)
	        .error(R.mipmap.kit_icon_default_avatar).into(holder.avatar);
		}
		else {
			// Null entries reset both name and avatar, so a recycled row never keeps the previous
			// friend's data.
			holder.name.setText("未知用户");
			holder.avatar.setImageResource(R.mipmap.kit_icon_default_avatar);
			
		}
		
		
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView avatar;
		TextView name;
	}

}

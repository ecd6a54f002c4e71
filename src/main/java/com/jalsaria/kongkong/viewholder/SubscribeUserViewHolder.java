/*
 * Shows one followed or followable user in a list: nick, round avatar, gender icon, and counts of
 * items given and appreciated. bindData casts to a profile and calls bindUser, which fills the
 * views found in the constructor and then calls bindCounts. The count texts come from string
 * resources formatted with the numbers and parsed as HTML.
 */
package com.jalsaria.kongkong.viewholder;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class SubscribeUserViewHolder extends BaseViewHolder {

    private ImageView avatarView;

    private ImageView genderView;

    private TextView nameView;

    private TextView giveCountView;

    private TextView receiveCountView;

    @Override
    public void bindData(Object data) {
        UserProfile user = (UserProfile) data;
        bindUser(user);
    }

    /**
     * Inflates without attaching to the parent and caches the five child views for later binds.
     */
    public SubscribeUserViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_user_list_item, parent, false));
        nameView = (TextView) itemView.findViewById(R.id.name);
        avatarView = (ImageView) itemView.findViewById(R.id.avatar) ;
        genderView = (ImageView) itemView.findViewById(R.id.gender);
        giveCountView = (TextView) itemView.findViewById(R.id.giveItemNum);
        receiveCountView = (TextView) itemView.findViewById(R.id.receiveItemNum);
    }

    /**
     * TargetApi only tells lint which API level this method assumes; it changes nothing at run
     * time.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void bindUser(UserProfile user) {
        if(user == null) {
            return;
        }
        TextViewUtil.setText(nameView, user.getNick());
        // Avatars are circle-cropped through Glide. An empty avatar skips Glide and sets the
        // default icon directly, which also clears any image left from a previous user.
        if(!TextUtils.isEmpty(user.getAvatar())) {
            // Loaded with AppContextHolder's context rather than the holder's, with
            // CircleCrop applied.
            Glide.with(AppContextHolder.getInstance().getContext())
                    .load(user.getAvatar())
                    .placeholder(R.mipmap.icon_default_avatar)
                    .transform(new BitmapTransformation[] {new CircleCrop(context)})
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.mipmap.icon_default_avatar);
        }
        // Gender "2" shows the girl icon; every other value shows the boy icon.
        if(user.getGender().equals("2")) {
            genderView.setImageResource(R.mipmap.icon_girl);
        } else {
            genderView.setImageResource(R.mipmap.icon_boy);
        }
        bindCounts(user);
    }

    /**
     * Each count is inserted into its string resource and the result goes through Html.fromHtml,
     * so markup in the resource is rendered rather than shown. A null user empties both texts.
     */
    private void bindCounts(UserProfile user) {
        if (user != null) {
            String giveCount = context.getString(R.string.sent_cnt, user.getGiveCount());
            giveCountView.setText(Html.fromHtml(giveCount));

            String receiveCount = context.getString(R.string.appreciated_cnt, user.getAppreciatedCount());
            receiveCountView.setText(Html.fromHtml(receiveCount));
        } else {
            giveCountView.setText("");
            receiveCountView.setText("");
        }
    }
}

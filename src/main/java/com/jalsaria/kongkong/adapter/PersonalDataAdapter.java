/*
 * Renders user-center menu rows from PersonalDataTypeModel items, one ItemWithTextAndIcon per row,
 * with one of two layouts chosen by the model's type. Each bound row shows a title, an icon from a
 * URL or a resource, a badge and an optional superscript. Rows whose title contains "审核" show a
 * highlighted hint until the first tap, tracked in the "pref_guide_show" preferences. Taps
 * dispatch on the model's action string: the share-app action opens a QR-code share, achievement
 * actions are logged, login-required rows send logged-out users to LoginActivity, and other
 * actions go to UriRouter.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.PersonalDataTypeModel;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.widgets.ItemWithTextAndIcon;
import com.jalsaria.router.UriRouter;
import com.jalsaria.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class PersonalDataAdapter extends RecyclerView.Adapter<PersonalDataAdapter.PersonalViewHolder> {

    private Context context;
    /**
     * Replaced by the constructor and by setItems; getItemCount treats null as empty.
     */
    private List<PersonalDataTypeModel> items = new ArrayList<>();
    private PersonalItemListener listener;
    private LayoutInflater inflater;

    public PersonalDataAdapter(Context context, ArrayList<PersonalDataTypeModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void setListener(PersonalItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to view type 0.
        return items.get(position) != null ? items.get(position).getType() : 0;
    }

    @Override
    public PersonalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types 0 and 1 each have their own layout, and both layouts must contain an
        // ItemWithTextAndIcon with id send, which the holder caches.
        if(viewType == 0){
            view = inflater.inflate(R.layout.lkk_personal_recycleview_item, parent, false);
        }else if(viewType == 1){
            view = inflater.inflate(R.layout.lkk_personal_recycleview_per_item, parent, false);
        }
        PersonalViewHolder personalViewHolder = new PersonalViewHolder(view);
        // Looked up once per holder, so binding does not repeat findViewById.
        personalViewHolder.item = (ItemWithTextAndIcon) view.findViewById(R.id.send);
        return personalViewHolder;
    }

    @Override
    public void onBindViewHolder(PersonalViewHolder holder, int position) {
        final PersonalDataTypeModel model = items.get(position);
        if(items.get(position) != null) {
            holder.item.setLeftText(model.getTitle());
            String iconUrl = model.getIcon();
            // A non-empty icon URL is preferred; the resource id is the fallback.
            if (TextUtils.isEmpty(iconUrl)) {
                holder.item.setLeftImage(model.getIconResId());
            } else {
                holder.item.setLeftImage(iconUrl);
            }
            holder.item.setRightText(model.getBadge());
            if (model.getTitle() != null && model.getTitle().contains("审核")) {
                SharedPreferences sp = context.getSharedPreferences("pref_guide_show", Context.MODE_PRIVATE);
                // Until the flag is stored, the badge is overwritten by the HTML hint string at
                // font size 12.
                if (!sp.getBoolean("user_center_audit_title", false)) {
                    String text = context.getResources().getString(R.string.user_center_audit_title);
                    holder.item.setRightText(Html.fromHtml(text));
                    holder.item.setRightTextFontSize(12);
                }
            }
            if (model.getSuperscript() != null) {
                holder.item.setAttachRightIcon(model.getSuperscript());
            }
            // A new listener is attached on every bind and captures this row's model.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        if(model.getAction() != null) {
                            // The share action is checked before the login check, so sharing also
                            // works when logged out.
                            if(model.getAction().contains("lkk://shareapp")){
                                shareApp();
                            }else {
                                // The achievement event is sent before the login check, so it is
                                // logged even when the user is redirected to log in.
                                if(model.getAction() != null && model.getAction().contains("lkk://achievements/")){
                                    Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ACHIEVEMENT_CLICK)
                                            .putString(TrackConfig.TrackMobile.Key.FROM,"userCenter")
                                            .send();
                                }
                                // Logged-out users are sent to LoginActivity instead, and the
                                // action is not opened.
                                if(model.isNeedLogin() && !(UserSession.getInstance().isLoggedIn())){
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                }else{
                                    // Hides the superscript; for audit rows it also clears the
                                    // hint and stores the flag, so later binds skip the hint.
                                    holder.item.getAttachRightIcon().setVisibility(View.GONE);
                                    if(model.getTitle() != null && model.getTitle().contains("审核")){
                                        holder.item.setRightText("");
                                        SharedPreferences sp = context.getSharedPreferences("pref_guide_show", Context.MODE_PRIVATE);
                                        sp.edit().putBoolean("user_center_audit_title", true).apply();
                                    }
                                    // Opens the action string through UriRouter.
                                    UriRouter.open(v.getContext(), model.getAction());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<PersonalDataTypeModel> items) {
        // Swaps in the new list and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class PersonalViewHolder extends RecyclerView.ViewHolder {
        ItemWithTextAndIcon item;
        public PersonalViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void shareApp() {
        if (context == null) {
            return;
        }
        // Logs the share start with the user id and source before the share is shown.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_START)
                .putString(TrackConfig.TrackMobile.Key.USERID,UserSession.getInstance().getUserId())
                .putString(TrackConfig.TrackMobile.Key.FROM,"shareApp")
                .send();
        UserProfile user = UserSession.getInstance().getUser();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.SHARE_APP).send();
        // Without a logged-in user, the share still opens with an empty nick and avatar.
        if(user != null) {
            ShareHelper.showQrCodeShare(context, user.getNick(), user.getAvatar());
        } else{
            ShareHelper.showQrCodeShare(context, "", "");
        }
    }

    public interface PersonalItemListener {

    }
}

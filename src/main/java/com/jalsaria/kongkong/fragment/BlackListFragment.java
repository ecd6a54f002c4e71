/*
 * Shows the signed-in user's blocked users as a pull-to-refresh list and lets each one be
 * unblocked. The base list fragment drives loading; this class supplies the request, the item
 * type, the layout ids and an adapter whose rows are all IconWithTextViewHolder. A row tap reaches
 * BlackListItemListener, which opens a bottom dialog, calls RelationApi to remove that user and,
 * on success, calls refresh so the list reloads. onAttach closes the host activity and opens login
 * when no session exists, and onResume records a page view.
 */
package com.jalsaria.kongkong.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsaria.kongbase.api.RelationApi;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BasePullListFragment;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.BottomListDialog;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall.HttpCallBuilder;
import com.jalsaria.network.callback.Callback;

import java.util.Collections;

public class BlackListFragment extends BasePullListFragment<UserProfile> {
    @Override
    protected Class<UserProfile> getItemClass() {
        return UserProfile.class;
    }

    @Override
    protected HttpCallBuilder createRequest() {
        // Request method name sent through the shared API client; the items it yields are typed by
        // getItemClass.
        return GiftApiClient.getClient().createRequest("Blacklist.blacklist");
    }

    @Override
    protected MultiStyleAdapter<UserProfile> createAdapter() {
        MultiStyleAdapter<UserProfile> adapter = new BlackListAdapter(this, getActivity());
        // The listener holds the fragment so a row tap can reach its activity, check isActive and
        // call refresh.
        adapter.setListener(new BlackListItemListener(this));
        return adapter;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Runs after super.initTitle, so this title is the one applied last.
        setTitle("已屏蔽的人");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The black list needs a logged-in user; otherwise send the user to the login screen.
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastHelper.show(getActivity(), "请登录");
            activity.startActivity(new Intent(getActivity(), LoginActivity.class));
            // Finishing the host activity right after starting login means Back from login does
            // not land on this list.
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from another screen counts as a new page view.
        Tracker.getInstance().buildPageView(PV.BLACK_LIST).send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_layout;
    }

    @Override
    protected int getListViewId() {
        // Must name a view inside the layout from getLayoutId, list_layout.
        return R.id.bxPullToRefreshView;
    }

    static class IconWithTextViewHolder extends BaseViewHolder {
        private TextView nickView;
        private ImageView avatarView;
        final BlackListFragment fragment;

        public IconWithTextViewHolder(BlackListFragment fragment, ViewGroup parent) {
            // Inflated with attachToRoot false, since RecyclerView attaches row views itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_with_text_item, parent, false));
            this.fragment = fragment;
            this.nickView = (TextView) itemView.findViewById(R.id.text);
            this.avatarView = (ImageView) itemView.findViewById(R.id.image);
        }

        public void bindProfile(UserProfile profile) {
            // Calls the base bindData directly; calling this.bindData would recurse, because it is
            // overridden below to call bindProfile.
            super.bindData(profile);
            if (profile != null) {
                TextViewUtil.setText(this.nickView, profile.getNick());
                // The avatar is loaded only when a context and a non-empty URL exist; it passes
                // through CircleCrop before display.
                if ((this.context != null) && (!TextUtils.isEmpty(profile.getAvatar())))
                    Glide.with(this.context).load(profile.getAvatar()).transform(new CircleCrop(this.context)).into(this.avatarView);
            }
        }

        @Override
        public void bindData(Object object) {
            // The cast throws ClassCastException for anything but a UserProfile; this adapter
            // holds only UserProfile items.
            bindProfile((UserProfile) object);
        }
    }

    static class BlackListAdapter extends MultiStyleAdapter<UserProfile> {
        final BlackListFragment fragment;

        BlackListAdapter(BlackListFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row gets the same holder.
            return new IconWithTextViewHolder(fragment, parent);
        }
    }

    /**
     * A tap on a row offers to take the user off the blacklist (Blacklist.remove); the list then
     * reloads.
     */
    static class BlackListItemListener extends BaseListAdapter.ItemEventListener<UserProfile> {
        final BlackListFragment fragment;

        BlackListItemListener(BlackListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, final UserProfile user) {
            final BottomListDialog dlg = new BottomListDialog(fragment.getActivity());
            dlg.setItems(Collections.singletonList("从黑名单中移除"), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is closed before the request starts, so it does not stay open
                    // during the network call.
                    dlg.dismiss();
                    RelationApi.removeFromBlacklist(user.getId()).enqueue(new Callback<Boolean>() {
                        @Override
                        public void success(Boolean result) {
                            // The reply can arrive after the fragment has gone; isActive skips the
                            // toast and refresh then, so a detached activity is not touched.
                            if (fragment.isActive()) {
                                ToastHelper.show(fragment.getActivity(), "已移出黑名单");
                                fragment.refresh();
                            }
                        }

                        @Override
                        public void error(ErrorInfo error) {
                            if (fragment.isActive()) {
                                ToastHelper.show(fragment.getActivity(), error.getMessage());
                            }
                        }
                    });
                }
            });
            dlg.show(true);
        }
    }
}

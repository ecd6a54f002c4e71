/*
 * Quota screen showing the user's avatar, invite code details and invite records. afterInit sends
 * the page view, binds the views, and routes the back area, help, rule text and visit button to
 * one shared CapacityClickListener. It then tries the avatar, sets up an empty invite record list
 * and, if a user id is known, requests invite info for it. InviteInfoCallback receives that
 * asynchronous result along with this activity, whose package-visible views and methods, such as
 * loadAvatar, can be reached from other classes in the package.
 */
package com.jalsaria.kongkong.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.api.InviteApi;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class PersonalCapacityActivity extends BaseActivity {
    private RelativeLayout backButtonLayout;
    private LinearLayout helpLayout;

    private TextView ruleText;
    TextView countText;
    TextView visitCountText;
    TextView visitCodeText;
    Button visitButton;
    TextView userImageText;

    private AvatarImageView userAvatarImage;

    ImageView redPacketIcon;
    TextView increCapacityText;
    TextView ruleFirstText;
    View inviteRecordLayout;

    String userKey;

    private RecyclerView inviteRecordList;
    com.jalsaria.kongkong.adapter.InviteRecordAdapter inviteRecordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.person_capacity;
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.QUOTA).send();

        backButtonLayout = (RelativeLayout) findViewById(R.id.personal_back_button_rl);
        helpLayout = (LinearLayout) findViewById(R.id.personal_capacity_help);

        ruleText = (TextView) findViewById(R.id.personal_capacity_rule_text);

        countText = (TextView) findViewById(R.id.personal_capacity_count_text);
        visitCountText = (TextView) findViewById(R.id.personal_capacity_visit_count_text);
        visitCodeText = (TextView) findViewById(R.id.personal_capacity_visit_code);
        visitButton = (Button) findViewById(R.id.personal_capacity_visit_button);
        userImageText = (TextView) findViewById(R.id.personal_capacity_user_image);

        userAvatarImage = (AvatarImageView) findViewById(R.id.personal_capacity_user_image_down);

        redPacketIcon = (ImageView) findViewById(R.id.personal_capacity_red_packet_icon);
        increCapacityText = (TextView) findViewById(R.id.personal_capacity_incre_capacity);
        ruleFirstText = (TextView) findViewById(R.id.personal_capacity_rule_first_text);

        inviteRecordLayout = findViewById(R.id.invite_record_ll);

        // All four views share one listener instance, which must tell them apart by the clicked
        // view.
        backButtonLayout.setOnClickListener(clickListener);
        helpLayout.setOnClickListener(clickListener);
        ruleText.setOnClickListener(clickListener);
        visitButton.setOnClickListener(clickListener);

        // An empty key fails the first check in loadAvatar, so here the avatar loads only if the
        // session user exists and has a non-empty avatar value.
        loadAvatar("");

        initInviteRecordList();
        loadVisitCode();
    }

    private void loadVisitCode() {
        String userKey = UserSession.getInstance().getUserId();

        // TextUtils.isEmpty also covers null, so with no user id no request is sent from here.
        if (!TextUtils.isEmpty(userKey)) {
            InviteApi.getInviteInfo(userKey).enqueue(new InviteInfoCallback(this));
        }
    }

    /**
     * Both branches load the session user's avatar, with the default avatar on error and a
     * circular crop; the argument only decides which check applies. Example: "abc" takes the first
     * branch without checking the user, while "" or null takes the second, which loads only when
     * the user exists and has a non-empty avatar and otherwise leaves the view unchanged.
     */
    final void loadAvatar(String userKey) {
        if (userKey != null && !TextUtils.isEmpty(userKey)) {
            Glide.with(AppContextHolder.getInstance().getContext())
                    .load(UserSession.getInstance().getUser().getAvatar())
                .error(R.mipmap.icon_default_avatar)
                    .transform(new CircleCrop(PersonalCapacityActivity.this)).into(userAvatarImage.getAvatarImageView());
        } else if (UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(UserSession.getInstance().getUser().getAvatar())) {
            Glide.with(AppContextHolder.getInstance().getContext())
                    .load(UserSession.getInstance().getUser().getAvatar())
                .error(R.mipmap.icon_default_avatar)
                    .transform(new CircleCrop(PersonalCapacityActivity.this)).into(userAvatarImage.getAvatarImageView());
        }
    }

    private void initInviteRecordList() {
        inviteRecordList = (RecyclerView) findViewById(R.id.inviteRecordRecycler);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        inviteRecordList.setLayoutManager(manager);

        // Starts with no records, so the list shows nothing until data is supplied to the adapter.
        inviteRecordAdapter = new com.jalsaria.kongkong.adapter.InviteRecordAdapter(this, null);
        inviteRecordList.setAdapter(inviteRecordAdapter);
    }

    /**
     * Instance field initializers run when the activity is constructed, before afterInit, so this
     * listener is already set when the four views are wired to it.
     */
    private View.OnClickListener clickListener = new CapacityClickListener(this);

}

/*
 * Shows a user's profile page: a header with avatar, name, region, days since joining, gender,
 * follow counts and a follow button, above a three-column grid. The profile passed in the
 * launching intent is drawn first. loadUserProfile then fetches the profile by userId, and
 * bindProfile installs a new profile and redraws the header. The viewer's own page shows edit and
 * camera controls, and the avatar change runs picker, cropper, upload and profile update in
 * sequence through onActivityResult request codes 1 and 51. Other users' pages show the follow and
 * more buttons, and the class also offers blacklist and report actions.
 */
package com.jalsaria.kongkong.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.bximage.crop.CropImageActivity;
import com.jalsaria.kongbase.account.FollowStateCache;
import com.jalsaria.kongbase.api.FollowApi;
import com.jalsaria.kongbase.api.RelationApi;
import com.jalsaria.kongbase.api.UserApi;
import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.list.GridSpacingItemDecoration;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.upload.config.DefaultUploadConfigProvider;
import com.jalsaria.kongbase.upload.uploadUtils.UploadManager;
import com.jalsaria.kongbase.upload.uploadUtils.CompressedUploadStuff;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.JalsariaPhotoActivity;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.activity.ReportActivity;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.ConfirmDialog;
import com.base.tools.TimeUtil;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserActivity extends BaseActivity {
    protected View achievementContainer;
    protected LinearLayout medalContainer;
    protected View creditGuaranteeContainer;
    boolean isLoaded = false;

    /**
     * Starts as the "user" intent extra and is replaced whenever bindProfile runs; may stay null
     * when the activity was opened with only a user id.
     */
    UserProfile profile;
    /**
     * Shared by subscribeUser and unsubscribeUser, so while either request is pending neither can
     * start; this class never sets it back to false itself.
     */
    boolean isRequesting = false;
    View.OnClickListener clickListener = new UserActivityClickListener(this);

    private RecyclerView recyclerView;
    UserGridAdapter adapter;
    View userInfoView;
    ImageView avatar;
    ImageView shareButton;
    ImageView bgImage;
    TextView nameText;
    View actionLayout;
    ImageView cameraButton;
    TextView followButton;
    View moreButton;
    TextView daysText;
    View backButton;
    View editButton;
    TextView addressText;
    TextView focusCountText;
    TextView focusedCountText;
    ImageView genderImage;
    View focusCountLayout;
    View focusedCountLayout;
    TextView unreadFocusedCount;
    /**
     * Comes from the "user_id" extra, or from the profile's id when a profile extra is present;
     * loadUserProfile and loadFollowStatus query with it.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without that, the bus would keep delivering
        // events to a destroyed activity and keep it from being collected.
        EventBus.getDefault().register(this);
    }

    /**
     * Adjusts the following count locally instead of refetching, and only on the viewer's own
     * page: a subscribe event adds one and an unsubscribe subtracts one, so a count of 5 becomes 6
     * or 4.
     */
    public void onEventMainThread(Events.EventSubscribe eventSubscribe) {
        if (null != profile && UserSession.getInstance().isCurrentUser(profile)) {
            if (eventSubscribe.isSubscribe()) {
                profile.setFocus(profile.getFocus() + 1);
            } else {
                profile.setFocus(profile.getFocus() - 1);
            }
            // The int is concatenated into a String because TextView.setText(int) would treat the
            // number as a string resource id.
            focusCountText.setText("" + profile.getFocus());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (userInfoView != null) {
            hideKeyboard(userInfoView);
        }
        // Sends a different page-view event for the viewer's own page than for another user's
        // page, on every resume.
        if (UserSession.getInstance().isCurrentUser(profile)) {
            Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_HOME_CENTER).send();
        }else{
            Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.USER_CENTER).send();
        }
    }

    @Override
    protected void beforeSetContent() {
        // When both extras are present, the profile's id wins over "user_id". The relation lookup
        // starts here, before the views exist.
        if (getIntent() != null) {
            profile = (UserProfile) getIntent().getSerializableExtra("user");
            userId = getIntent().getStringExtra("user_id");
            if (profile != null) {
                userId = profile.getId();
            }
            loadFollowStatus();
        }
    }

    /**
     * Loads the same URL twice: once into the avatar view, with a default-avatar fallback on
     * error, and once into avatarTarget for the header background. avatarTarget must therefore
     * exist first; afterInit creates it before refreshUserInfo(false) reaches here. An empty URL
     * shows the default avatar, and the click listener is then not set here.
     */
    protected void loadAvatar(String avatarUrl) {
        try {
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Glide refuses to start a load for an activity that is being destroyed, so each
                // load is skipped once the activity is finishing.
                if (!isFinishing()) {
                    Glide.with(this).load(avatarUrl).error(R.mipmap.icon_default_avatar).centerCrop().into(avatar);
                }

                avatar.setOnClickListener(new AvatarClickListener(this, avatarUrl));

                if (!isFinishing()) {
                    Glide.with(this).load(avatarUrl).centerCrop().into(avatarTarget);
                }
            } else {
                if (!isFinishing()) {
                    Glide.with(this).load(R.mipmap.kit_icon_default_avatar).centerCrop().into(avatar);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void afterInit() {
        // The profile is read again from the intent, so the header can be drawn immediately from
        // whatever the caller passed, before any network result.
        if (getIntent() != null) {

            profile = (UserProfile) getIntent().getSerializableExtra("user");
        }
        actionLayout = findViewById(R.id.actionLayout);
        moreButton = findViewById(R.id.ivMore);
        userInfoView = findViewById(R.id.usr_info);
        avatar = (ImageView) findViewById(R.id.avatar);
        bgImage = (ImageView) findViewById(R.id.bg_image);
        avatarTarget = new AvatarBackgroundTarget(this);

        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        nameText = (TextView) findViewById(R.id.name);
        addressText = (TextView) findViewById(R.id.address);
        daysText = (TextView) findViewById(R.id.days);
        genderImage = (ImageView) findViewById(R.id.image_gender);
        cameraButton = (ImageView) findViewById(R.id.camera);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this));
        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(new EditClickListener(this));

        // Own page: action bar and camera button for the avatar change. Other users: a more button
        // instead, and no camera.
        if (UserSession.getInstance().isCurrentUser(profile)) {
            actionLayout.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);

            cameraButton.setOnClickListener(new CameraClickListener(this));

        } else {
            actionLayout.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new MoreClickListener(this));

            cameraButton.setVisibility(View.GONE);
        }

        focusCountText = (TextView) findViewById(R.id.focus_count_text);
        focusedCountText = (TextView) findViewById(R.id.focused_count_text);
        followButton = (TextView) findViewById(R.id.button_follow);
        focusCountLayout = findViewById(R.id.focus_count_layout);
        focusedCountLayout = findViewById(R.id.focused_count_layout);
        unreadFocusedCount = (TextView) findViewById(R.id.unread_focused_count);

        achievementContainer = findViewById(R.id.achievement_container);
        medalContainer = (LinearLayout) achievementContainer.findViewById(R.id.medal_container);
        // Achievements and the credit-guarantee badge start hidden. The badge is shown only by
        // refreshUserInfo when profile.isVouch() is true.
        achievementContainer.setVisibility(View.GONE);

        creditGuaranteeContainer = findViewById(R.id.credit_guarantee_container);
        creditGuaranteeContainer.setVisibility(View.GONE);
        creditGuaranteeContainer.setOnClickListener(new CreditGuaranteeClickListener(this));

        // Draws the full header from the intent profile, if any; the fetch started in
        // setupRecycler later supplies fresh data.
        refreshUserInfo(false);
        setupRecycler();
    }

    public void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns with a one-dp gap between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(1), true));
        adapter = new UserGridAdapter(this);
        recyclerView.setAdapter(adapter);
        loadUserProfile();
    }

    /**
     * With partialInfoOnly true, only the two counts and the follow button are updated. With
     * false, avatar, name, region, join days, gender icon and the credit badge are redrawn too. A
     * null profile leaves every view unchanged.
     */
    protected void refreshUserInfo(boolean partialInfoOnly) {
        if (profile == null) {
            return;
        }

        focusCountText.setText("" + profile.getFocus());
        focusedCountText.setText("" + profile.getFocussed());

        if (UserSession.getInstance().isCurrentUser(profile)) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);

            FollowStateCache.get("test");
            // make sure the button status is correct
            boolean subscribed = profile.isFocus();

            if (!TextUtils.isEmpty(profile.getId())) {
                Boolean newSubscribeState = FollowStateCache.get(profile.getId());
                if (newSubscribeState != null) {
                    subscribed = newSubscribeState;
                }
            }

            updateFollowButton(subscribed);
        }

        if (!partialInfoOnly) {
            com.jalsaria.kongbase.f.Logger.logInfo("User Id: " + profile.getId());
            loadAvatar(profile.getAvatar());
            nameText.setText(profile.getNick());
            if (null != profile.getRegion()) {
                addressText.setText(profile.getRegion().getNamesWithSeparator(" | "));
            }
            // The day count comes from TimeUtil.getDaysToToday applied to the profile's creation
            // time.
            String dayDes = "加入乐空空" + TimeUtil.getDaysToToday(profile.getCreatedAt()) + "天";
            daysText.setText(dayDes);
            // Only the string "2" selects the girl icon; any other value, including null, shows
            // the boy icon.
            if ("2".equals(profile.getGender())) {
                genderImage.setImageResource(R.mipmap.icon_girl);
            } else {
                genderImage.setImageResource(R.mipmap.icon_boy);
            }
            creditGuaranteeContainer.setVisibility(profile.isVouch() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Swaps both the label and the listener, so a tap always triggers the opposite of the current
     * state: unfollow when subscribed, follow otherwise.
     */
    void updateFollowButton(boolean subscribed) {

        if (subscribed) {
            followButton.setText(R.string.subscribed_btn_text);
            followButton.setOnClickListener(new UnfollowClickListener(this));
        } else {
            followButton.setText(R.string.subscribe_btn_text);
            followButton.setOnClickListener(new FollowClickListener(this));
        }
    }

    final void showCancelFollowDialog() {
        // A logged-out user is sent to LoginActivity by isLoggedIn and no dialog is shown.
        if (isFinishing() || !isLoggedIn()) {
            return;
        }
        new ConfirmDialog(this, getResources().getString(R.string.confirm_dialog_cancel_subscribe_info),
                new ConfirmUnfollowListener(this, "取消关注"), new CancelUnfollowListener(this, "我再想想")).show();
    }

    final void checkLoginAndFollow() {
        if (isFinishing() || !isLoggedIn()) {
            return;
        }
        subscribeUser();
    }

    /**
     * Reached only after checkLoginAndFollow's login check. profile must be non-null here, because
     * its id is read directly.
     */
    private void subscribeUser() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        showLoading();

        FollowApi.follow(profile.getId()).enqueue(new SubscribeCallback(this));
    }

    final void unsubscribeUser() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        showLoading();

        FollowApi.unfollow(profile.getId()).enqueue(new UnsubscribeCallback(this));
    }

    /**
     * Not a pure check: when logged out it also launches LoginActivity before returning false.
     */
    private boolean isLoggedIn() {
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    private AvatarBackgroundTarget avatarTarget;
    /**
     * The follower and following count layouts only become clickable here, once a profile has been
     * bound.
     */
    void bindProfile(UserProfile profile) {
        this.profile = profile;
        userId = profile.getId();

        focusedCountLayout.setOnClickListener(new FollowersClickListener(this));
        focusCountLayout.setOnClickListener(new FollowingClickListener(this));

        // profile.getId() was already called above, so profile is non-null at this point and the
        // argument is false. That means a full redraw.
        refreshUserInfo(this.profile == null);

        // Follow counts are refreshed from the server only for the viewer's own profile.
        if (UserSession.getInstance().isCurrentUser(this.profile)) {
            loadFollowCounts();
        }
    }

    /**
     * A null or empty list hides the whole achievement section. Otherwise each medal becomes a 72
     * dp square image appended to medalContainer, with its own click listener. Any exception
     * leaves the section as it is.
     */
    private void showAchievements(List<Achievement> achievements) {
        try {
            if (achievements == null || achievements.size() == 0) {
                achievementContainer.setVisibility(View.GONE);
                return;
            }
            if (isFinishing()) {
                return;
            }
            achievementContainer.setVisibility(View.VISIBLE);
            int size = DisplayUtil.dpToPx(72.0F);
            for (int i = 0; i < achievements.size(); i++) {
                final Achievement achievement = achievements.get(i);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                Glide.with(this).load(achievements.get(i).getMedal()).into(imageView);
                medalContainer.addView(imageView);
                imageView.setOnClickListener(new MedalClickListener(this, achievement));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * An empty or null userId is passed to the API as it stands; the result goes to
     * UserProfileCallback.
     */
    void loadUserProfile() {
        UserApi.getUserProfile(userId).enqueue(new UserProfileCallback(this));
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    /**
     * Request code 1 and a single photo; onActivityResult hands the chosen path on to the cropper.
     */
    protected void openAvatarPicker() {
        final Intent intent = new Intent(this, JalsariaPhotoActivity.class);
        intent.putExtra("title", "修改头像");
        intent.putExtra("photo_num", 1);

        startActivityForResult(intent, 1);
    }

    /**
     * Request code 51; the cropper's output path comes back in the "image-save-path" extra.
     */
    private void cropImage(String imgPath) {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The cropped image is saved under the norveno/image folder on external storage.
        String savePath = Environment.getExternalStorageDirectory() + "/norveno/image/";
        intent.putExtra("image-path", imgPath);
        intent.putExtra("image-save-dir", savePath);
        startActivityForResult(intent, 51);
    }

    /**
     * Shows loading and uploads a compressed copy of the cropped image asynchronously; the result
     * goes to AvatarUploadCallback.
     */
    private void uploadAvatar(String imgPath) {
        showLoading();
        CompressedUploadStuff uploadFileTask = new CompressedUploadStuff(new DefaultUploadConfigProvider(), imgPath);
        UploadManager.getInstance().uploadAsync(uploadFileTask, new AvatarUploadCallback(this));
    }

    /**
     * Sends only the avatar field, keyed by UserApi.KEY_AVATAR, so no other profile value is
     * changed by this request.
     */
    final void updateProfileValue(String avatarTokenUrl) {
        Map<String, String> param = new HashMap<>();
        param.put(UserApi.KEY_AVATAR, avatarTokenUrl);

        UserApi.updateProfile(param).enqueue(new UpdateProfileCallback(this));
    }

    final Context getActivityContext() {
        return this;
    }

    /**
     * Records a tracking event from the user center, then asks the server to blacklist this
     * profile's user. Without a profile, nothing is tracked or sent.
     */
    final void addToBlacklist() {
        if (null != profile) {
            Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_ADD_TO_BLACK_LIST).putString(TrackConfig.TrackMobile.Key.FROM, "userCenter").send();
            showLoading();
            RelationApi.addToBlacklist(profile.getId()).enqueue(new AddToBlacklistCallback(this));
        }
    }

    final void removeFromBlacklist() {
        if (null != profile) {
            Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_REMOVE_FROM_BLACKLIST).putString(TrackConfig.TrackMobile.Key.OTHER_ID, "userCenter").send();
            showLoading();
            RelationApi.removeFromBlacklist(profile.getId()).enqueue(new RemoveFromBlacklistCallback(this));
        }
    }

    /**
     * Needs both ids: when the viewer is logged out or no user id is known, no relation request is
     * made.
     */
    private void loadFollowStatus() {
        String currentUserId = UserSession.getInstance().getUserId();
        if (null != currentUserId && null != userId) {
            RelationApi.getRelation(userId, currentUserId).enqueue(new RelationCallback(this));
        }
    }

    final void reportUser() {
        if (isFinishing() || null == profile) {
            return;
        }

        // The report form is prefilled with the reported user's nickname and id, and the id is
        // also passed separately under "user_id".
        String baseMsg = "我要举报用户" + profile.getNick() + "，userId：" + profile.getId();
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("type", "lkk_jubao_user");
        intent.putExtra("user_id", profile.getId());
        intent.putExtra("reportMsg", baseMsg);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the picker, 51 the cropper and 15 triggers a relation reload; -1 is
        // the value of RESULT_OK. The picker branch crops only the first non-empty path. For
        // example, ["/a.jpg"] leads to cropImage("/a.jpg").
        if (1 == requestCode && resultCode == RESULT_OK) {
            List<String> result = (List<String>) data.getSerializableExtra("photo_choose_result");
            if (result != null && !result.isEmpty()) {
                if (!TextUtils.isEmpty(result.get(0))) {
                    cropImage(result.get(0));
                }
            }
        } else if (requestCode == 51 && resultCode == -1 && null != data) {
            String tempPath = data.getExtras().getString("image-save-path");
            // upload the cropped image as the new avatar
            uploadAvatar(tempPath);
        } else if (15 == requestCode && resultCode == RESULT_OK) {
            loadFollowStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the launch intent for the "user_id" extra read in beforeSetContent; the header then
     * stays empty until a profile is bound.
     */
    public static Intent intentWithUserId(Context context, String userId) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    /**
     * Builds the launch intent for the "user" extra, which lets the header be drawn before the
     * network fetch returns.
     */
    public static Intent intentWithProfile(Context context, UserProfile userProfile) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("user", userProfile);
        return intent;
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports itself active;
        // otherwise the call is skipped.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Skipped when there is no profile or its id is empty, so no request goes out with a blank id.
     */
    private void loadFollowCounts() {
        if (null == profile || TextUtils.isEmpty(profile.getId())) {
            return;
        }

        FollowApi.getFollowCounts(profile.getId()).enqueue(new FollowCountsCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so event delivery stops at the end of the activity's
        // lifetime.
        EventBus.getDefault().unregister(this);
    }
}

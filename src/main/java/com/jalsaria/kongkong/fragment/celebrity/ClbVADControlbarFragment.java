/*
 * Action bar for a celebrity gift page with an apply button, a like button and a share button.
 * onCreateView inflates it and wires share and apply listeners; bindCelebrity stores the
 * celebrity, sets the apply button's label and enabled state from its times and flags, attaches
 * the like listener and redraws the like view. showApplyDialog, share, updateLikeView, like,
 * applyForGift and cancelApply all read the stored celebrity field, so they rely on bindCelebrity
 * having run. like changes the model locally and posts an EventLikedGift on the default EventBus.
 */
package com.jalsaria.kongkong.fragment.celebrity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongbase.data.Celebrity;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.BxEvent;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.Key;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.share.ShareDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClbVADControlbarFragment extends Fragment {
    /**
     * Null until bindCelebrity; most methods below check it before use.
     */
    Celebrity celebrity;
    private View rootView;
    private TextView needButton;
    private ImageView likeIcon;

    private TextView likeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vad_other_control_bar, container, false);

        needButton = (TextView) rootView.findViewById(R.id.iNeedBtn);
        likeIcon = (ImageView) rootView.findViewById(R.id.likeIcon);
        likeText = (TextView) rootView.findViewById(R.id.likeText);

        rootView.findViewById(R.id.shareBtn).setOnClickListener(new ShareClickListener(this));
        needButton.setOnClickListener(new ApplyClickListener(ClbVADControlbarFragment.this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void bindCelebrity(Celebrity celebrity) {
        // Made visible here in case setContentVisibility hid the bar earlier.
        rootView.setVisibility(View.VISIBLE);

        // Start and end times are in seconds.
        long currentTime = System.currentTimeMillis();
        // Times are scaled to milliseconds, e.g. an end time of 1000 s becomes 1,000,000 ms; the L
        // suffix keeps the product a long even if the time is an int.
        boolean isExpired = celebrity.getEndTime() * 1000L < currentTime;
        boolean isSent = celebrity.getDealTime() != null;
        boolean isNotStarted = celebrity.getStartTime() * 1000L > currentTime;

        // Order decides the label: a sent gift reads 已送出 even before its start time, and an
        // expired one shows the same label; only the last branch enables the button.
        if (isSent) {
            needButton.setText("已送出");
            needButton.setEnabled(false);
        } else if (isNotStarted) {
            needButton.setText("即将开始");
            needButton.setEnabled(false);
        } else if (isExpired) {
            needButton.setText("已送出");
            needButton.setEnabled(false);
        } else if (celebrity.isHasApplied()) {
            needButton.setText("已申请");
            needButton.setEnabled(false);
        } else {
            needButton.setText("诚恳申请");
            needButton.setEnabled(true);
        }

        this.celebrity = celebrity;
        rootView.findViewById(R.id.likeButton).setOnClickListener(new LikeClickListener(this, celebrity));

        // Called after the field is set, because updateLikeView returns early while celebrity is
        // null.
        updateLikeView();
    }

    final void showApplyDialog() {
        if (celebrity != null) {
            // Shown only once a celebrity is bound; the confirm and dismiss actions each receive
            // this fragment and their button label.
            new PopupDialog(getActivity(), "贴心提示", getActivity().getString(R.string.alert_apply), null,
                    new ConfirmApplyAction(this, "确定申请"), new DismissAction(this, "我再想想"), false).show();
        }
    }

    public void share() {
        if (celebrity != null && !TextUtils.isEmpty(celebrity.getShareLink())) {
            String picUrl = "";
            // The first image becomes the share picture; with no images an empty string is passed.
            if (celebrity.getImagesString() != null && celebrity.getImagesString().size() > 0) {
                picUrl = celebrity.getImagesString().get(0);
            }
            // The share-start event, tagged with the gift id and the source ViewAd, is sent before
            // the dialog opens.
            Tracker.getInstance().buildEvent(BxEvent.SHARE_START)
                    .putString(Key.ADID, celebrity.getId())
                    .putString(Key.FROM, "ViewAd").send();
            String title = "乐空空大咖送：“" + celebrity.getTitle() + "”";
            String content = "一大波名人大咖正在乐空空赠送他们的闲置，还不快来申请？O(∩_∩)O~";
            ShareDialog.show(getActivity(), title, content, celebrity.getShareLink(), picUrl, null, false, null);
        } else {
            ToastHelper.show(getActivity(), "无法分享，请稍后再试");
        }
    }

    final void updateLikeView() {
        if (celebrity == null) {
            return;
        }
        if (celebrity.isUserLiked()) {
            likeIcon.setImageResource(R.mipmap.ic_already_like);
            // Concatenating with an empty string passes text, so a numeric count is never taken as
            // a resource id by setText(int).
            likeText.setText(celebrity.getLikeCount() + "");
        } else {
            likeIcon.setImageResource(R.mipmap.ic_not_yet_like);
            likeText.setText("赞");
        }
    }

    final void like() {
        // The model changes locally: the flag turns true and the count goes up by one, e.g. 4
        // becomes 5.
        celebrity.setUserLiked(true);
        celebrity.setLikeCount(celebrity.getLikeCount() + 1);
        List<UserProfile> likeUsers = celebrity.getLikedUsers();
        if (likeUsers == null) {
            likeUsers = new ArrayList<>();
        }
        likeUsers.add(UserSession.getInstance().getUser());
        updateLikeView();

        // Carries the gift id and true, so EventBus subscribers learn this gift is now liked.
        EventBus.getDefault().post(new Events.EventLikedGift(celebrity.getId(), true));
    }

    final void applyForGift() {
        if (celebrity != null) {
            // The id is captured now and handed to the callback with this fragment.
            final String adid = celebrity.getId();
            AdApi.apply(celebrity.getId()).enqueue(new ApplyCallback(ClbVADControlbarFragment.this, adid));
        }
    }

    public final void cancelApply() {
        if (celebrity != null) {
            AdApi.cancelApply(celebrity.getId())
                    .enqueue(new CancelApplyCallback(ClbVADControlbarFragment.this));
        }
    }

    public void setContentVisibility(int i) {
        rootView.setVisibility(i);
    }
}

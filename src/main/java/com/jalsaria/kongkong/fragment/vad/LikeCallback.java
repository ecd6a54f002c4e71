/*
 * Applies a like or unlike result to the gift the bar holds: update sets the liked flag, the count
 * from the server's reply and the likers list, then broadcasts the change; success then redraws
 * the bar and tells the host screen. update is static so the unlike callback for other users'
 * gifts can reuse it.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;

import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * After a like (or unlike) of the bound gift: the gift takes the server's count and the user joins
 * (or leaves) its likers; the bar redraws and other screens hear of it.
 */
class LikeCallback extends LifecycleCallback<String> {
    private final MyContactBarFragment fragment;
    private final boolean liked;

    LikeCallback(MyContactBarFragment fragment) {
        // The one-argument form is used for a like.
        this(fragment, true);
    }

    LikeCallback(MyContactBarFragment fragment, boolean liked) {
        super(fragment);
        this.fragment = fragment;
        this.liked = liked;
    }

    @Override
    public void success(String count) {
        update(fragment.gift, liked, count);
        fragment.refreshLike();
        if (fragment.shareCallback != null) {
            fragment.shareCallback.onLikeChanged();
        }
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(fragment.getActivity(), error.getMessage());
    }

    static void update(Gift gift, boolean liked, String count) {
        gift.setUserLiked(liked);
        // The reply body is the new count, for example "12" gives 12; text that is not an integer
        // throws NumberFormatException.
        gift.setLikeCount(Integer.parseInt(count));
        List<UserProfile> users = gift.getLikedUsers();
        if (users != null) {
            UserProfile me = UserSession.getInstance().getUser();
            // Every entry with the user's id is removed first, so adding the user back never
            // doubles them; when the gift has no likers list, nothing here changes.
            for (Iterator<UserProfile> it = users.iterator(); it.hasNext(); ) {
                UserProfile user = it.next();
                if (me != null && me.getId() != null && me.getId().equals(user.getId())) {
                    it.remove();
                }
            }
            if (liked) {
                users.add(me);
            }
        }
        // Posted in both cases, even when the gift has no likers list.
        EventBus.getDefault().post(new Events.EventLikedGift(gift.getId(), liked));
    }
}

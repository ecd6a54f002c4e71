/*
 * Wraps the stored UserWithToken, which carries both the login token and the user's profile. The
 * record is loaded on the first getUser or getToken call and then cached. A user counts as logged
 * in when the token is non-empty, and when not logged in the profile getters return "", null, -1
 * or false. setUser, updateSession and logout replace the cached record and save it. logout also
 * clears the saved address, posts a logout event and disconnects the IM connection.
 */
package com.jalsaria.kongbase.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.LastUsedAddress;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserSession {
    /**
     * Null until first loaded. It stays null if the load returns null, so each later access tries
     * the load again.
     */
    UserWithToken userWithToken;

    private UserSession() {
    }

    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    public UserProfile getUser() {
        if (userWithToken == null) {
            userWithToken = loadUserWithToken();
        }
        // The profile is hidden while the token is empty, even if a stored profile exists.
        return userWithToken != null && isLoggedIn() ? userWithToken.getUser() : null;
    }

    public void saveUser() {
        if (userWithToken != null && isLoggedIn()) {
            userWithToken.save();
        }
    }

    public String getToken() {
        if (userWithToken == null) {
            userWithToken = loadUserWithToken();
        }
        // Never returns null: a missing record or missing token gives "".
        return userWithToken != null && userWithToken.getToken() != null ? userWithToken.getToken() : "";
    }

    public String getMobile() {
        UserProfile profile = getUser();
        return profile != null && profile.getMobile() != null ?
                profile.getMobile() : "";
    }

    public String getNick() {
        UserProfile profile = getUser();
        return profile != null && profile.getNick() != null ? profile.getNick() : "";
    }

    public String getGender() {
        UserProfile profile = getUser();
        return profile != null && profile.getGender() != null ? profile.getGender() : "";
    }

    /**
     * Each name is followed by a space, so [A, B] gives "A B " with a trailing space.
     */
    public String getRegionName() {
        UserProfile profile = getUser();
        String regionNames = "";
        if (profile != null && profile.getRegion() != null) {
            List<String> names = profile.getRegion().getNames();
            for (String name : names) {
                regionNames += name + " ";
            }
        }
        return regionNames;
    }

    public String getAvatar() {
        UserProfile profile = getUser();
        return profile != null && profile.getAvatar() != null ? profile.getAvatar() : "";
    }

    /**
     * Returns -1 when there is no user or no avatar.
     */
    public long getDayDifference() {
        UserProfile profile = getUser();
        long days = -1;
        if (profile != null && profile.getAvatar() != null) {
            long currentTime = System.currentTimeMillis() / 1000L;
            long registerTime = profile.getLastNickModified();
            // Both values are in seconds, so whole days come from dividing by 86,400. For example,
            // a difference of 172,800 s gives 2.
            days = (currentTime - registerTime) / (24 * 60 * 60);
            Log.d("debug", "dayDifference: " + days);
        }
        return days;
    }

    private UserWithToken loadUserWithToken() {
        return new UserWithToken().load();
    }

    public String getUserId() {
        UserProfile profile = getUser();
        return profile != null && profile.getId() != null ? profile.getId() : "";
    }

    public boolean canBeInvited() {
        UserProfile profile = getUser();
        return profile != null && profile.canBeInvited();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public void logout() {
        clearLastUsedAddress();
        // getToken never returns null, so this check always passes and the steps below run on
        // every call.
        if (getToken() != null) {
            // A fresh record with an empty token and no user is saved over the old one, which
            // makes isLoggedIn false and drops the profile.
            userWithToken = new UserWithToken();
            userWithToken.setToken("");
            userWithToken.save();
            EventBus.getDefault().post(new Events.EventLogout());
            IMManager.getInstance().disconnect();
        }
    }

    public boolean isCurrentUser(UserProfile user) {
        if (user != null) {
            String userId = user.getId();
            String myId = getUserId();
            // A user whose id is null never matches.
            if (userId != null && userId.equals(myId)) {
                return true;
            }
        }
        return false;
    }

    public void updateSession(UserWithToken session) {
        // A null argument is replaced by a new UserWithToken, which is saved and cached without
        // the logout event or the IM disconnect.
        if (session == null) session = new UserWithToken();
        session.save();
        userWithToken = session;
    }

    public void setUser(UserProfile userProfile) {
        UserWithToken newUserWithToken = new UserWithToken();
        // Keeps the current token, loading it first if needed, so that only the profile changes.
        newUserWithToken.setToken(getToken());
        newUserWithToken.setUser(userProfile);
        this.userWithToken = newUserWithToken;
        this.userWithToken.save();
    }

    private void clearLastUsedAddress() {
        // Clears the last used address in two places: its stored record and the
        // "preference_address" key, which apply() removes asynchronously.
        LastUsedAddress lastUsedAddress = new LastUsedAddress(null).load();
        if (lastUsedAddress != null) {
            lastUsedAddress.delete();
        }
        SharedPreferences sharedPreferences = AppContextHolder.getInstance().getContext().getSharedPreferences("preference_address_in_use_config", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("preference_address").apply();
    }
}

/*
 * Holds the user and their token in one process-wide instance, loading them lazily from storage
 * and saving every change. The token decides login state: getCurrentUser and the profile getters
 * give null or empty strings unless a non-empty token is present. Saving or logging out replaces
 * the cached UserWithToken, so later reads see the new value without reloading.
 */
package com.jalsaria.kongbase.datamanager;

import android.text.TextUtils;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.UserWithToken;

public class AccountManager {
    UserWithToken currentUser;
    private String userToken = "";
    private static final AccountManager UserInstance = new AccountManager();

    private AccountManager(){}

    public static AccountManager getInstance(){
        return AccountManager.UserInstance;
    }
    
    public UserProfile getCurrentUser(){
        if(currentUser == null){
            currentUser = reloadUser();
        }
        // The profile is hidden while the token is empty, even when a stored profile exists.
        return (currentUser != null && isUserLogin()) ? currentUser.getUser() : null;
    }
    
    public String getUserToken(){
        if(currentUser == null){
            currentUser = reloadUser();
        }
        // While loading yields null, each call tries to reload again.
        return (currentUser != null && currentUser.getToken() != null) ? currentUser.getToken() : "";
    }

    public String getMobile(){
        UserProfile usr = getCurrentUser();
        return (usr != null && usr.getMobile() != null) ? usr.getMobile() : "";
    }

    public String getCreatAt(){
        UserProfile usr = getCurrentUser();
        return (usr != null && usr.getCreatedAt() != null) ? usr.getCreatedAt() : "";
    }

    public String getUserNick(){
        UserProfile usr = getCurrentUser();
        return (usr != null && usr.getNick() != null) ? usr.getNick() : "";
    }

    public String getUserGender(){
        UserProfile usr = getCurrentUser();
        return (usr != null && usr.getGender() != null) ? usr.getGender() : "";
    }

    public String getUserRegionName(){
        UserProfile usr = getCurrentUser();
        String regionName = "";
        if ((usr != null && usr.getRegion() != null)){
            // Each name is followed by a space, so names "A" and "B" give "A B " with a trailing
            // space; no region gives "".
            for (String name : usr.getRegion().getNames()) {
                regionName = regionName + name + " ";
            }
        }
        return regionName;
    }

    public String getUserAvatar(){
        UserProfile usr = getCurrentUser();
        return (usr != null && usr.getAvatar() != null) ? usr.getAvatar() : "";
    }
    
    private UserWithToken reloadUser(){
        return new UserWithToken().load(true);
    }

    public String getCurrentUserId() {
        UserProfile usr = getCurrentUser();
        return (usr != null && usr.getId()!= null) ? usr.getId() : "";
    }
    
    public boolean isUserLogin(){
        String token = getUserToken();
        return !TextUtils.isEmpty(token);
    }


    public void logout(){
        if(getUserToken() == null ){
            return;
        }

        // A fresh record with an empty token is saved over the stored one, which drops the profile
        // and makes isUserLogin false; the IM connection is then closed.
        UserWithToken usr = new UserWithToken();
        currentUser = usr;
        usr.setToken("");
        usr.save();
        IMManager.getInstance().disconnect();
    }

    public boolean isMe(UserProfile profile) {
        boolean ret = false;
        if (profile == null) {
            return ret;
        }

        String userId = profile.getId();
        String curUserId = getCurrentUserId();
        // A null profile or id never matches; the current id is an empty string when there is no
        // login.
        if (userId != null && userId.equals(curUserId)) {
            ret = true;
        }

        return ret;
    }

    public void saveUserWithToken(UserWithToken usr) {
        // A null argument is stored as an empty record, which ends the login.
        if (usr == null) usr = new UserWithToken();
        usr.save();
        currentUser = usr;
    }

    public void saveUserProfile(UserProfile profile) {
        UserWithToken userWithToken = new UserWithToken();

        // Keeps the current token and replaces only the profile, so login state stays the same.
        userWithToken.setToken(getUserToken());
        userWithToken.setUser(profile);

        currentUser = userWithToken;
        userWithToken.save();
    }
}

/*
 * Pairs a login token with its user's profile and keeps both on the device through LocalData; each
 * has its own setter, so the token and the profile can be replaced separately.
 */
package com.jalsaria.kongbase.data;

import com.base.tools.LocalData;

public class UserWithToken extends LocalData<UserWithToken> {
    String token;
    UserProfile user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }
}

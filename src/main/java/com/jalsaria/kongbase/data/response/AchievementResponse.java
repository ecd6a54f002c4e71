/*
 * Response payload with a list of achievement groups and a user record whose avatar, nick,
 * description and share fields are all plain strings.
 */
package com.jalsaria.kongbase.data.response;

import com.jalsaria.kongbase.data.AchievementGroup;

import java.util.List;

public class AchievementResponse {
    public List<AchievementGroup> achievement;
    public AchievementUser user;

    public static class AchievementUser {
        public String avatar;
        public String nick;
        public String desc;
        public String shareLink;
        public String shareDesc;
    }

}

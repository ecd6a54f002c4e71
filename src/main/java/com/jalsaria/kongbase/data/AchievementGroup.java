/*
 * Data holder: a titled list of achievements plus a share link with its own title and action
 * string.
 */
package com.jalsaria.kongbase.data;

import java.util.List;

public class AchievementGroup {
    public String title;
    public List<Achievement> ach;
    public ShareLink shareLink;

    public static class ShareLink {
        public String title;
        public String action;
    }
}

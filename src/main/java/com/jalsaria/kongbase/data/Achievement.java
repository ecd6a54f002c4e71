/*
 * A serializable record of one achievement: its text, when and whether it was reached, how many
 * users reached it, progress with a flag to show it, a share link, a style, and a medal read
 * through getMedal.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class Achievement implements Serializable {
    public String name;
    public String description;
    public long achieveTime;
    public boolean achieved;
    public int achievedUserCount;
    public float progress;
    public boolean showProgress;
    public String sharedLink;
    public int style;
    String medal;

    public String getMedal() {
        return medal;
    }
}

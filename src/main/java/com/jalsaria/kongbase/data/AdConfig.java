/*
 * A serializable holder of an icon, an action and a start and end time, all kept as strings and
 * read through getters only.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class AdConfig implements Serializable {
    String icon;
    String action;
    String startTime;
    String endTime;

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

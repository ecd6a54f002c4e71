/*
 * Keeps a splash entry's image, action, start_time, end_time and last_seconds values on the device
 * through LocalData; the getters keep the underscored field names.
 */
package com.jalsaria.kongbase.data;

import com.base.tools.LocalData;

public class SplashData extends LocalData<SplashData> {
    String image;
    String action;
    long start_time;
    long end_time;
    long last_seconds;

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getLast_seconds() {
        return last_seconds;
    }
}

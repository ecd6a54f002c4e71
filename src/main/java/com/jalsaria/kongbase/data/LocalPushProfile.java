/*
 * Keeps a time-slot value and a list of text-and-action pairs on the device by extending
 * LocalData. Both fields can be replaced through their setters. RegularPushItem is the pair type;
 * its text and action are set in the constructor and never change afterwards.
 */
package com.jalsaria.kongbase.data;

import com.base.tools.LocalData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The come-back push settings that the server sends, kept on the device.
 */
public class LocalPushProfile extends LocalData<LocalPushProfile> {
    /**
     * A plain long with no unit fixed here, so whoever writes it and whoever reads it must agree
     * on what the number means.
     */
    private long regularPushTimeSlot;
    private ArrayList<RegularPushItem> regularPushText;

    public long getRegularPushTimeSlot() {
        return regularPushTimeSlot;
    }

    public void setRegularPushTimeSlot(long regularPushTimeSlot) {
        this.regularPushTimeSlot = regularPushTimeSlot;
    }

    public ArrayList<RegularPushItem> getRegularPushText() {
        return regularPushText;
    }

    public void setRegularPushText(ArrayList<RegularPushItem> regularPushText) {
        this.regularPushText = regularPushText;
    }

    public static class RegularPushItem implements Serializable {
        private String text;
        private String action;

        public RegularPushItem(String text, String action) {
            this.text = text;
            this.action = action;
        }

        public String getText() {
            return text;
        }

        public String getAction() {
            return action;
        }
    }
}

/*
 * Holds push and image-loading settings in static fields shared across the process. The
 * image-only-on-wifi flag lives in the "settings" SharedPreferences, and the regular push interval
 * and message list live in a LocalPushProfile. loadSettings reads both, so stored values replace
 * the built-in defaults only after it has run. saveRegularPush updates the interval and list in
 * memory and in storage, and getRegularPushItem picks one message based on the clock.
 */
package com.jalsaria.kongbase.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsaria.kongbase.data.LocalPushProfile;

import java.util.ArrayList;

public class PushConfig {

    public static String pushTitle = "";
    public static boolean pushEnabled = false;

    public static Boolean imageOnlyWifiFlag = null;
    private static boolean imageOnlyWifi = false;

    public static int pushCount = 0;
    public static String signatureKey = "YOUR_SIGNATURE_KEY";
    public static String pushUrl = "";

    /**
     * The default is four days in milliseconds: 86400000 * 4 = 345,600,000, which is computed as
     * an int and still fits before widening to long.
     */
    private static long regularPushTimeSlot = 86400000 * 4;
    /**
     * These built-in messages apply until loadSettings or saveRegularPush replaces the list.
     */
    private static ArrayList<LocalPushProfile.RegularPushItem> regularPushItems = new ArrayList<LocalPushProfile.RegularPushItem>();
    static {
        regularPushItems.add(new LocalPushProfile.RegularPushItem("海量闲置都在免费送，再不来看就要错过啦~\uD83D\uDE1D", null));
        regularPushItems.add(new LocalPushProfile.RegularPushItem("你不在的这几天，错过了好多精品闲置呢~\uD83D\uDE14", null));
        regularPushItems.add(new LocalPushProfile.RegularPushItem("你有多久没进行断舍离啦？\uD83D\uDE1C", null));
        regularPushItems.add(new LocalPushProfile.RegularPushItem("听说颜值高的人都在用乐空空~\uD83D\uDE0F", null));
    }

    public static boolean isPushAvailable() {
        return true;
    }

    public static boolean isPushSupported() {
        return true;
    }

    public static void loadSettings(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        imageOnlyWifi = settings.getBoolean("image_only_wifi", false);
        // Both defaults are overridden only when a stored profile exists.
        LocalPushProfile localPushProfile = new LocalPushProfile().load();
        if(localPushProfile  != null) {
            regularPushTimeSlot = localPushProfile.getRegularPushTimeSlot();
            regularPushItems = localPushProfile.getRegularPushText();
        }
    }

    /**
     * Converts minutes to milliseconds, so 1440 minutes gives 86,400,000 ms. An empty list changes
     * nothing in memory or in storage. A non-empty list is kept by reference, so later changes the
     * caller makes to it show up here.
     */
    public static void saveRegularPush(Context context, long timeMinutes, ArrayList<LocalPushProfile.RegularPushItem> pushItems) {
        int size = pushItems.size();
        if(size > 0){
            regularPushTimeSlot = timeMinutes *  60000L;
            regularPushItems = pushItems;
            LocalPushProfile localPushProfile = new LocalPushProfile();
            localPushProfile.setRegularPushTimeSlot(regularPushTimeSlot);
            localPushProfile.setRegularPushText(pushItems);
            localPushProfile.save();
        }
    }


    public static LocalPushProfile.RegularPushItem getRegularPushItem() {
        int size = regularPushItems.size();
        LocalPushProfile.RegularPushItem regularPushItem = null;
        if(size <= 0){
            // With no messages, a fixed default message is returned instead.
            regularPushItem = new LocalPushProfile.RegularPushItem("海量闲置都在免费送，再不来看就要错过啦~\uD83D\uDE1D",null);
        }else {
            // The clock value modulo size gives an index in [0, size). For example, with 4 items
            // and a time of 1003 ms the index is 3.
            long indexSeed = System.currentTimeMillis() % size;
            int index = (int)indexSeed;
            regularPushItem = regularPushItems.get(index);

        }
        return regularPushItem;
    }

    public static long getRegularPushTimeSlot() {
        return regularPushTimeSlot;
    }

    /**
     * Writes only when the value changes. commit() writes synchronously before the in-memory flag
     * is updated.
     */
    public static void setImageOnlyWifi(boolean b, Context context) {
        if (b != imageOnlyWifi) {
            SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            settings.edit().putBoolean("image_only_wifi", b).commit();
            imageOnlyWifi = b;
        }
    }

    public static boolean isImageOnlyWifi() {
        return imageOnlyWifi;
    }
}

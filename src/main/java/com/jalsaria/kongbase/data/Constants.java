/*
 * Holds app-wide constants: a scheme prefix for https addresses, server error codes to compare
 * against response codes, and string keys used to store and look up preferences, guide flags and
 * debug options. The error codes are static but not final, so unlike the final keys they are not
 * compile-time constants and cannot be used as switch case labels. The class has no instance
 * state, though it is Serializable.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class Constants implements Serializable {

    /**
     * Not final, so any assignment elsewhere changes the prefix for every later reader.
     */
    public static String HTTP_S = "https://";

    public final static int HIDE_ADDRESS_TRUE = 1;

    /**
     * * 2011 : Original Data not exit | 原数据不存在
     **/
    public static int ERROR_CODE_RES_NOT_EXIST = 2011;

    /**
     * * ad 404 | 帖子不存在(404)
     **/
    public static int ERROR_CODE_AD_NOT_EXIST = 1101;


    /**
     * 2006 exceed limit of request
     **/
    public static int ERROR_CODE_LIMIT_EXCEED = 2006;

    /**
     * 2009 : operation not allow | 该帖不满足操作条件
     */
    public static int ERROR_CODE_FORBIDDEN = 2009;


    /**
     * 2010 : Data has exist | 数据已经存在
     */
    public static int ERROR_CODE_ALREADY_EXIST = 2010;


    /**
     * Each key string names one stored value, so renaming a string makes values saved under the
     * old one unreachable.
     */
    public final static String PREF_GUIDE_SHOW = "pref_guide_show";

    public final static String PREF_INVITED = "pref_invited";

    public final static String PREF_KEY_INVITED = "pref_key_invited";
    /**
     * The stored key ends in _vote, which the constant name does not show, so code should use the
     * field rather than a hand-typed name.
     */
    public final static String PREF_KEY_VIEW_AD = "pref_key_view_ad_vote";

    /**
     * Two constants must never share a string, or their saved values would overwrite each other.
     */
    public final static String PREF_KEY_GUIDE_V140_PERSONAL = "pref_key_guide_v140_personal";

    public final static String PREF_KEY_GUIDE_APPLICANT = "pref_key_guide_applicant";

    // 是否植入了发帖点击的引导
    public final static String PREF_KEY_GUIDE_POST_CLICK = "pref_key_guide_post_click";

    // 是否植入了搜索选项的引导
    public final static String PREF_KEY_GUIDE_SEARCH = "pref_key_guide_search";

    //礼物是否植入交易操作的引导
    public final static String PREF_KEY_GUIDE_V150_TRADING_TYPE = "pref_key_guide_v150_trading_type";

    public final static String PREF_KEY_GUIDE_V150_GIFT = "pref_key_guide_v150_gift";

    public final static String PREF_KEY_GUIDE_V151_GIFT = "pref_key_guide_v151_gift";

    public final static String PREF_KEY_GUIDE_V167_CENTER = "pref_key_guide_v167_center";

    /**
     * Keys from here on have no pref_ prefix, unlike the ones above, so match the exact string
     * when reading stored data.
     */
    public final static String USER_CENTER_AUDIT_TITLE = "user_center_audit_title";

    public final static String APP_CONFIG = "app_config";

    public final static String APP_SKIN_CONFIG = "app_skin_config";

    public final static String CHAT_GUIDE = "chat_guide";

    public final static String CHAT_GUIDE_INFO = "chat_guide_info";

    public final static String HELP_GUIDE_SHOW = "help_feedback_guide";

    public final static String ACCOUNT_GUIDE_SHOW = "account_guide";

    public final static String OFFSHELF_GUIDE_SHOW = "offshelf_guide";

    public final static String SQUARE_GUIDE = "square_guide";

    public final static String SQUARE_GUIDE_INFO = "square_guide_info";

    public final static String HOTCOMMENT_GUIDE_SHOW = "hotcomment_guide_show";

    public final static String AUDIT_TOAST = "audit_toast";
    public final static String AUDIT_TOAST_INFO = "audit_toast_info";

    // Debug tools
    public final static String SP_PREVIEW = "debug_preview";
    /**
     * Debug keys share the debug_preview prefix, which keeps them apart from regular keys;
     * SP_COOKIE uses it too despite its name.
     */
    public final static String SP_PREVIEW_EVENT = "debug_preview_event";
    public final static String SP_PREVIEW_STORY = "debug_preview_story";
    public final static String SP_PREVIEW_HOME = "debug_preview_home";
    public final static String SP_COOKIE = "debug_preview_cookie";

    //change nick name
    public final static int CHANGE_NICK_SWITCH_ON = 1;
    /**
     * Compared as ints, so a check for OFF must test equality with 0 rather than use a boolean.
     */
    public final static int CHANGE_NICK_SWITCH_OFF = 0;
}

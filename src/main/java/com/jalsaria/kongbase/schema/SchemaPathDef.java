/*
 * Holds fixed type strings as public static final String constants. Java inlines compile-time
 * constants into the code that reads them, so changing a value means recompiling every user.
 * Values mix lower-case, snake_case, upper-case and capitalised-word styles, and any comparison
 * with String.equals or a string switch is case-sensitive, so each value must be copied exactly as
 * written.
 */
package com.jalsaria.kongbase.schema;

public class SchemaPathDef {

    // app information
    public static final String TYPE_PERSONAL = "my";
    public static final String TYPE_EDIT_PERSONAL_INFO = "me_edit";
    /**
     * Holds the same string as TYPE_MY_PUBLISH, so the two constants are interchangeable, and
     * mapping the value back to a name finds two matches.
     */
    public static final String TYPE_MY_AD = "my_publish";
    public static final String TYPE_COLLECT = "my_favorite";
    public static final String TYPE_SETTING = "setting";
    public static final String TYPE_COUPON_LIST = "my_coupons";

    // Trade Center
    public static final String TYPE_ORDER_SHIP = "orderShip";
    public static final String TYPE_CREATE_ORDER = "createOrder";
    public static final String TYPE_DIALOG_CONFIRM_RECEIVE = "confirmReceive";

    // message
    public static final String TYPE_MESSAGE_LIST = "notice";
    /**
     * Upper-case values sit beside lower-case ones in the same group, and "CHAT" and "chat" are
     * different strings to any exact comparison.
     */
    public static final String TYPE_CHAT = "CHAT";
    public static final String TYPE_CHAT_LIST = "CHAT_LIST";
    public static final String TYPE_PHONE_HISTORY = "my_contact";

    // main page
    public static final String TYPE_MAIN = "main";
    public static final String TYPE_HOME = "home";
    public static final String TYPE_PUBLISH = "publish_update";
    public static final String TYPE_WATERFALL = "WATERFALL";
    public static final String TYPE_NEARBY = "nearby";
    public static final String TYPE_USER_AD_FRAGMENT = "other_user";

    // login & register
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_SECURITY_CENTER = "security_center";
    public static final String TYPE_FORGET_PASSWORD = "forget_password";

    // POST
    public static final String TYPE_CAMERA = "MY_CAMERA";
    public static final String TYPE_POST = "publish";
    /**
     * Holds the same value as TYPE_MY_AD, so a string switch cannot use both constants as case
     * labels, because Java rejects duplicate case values.
     */
    public static final String TYPE_MY_PUBLISH = "my_publish";

    // other function

    public static final String TYPE_MY_LOCATION = "pick_location";
    public static final String TYPE_BAIDU_MAP = "map";
    public static final String TYPE_BAIDU_WALL = "BAIDU_WALL";
    /**
     * These entries use capitalised words instead of the snake_case used above, so new callers
     * must keep the capitals exactly.
     */
    public static final String TYPE_MY_PURCHASE_ADS = "PurchaseOrders";
    public static final String TYPE_MY_SOLD_ADS = "SalesOrders";
    public static final String TYPE_TRADE_ORDER_DETAIL = "OrderDetail";
    public static final String TYPE_EXPRESS_COMPANY = "ExpressCompany";
    public static final String TYPE_PHOTO_CHOOSE = "image_picker";
    public static final String TYPE_SEARCH = "search_table";
    public static final String TYPE_JOB_HOME = "gongzuo";
    public static final String TYPE_SECONDHAND_HOME = "ershou";
    public static final String TYPE_CITY_CHANGE = "CITY_CHANGE";

    public static final String TYPE_KEYWORD_SELECT = "KEYWORD_SELECT";
    public static final String TYPE_DEBUG = "debug";

    public static final String TYPE_DELETED_AD_LIST = "DELETED_AD_LIST";
    public static final String TYPE_WEB_VIEW = "webview";
    public static final String TYPE_BLACK_LIST = "blacklist";
    public static final String TYPE_RESUME_LIST = "JIANLI";
    public static final String TYPE_BIG_GALLERY = "BIG_GALLERY";
    public static final String TYPE_GUIDE = "guide";
    public static final String TYPE_ABOUT = "about_us";
    public static final String TYPE_GENERAL_LIST = "GENERAL_LIST";
    public static final String TYPE_AD = "ad";
    public static final String TYPE_REPORT = "commit";
    public static final String TYPE_DAIFABU_AD_LIST = "DAIFABU_AD_LIST";
    public static final String TYPE_SECOND_CATEGORY = "SUBCATE";
    public static final String TYPE_RESUME = "resume";
    public static final String TYPE_RESUME_RECEIVE_PERSON = "resume_interview";
    public static final String TYPE_RESUME_RECEIVE_JOB = "recruit";
    public static final String TYPE_RESUME_DOWNLOAD = "resume_down";
    public static final String TYPE_RESUME_EDIT = "resume_edit";
    public static final String TYPE_RESUME_HISTORY = "resume_history";
    public static final String TYPE_RESUME_CENTER = "resume_center";
    public static final String TYPE_PUSH_SETTING = "push_setting";
    public static final String TYPE_IMAGE_PROCESSING = "ImageProcessing";

    //donate
    public static final String TYPE_DONATE_APPLICANTS = "ApplicantList";
    /**
     * This group also uses capitalised words, so a lower-case spelling is a different string.
     */
    public static final String TYPE_DONATE_MY_APPLY = "MyApplications";
    public static final String TYPE_DONATE_READ_THANKS = "ReadThanks";
    public static final String TYPE_DONATE_WRITE_THANKS = "WriteThanks";
    public static final String TYPE_DONATE_EXPRESS_INFO = "ExpressInfo";
    public static final String TYPE_DONATE_APPLICANTS_REASON = "ApplicantsReason";

}

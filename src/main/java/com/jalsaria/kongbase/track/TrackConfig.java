/*
 * Defines the fixed vocabulary for mobile tracking: page-view paths (PV), event names (BxEvent),
 * parameter keys (Key) and parameter values (Value). Each constant pairs a wire string with a
 * human-readable description, and the getters only return those two final fields, so nothing here
 * holds mutable state or needs calls in a set order. All four enums implement the shared
 * TrackMobile type, which lets one parameter accept a constant from any of them. The wire strings
 * are not unique across constants, so mapping a string back to a constant can be ambiguous.
 */
package com.jalsaria.kongbase.track;

/**
 * Declares no fields or methods of its own; it only serves as the outer namespace, so constants
 * are reached as TrackConfig.TrackMobile.PV.HOME_LIST_VIEW and so on.
 */
public class TrackConfig {

    /**
     * Declares no methods, so getName, getValue and getDescription can only be called through the
     * concrete enum type, not through a TrackMobile reference.
     */
    public static interface TrackMobile {

        /**
         * Page-view identifiers, where each name is a path-like string such as "/home"; BASE's own
         * description marks it as the entry for fragments that have no page-view constant of their
         * own.
         */
        public static enum PV implements TrackMobile {
            BASE("/base", "没有定义pv的fragment走这里"),
            FEEDBACK("/feedback", "反馈页"),
            PERSONAL_INFO_EDIT("/meEdit", "个人资料页"),
            PERSONAL_INFO_EDIT_NAME("/editName", "修改昵称"),
            PERSONAL_INFO_EDIT_GENDER("/editGender", "修改性别"),
            PERSONAL_INFO_EDIT_LOCATION("/editLocation", "所在地"),
            PERSONAL_INFO_EDIT_MOBILE("/bindMobile", "绑定/更换手机号"),
            PERSONAL_INFO_EDIT_ADDRESS("/addresses", "收货地址"),
            PERSONAL_INFO_NEW_ADDRESS("/createAddress", "新建地址"),
            PERSONAL_INFO_HOME("/my", "个人中心"),
            PERSONAL_INFO_HOME_CENTER("/myUserCenter", "我的个人展示页"),
            /**
             * Shares "/myAds" with MY_ADS further down, and PERSONAL_APPLICATION shares
             * "/myApplication" with MY_APPLICATION, so a lookup from path string to constant
             * cannot tell these pairs apart.
             */
            PERSONAL_SENDED("/myAds", "我赠送给的"),
            PERSONAL_APPLICATION("/myApplication", "我申请的"),

            VIEW_AD("/viewAd","vad"),
            POST_AD("/post", "发布页"),
            HOME_LIST_VIEW("/home", "首页"),
            AD_LIST_VIEW("/event", "活动专题页"),
            CHAT_LIST("/chatList", "私信列表页"),
            CHAT_ROOM("/chatRoom", "私信对话页"),
            CURRENT_CELEBRITY("/currentCelebrity", "本期大咖"),
            NEXT_CELEBRITY("/nextCelebrity", "下期大咖"),
            PAST_CELEBRITY("/pastCelebrity", "往期大咖"),
            CELEBRITY_AD("/celebrityAd", "大咖ad"),
            STORY_LIST("/storyList", "用户故事"),
            TAG("/tag", ""),
            SEARCH_RESULT("/searchResult", ""),
            /**
             * One path per tab of the same list: the base path covers the whole list and each
             * suffixed path covers one status, e.g. MY_ADS_DEAL is "/myAdsDeal".
             */
            MY_ADS("/myAds", "我赠送的(全部)"),
            MY_ADS_ACTIVE("/myAdsActive", "我赠送的(待赠送)"),
            MY_ADS_IN_PROCESS("/myAdsInProcess", "我赠送的(赠送中)"),
            MY_ADS_DEAL("/myAdsDeal", "我赠送的(已成交)"),
            MY_ADS_OFFSHELF("/myAdsOffshelf", "我赠送的(已下架)"),
            MY_APPLICATION("/myApplication", "我申请的(全部)"),
            MY_APPLICATION_IN_PROCESS("/myApplicationInProcess", "我申请的(申请中)"),
            MY_APPLICATION_SUCCESS("/myApplicationSuccess", "我申请的(申请成功)"),
            MY_APPLICATION_DEAL("/myApplicationDeal", "我申请的(已成交)"),
            SEARCH("/search", "搜索"),

            SHARE_APP("/shareApp", ""),
            BLACK_LIST("/blacklist", ""),
            AVATAR("/avatar", ""),
            LOGIN("/login", ""),
            ABOUT_US("/aboutUs", ""),
            PICTURE("/picture", ""),
            READ_THANKS("/readThanks", ""),
            WRITE_THANKS("/sendThanks", ""),
            CALL_DELIVERY("/callDelivery", ""),
            DELIVERY("/delivery", ""),
            DELIVERY_STATUS("/deliveryStatus", ""),
            SETTINGS("/settings", ""),
            SEND_APPLICATION("/sendApplication", ""),
            APPLICATIONS("/applications", ""),
            LIKE_USERS("/likeUsers", ""),
            USER_CENTER("/userCenter", ""),
            WEBVIEW("/webview", ""),
            ALBUM("/album", ""),
            CAMERA("/camera", ""),
            MY_FANS("/fanList", ""),
            MY_FOLLOWS("/focusList", ""),
            USER_LISTING("/userListing", ""),
            HOME_TAG("/homeTag", ""),
            SEARCH_MORE_USER("/searchMoreUser", ""),

            DEPOSIT("/deposit", ""),
            QUOTA("/quota", ""),
            INVITE("/invite", ""),
            CELEBRITY("/celebrity", "本期大咖"),
            ACCOUNT("/account", "我的账户"),
            SELECT_TRADING_TYPE("/selectTradeType", "填写交易方式页面"),
            ADDRESS_AND_WEIGHT("/addressAndWeight", "担保交易设置地址重量页"),
            SET_EXPRESS_FEE("/setExpressfee", "设置与提交邮费页"),
            PAY_SHIPMENT_RESULT("/PayShipmentResult", "支付页面"),
            COMMENT("/comment", "评论页面"),

            DYNAMICS("/latest","空空动态"),
            DISCOVERY("/find", "发现"),
            TOPIC_LISTING("/topicListing","话题列表页"),
            TOPIC_DETAIL("/topicDetail","话题详情页"),
            TOPIC_PUBLISH("/topicPublish","发布话题"),
            MY_COMMENTS("/myComment","我的评论列表"),
            ORDER_YTO_ONLINE("/orderYTOnline","在线寄快递"),
            YTO_ORDER_DETAIL("/YTOrderDetail","寄件订单"),
            RECEIVE_EVALUATION("/recievedEvaluation","收到评价页"),
            MY_TOPIC("/userTopic","我的话题"),
            ZHIMA_SCORE("/zhimaScore","芝麻信用分数页面"),
            ESTIMATE_YT_EXPRESS("/estimateExpressYT", "预估邮费_圆通"),
            MY_GROUP("/myGroup", "我的小组"),
            CREATE_GROUP("/createGroup", "创建小组"),
            JOIN_GROUP("/joinGroup", "加入小组"),
            KB_SHOP("/kbShop", "空币商城"),
            AUDIT("/audit", "审核物品"),
            WITHDRAW("/withdraw", "微信提现"),
            ESTIMATE_EXPRESS("/estimateExpress", "预估邮费"),
            SEARCH_GROUP("/searchGroup", "搜索小组"),
            GROUP_SQUARE("/groupSquare", "小组广场"),
            ACHIEVED_GROUPS("/achievedGroups", "广场动态"),

            /**
             * These three names carry no leading slash, unlike the entries above, and their
             * descriptions repeat the name, so code that joins or compares paths receives them
             * exactly as written.
             */
            CHARITY_EVENT_DETAIL("charityEventDetail", "charityEventDetail"),
            CHARITY_EVENT_LIST("charityEventList", "charityEventList"),
            MY_DONATION("myDonation", "myDonation"),
            /**
             * The lone semicolon ends the constant list so the fields and constructor can follow;
             * the trailing comma on the last constant is allowed by Java.
             */
            ;

            /**
             * Holds the wire string, which differs from the constant identifier returned by
             * Enum.name(); both fields are final, so every constant's strings are fixed once the
             * enum class is initialised.
             */
            private final String name;
            private final String description;


            /**
             * Enum constructors are implicitly private, so the constants listed above are the only
             * instances; neither argument is checked, and the empty descriptions are stored as
             * given.
             */
            PV(String name, String description) {
                this.name = name;
                this.description = description;
            }

            /**
             * Returns the custom path, not the identifier: PV.HOME_LIST_VIEW.getName() yields
             * "/home", while HOME_LIST_VIEW.name() yields "HOME_LIST_VIEW".
             */
            public String getName() {
                return name;
            }

            /**
             * Returns the human label only; many entries hold an empty string here, so a caller
             * that needs a readable label must handle "".
             */
            public String getDescription() {
                return description;
            }
        }

        /**
         * Event identifiers, whose names are sent as-is and mix naming styles (e.g. "Click_Send",
         * "ClickINeed", "viewAd_ClickDelete").
         */
        public static enum BxEvent implements TrackMobile {
            TEST("event_test", "提示切换城市"),
            LISTING_CLICK("Listing_Click", "listing上点击"),
            CLICK_CHAT_SEND("Click_Send", "点击发送"),
            CLICK_CHAT_AD("Click_Ad", "点击信息"),
            CLICK_CHAT_PHOTO("Click_Photo", "点击照片"),
            CLICK_CHAT_CAMERA("Click_Camera", "点击拍摄"),
            CLICK_CHAT_LOCATION("Click_Location", "点击位置"),
            CLICK_CHAT_MY_AD("Click_MyAd", "点击已发布信息"),
            CLICK_CHAT_MY_FAVORITE("Click_MyFavorite", "点击收藏"),
            CLICK_CHAT_ADD_TO_BLACKLIST("Click_AddToBlacklist", "加入黑名单"),
            CLICK_CHAT_REMOVE_FROM_BLACKLIST("Click_removeFromBlacklist", "移出黑名单"),
            CLICK_CHAT_FRIEND("Click_Friend", "点击私信用户"),
            CLICK_CHAT_MSG("Click_Msg", "点击私信"),
            CLICK_INEED("ClickINeed", "点击我需要"),
            CLICK_POST_ENTRANCE("Post_Entrance_Clicked", "点击发布按钮"),
            CLICK_AD_DELETE("viewAd_ClickDelete", "删除帖子"),
            CLICK_AD_EDIT("viewAd_ClickEdit", "修改已发布帖子"),
            WECHAT_LOGIN("Login_Result","微信登录"),
            LOGIN_BINDMOBILE_SKIP("Login_BindMobile_Skip", "手机号绑定页面跳过按钮点击"),


            /**
             * For these lifecycle events the description simply repeats the name.
             */
            APP_START("App_Start", "App_Start"),
            APP_STOP("App_Stop", "App_Stop"),
            APP_RESUME("App_Resume", "App_Resume"),
            APP_PAUSE("App_Pause", "App_Pause"),
            APP_SPLASH("App_Splash", "App_Splash"),

            SENT_RESULT("Sent_Result", "Sent_Result"),
            /**
             * Its name "Click_AddToBlacklist" is the same as CLICK_CHAT_ADD_TO_BLACKLIST's, so
             * both constants produce identical events and only the Java constant differs.
             */
            CLICK_ADD_TO_BLACK_LIST("Click_AddToBlacklist", ""),
            CLICK_DELETE_FRIEND("Delete_Friend", ""),
            VIEW_CHAT_MSG("View_Msg", "展现私信"),
            CHAT_MESSAGE_RECEIVED("Click_Receive", "信息接受成功"),
            CHAT_MESSAGE_SEND_ERROR("Message_Send_Error", "消息发送失败"),
            CHAT_CONNECT_FINISH("lkk_chat_connect_finished","私信连接结果"),
            CHAT_CONNECT_ERROR("lkk_chat_connect_error","私信连接失败"),
            CLICK_SEND_FAKE_AD("Click_SendFloatAd","点击真正发送Ad"),
            CLICK_HOME_ITEM_CLICK("HomeItem_Click","点击banner"),
            CLICK_HOME_BANNER_CLICK("HomeBanner_Click","点击首页顶部banner"),
            USER_STORY_CLICK("UserStory_Click", "点击用户故事"),
            LISTING_LOADING("Listing_Loading","列表加载"),
            INPUT_POST_TEXT("Post_InputingText","发布输入事件"),
            POST_RESULT("Post_PostResult","发布结果统计"),
            SHARE_RESULT("Share_Result","分享结果"),
            SHARE_START("Share_Start","开始分享"),
            GPS("GPS", "GPS"),
            VOICE_VERIFY("Click_VoiceVerify", "Click_VoiceVerify"),
            BIND_WE_CHAT("Setting_BindWeChat", "Setting_BindWeChat"),
            VIEW_AD_CLICK_AD_TAG("viewAd_ClickAdTag", "viewAd_ClickAdTag"),
            /**
             * Several constants use mixed-case identifiers; getName still returns the string
             * exactly as given, e.g. ClickSearch.getName() is "ClickSearch".
             */
            ClickSearchTag("ClickSearchTag", "ClickSearchTag"),
            CLICK_CLEAR_HISTORY("ClickClearHistory", "ClickClearHistory"),
            ClickHistoryKeyword("ClickHistoryKeyword", "ClickHistoryKeyword"),
            ClickSearch("ClickSearch", "ClickSearch"),
            ClickFilter("ClickFilter", "ClickFilter"),
            PUSH_STARTAPP("Push_StartApp", "Push_StartApp"),
            CHECK_UPDATE("CheckUpdate", ""),
            VIEWAD_CLICKSOLDOUT("viewAd_ClickSoldout",""),
            ClickLocatedCity("ClickLocatedCity",""),
            ClickSuggestCity("ClickSuggestCity",""),
            ClickSuggestTag("ClickSuggestTag",""),
            SearchNoResult("SearchNoResult",""),
            ClickSelectApplicant("ClickSelectApplicant",""),
            ClickAppeal("ClickAppeal",""),
            Post_SelectTag("Post_SelectTag",""),
            PUSH_RECEIVE("Push_Receive", "Push_Receive"),
            MIPUSH_RECEIVE("MiPush_Receive", "MiPush_Receive"),
            MIPUSH_CLICK("MiPush_Click", "MiPush_Click"),
            CLICK_FOCUS("Click_Focus", "Click_Focus"),
            CLICK_UNFOCUS("Click_Unfocus", "Click_Unfocus"),
            CLICK_HOME_LOCATE("Home_ClickLocate","Home_ClickLocate"),
            HOME_LOCATE_AD_EMPTY("Home_LocationAdEmpty","Home_LocationAdEmpty"),
            CHECK_DEPOSITINFO("check_depositinfo","check_depositinfo"),
            PAY_DEPOSIT("pay_deposit","pay_deposit"),
            CLICK_ESTIMATE_EXPRESS("Click_EstimateExpress", "Click_EstimateExpress"),
            CLICK_ZHIMA("Click_Zhima", "Click_Zhima"),
            ZHIMA_AUTH_STATUS("Zhima_applyAuth", "Zhima_applyAuth"),
            WITHDRAW_DEPOSIT("withdraw_deposit", "withdraw_deposit"),
            CHECK_UNFINISHEDTRADE("check_unfinishedTrade", "check_unfinishedTrade"),
            GET_DEPOSITLABEL("get_depositLabel", "get_depositLabel"),
            CLICK_QUOTATIP("Click_QuotaTip", "Click_QuotaTip"),
            CLICK_INPUTINVITECODE("Click_InputInviteCode", "Click_InputInviteCode"),
            CLICK_QUOTARule("Click_QuotaRule", "Click_QuotaRule"),

            TOPIC_CLICK("topic_click", "topic_click"),
            HOME_CLICKCHANGECITY("Home_ClickChangeCity", "Home_ClickChangeCity"),
            CLICK_WITHDRAWACCOUNT("Click_WithdrawAccount", "Click_WithdrawAccount"),
            VIEW_AD_CLICKCOMMENT("viewAd_clickComment", "viewAd_clickComment"),
            VIEW_AD_CLICK_MORE_COMMENTS("viewAd_clickMoreComments", "viewAd_clickMoreComments"),
            ACHIEVEMENT_CLICK("Achievement_Click", "Achievement_Click"),

            CLICK_DYNAMICS_ITEM("Latest_Click","点击空空动态页面里的内容进入详情页"),
            CLICK_HOME_AD_ITEM("HomeAd_Click","首页悬浮广告点击"),
            CLICK_DISCOVERY_ITEM("FindItem_Click","发现页区块点击"),
            POST_POSTWITHVIDEO("Post_PostWithVideo", "Post_PostWithVideo"),
            VIEWAD_CLICKPLAYVIDEO("viewAd_clickPlayVideo", "viewAd_clickPlayVideo"),
            /**
             * The constant list ends here, before the same name/description field pair that PV
             * uses.
             */
            ;

            /**
             * Wire event name; like PV.name, it is distinct from the identifier returned by
             * Enum.name().
             */
            private final String name;
            private final String description;


            /**
             * Stores both strings unchecked; an empty description, as for CHECK_UPDATE, is kept as
             * "".
             */
            BxEvent(String name, String description) {
                this.name = name;
                this.description = description;
            }

            /**
             * Returns the event string, e.g. CLICK_CHAT_SEND.getName() is "Click_Send".
             */
            public String getName() {
                return name;
            }

            /**
             * Returns the label, which is either a readable description or a copy of the name.
             */
            public String getDescription() {
                return description;
            }
        }

        /**
         * 所有的trackkey
         */
        public static enum Key implements TrackMobile {
            /**
             * Parameter keys attached to page views and events; the key string sent is getName(),
             * which often differs from the constant identifier.
             */
            TEST("test", "选择的城市"),
            TRACKTYPE("tracktype", "tracktype"),
            VERSION("version", "version"),
            BUILD_MODEL("build.model", "build.mode"),
            URL("url", "页面URL"),
            TIMESTAMP("timestamp", "timestamp"),
            TIMESTAMP_MS("timestamp_ms", "timestamp_ms"),
            CITY("city", "城市"),
            USERID("userId", "userId"),
            EVENT("event", "事件名"),
            MY_ID("myid", "我的id"),
            OTHER_ID("otherid", "对方id"),
            CHAT_SEND_TYPE("send_type", "发送类型"),
            CHAT_DISCONNECT("lkk_chat_connect", "连接失败、连接断开"),
            CHAT_MESSAGE_TIMEOUT("lkk_chat_message_timeout", "消息超时"),
            REPLY_INTERNAL("reply_interval", "回复间隔"),
            RESULT("result", "结果"),
            CODE("code", "code"),
            FAIL_REASON("failReason","失败原因"),
            GPS_RESULT("GPS_result", "GPS定位城市结果成功失败"),
            GEOCITY("geoCity", "定位所在城市"),
            GPS_GEO("GPS_geo", "GPS定位的经纬度结果"),
            POSTSTATUS("postStatus", "状态（客户端验证失败，server端机器规则失败，成功）"),
            POSTFAILREASON("postFailReason", "发布失败原因"),
            POSTPICSCOUNT("postPicsCount", "图片数"),
            POSTDESCRIPTIONTEXTCOUNT("postDescriptionTextCount", "描述文字数"),
            POSTDESCRIPTIONLINECOUNT("postDescriptionLineCount", "描述文字行数"),
            POSTCONTACTTEXTCOUNT("postContactTextCount", "联系方式字数"),
            POSTDETAILPOSITIONAUTO("postDetailPositionAuto", "具体地点是否自动定位"),
            /**
             * TYPE and SHARE_PLATFORM both use "type", so if both are put into one map keyed by
             * getName(), the later put replaces the earlier value.
             */
            TYPE("type", "类型"),
            CONTENT("content", "内容"),
            INDEX("index", "索引"),
            STYLE("style", "style"),
            ADID("adId", "adId"),
            FROM("from", "来源"),
            DATA_SOURCE_URL("dataSourceUrl", "数据源"),
            SHARE_PLATFORM("type", "分享平台"),
            TITLE("title", "title"),
            /**
             * The wire key is "ipAddress" even though the constant is IP; likewise
             * CHAT_CONNECTION_ERROR_CODE sends "errorCode".
             */
            IP("ipAddress", "ip"),
            CARRIER("carrier", "运营商isp"),
            SYSTEM_MODEL("systemModel", "手机型号"),
            NETWORK_STATE("network", "network"),
            CHAT_CONNECTION_STATUS("chat_status", "chat_status"),
            CHAT_CONNECTION_ERROR_CODE("errorCode", "errorCode"),
            TIME("time", "time"),
            DEVICE("device", "device"),
            PUSH_TYPE("pushType", "pushType"),
            PUSH_ACTION("action", "action"),
            STATUS("status", "status"),
            HAS_LUCKY_MONEY("hasLuckyMoney", "申请成功后是否获得红包"),
            ;

            private final String name;
            private final String description;


            /**
             * Same pattern as the other enums: two final strings set once per constant.
             */
            Key(String name, String description) {
                this.name = name;
                this.description = description;
            }

            /**
             * Returns the key string used on the wire, e.g. GPS_RESULT.getName() is "GPS_result".
             */
            public String getName() {
                return name;
            }

            /**
             * Returns the label only.
             */
            public String getDescription() {
                return description;
            }
        }

        /**
         * Shared values for result-like keys such as RESULT.
         */
        public static enum Value implements TrackMobile {
            /**
             * VALID and SUCCESS both carry "1", so a received "1" cannot be mapped back to one
             * constant; FAIL is "2", and CANCEL is the text "cancel" rather than a digit.
             */
            VALID("1", "正常"),
            SUCCESS("1", "成功"),
            CANCEL("cancel", "取消"),
            FAIL("2", "成功");

            /**
             * The string is exposed through getValue rather than getName, so code that handles all
             * TrackMobile enums must treat Value separately.
             */
            private final String value;
            private final String description;

            /**
             * Stores both strings unchecked; with only four constants, these are the only possible
             * values.
             */
            Value(String value, String description) {
                this.value = value;
                this.description = description;
            }

            /**
             * Returns the wire value, e.g. FAIL.getValue() is "2".
             */
            public String getValue() {
                return value;
            }

            /**
             * Returns the label stored for the constant.
             */
            public String getDescription() {
                return description;
            }
        }

    }
}

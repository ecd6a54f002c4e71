/*
 * Groups the event classes posted on a bus. Some carry nothing and signal by their type alone; the
 * others carry one or two values fixed at construction. A sender builds an event with its payload
 * and posts it, and a receiver selects events by class and reads the payload through a getter or a
 * public final field. Because receivers match on the class, each signal needs its own class even
 * when it carries no data.
 */
package com.jalsaria.kongbase.data;

import com.google.gson.JsonElement;

/**
 * The EventBus events that screens post and receive.
 */
public class Events {

    /**
     * Empty marker: the class itself is the whole message, so any instance signals the same thing,
     * and the same holds for the other empty classes below.
     */
    public static class EventLogin {
    }

    public static class EventLogout {
    }

    public static class EventRefreshHome {
    }

    public static class EventShowRateDialog {
    }

    public static class EventChatDeleteMsg {
    }

    public static class EventUpdateLog {
        /**
         * Final, so a receiver can keep the instance without the text changing under it.
         */
        private final String log;

        public EventUpdateLog(String log) {
            this.log = log;
        }

        public String getLog() {
            return log;
        }
    }

    public static class EventChatUnreadMsg {
        /**
         * A snapshot taken when the event was built, not a live count.
         */
        private final int unreadCount;

        public EventChatUnreadMsg(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public int getUnreadCount() {
            return unreadCount;
        }
    }

    public static class EventLikedGift {
        /**
         * Both fields are public and final, so isLiked is read directly; only giftId also has a
         * getter.
         */
        public final String giftId;
        public final boolean isLiked;

        public EventLikedGift(String giftId, boolean isLiked) {
            this.giftId = giftId;
            this.isLiked = isLiked;
        }

        public String getGiftId() {
            return giftId;
        }
    }

    public static class EventAddComment {
        private final String giftId;

        public EventAddComment(String giftId) {
            this.giftId = giftId;
        }

        public String getGiftId() {
            return giftId;
        }
    }

    public static class EventMakeGiftInvisible {
        /**
         * There is no getter, so receivers read the public field.
         */
        public final String giftId;

        public EventMakeGiftInvisible(String giftId) {
            this.giftId = giftId;
        }
    }

    public static class EventSubscribe {
        /**
         * One event covers both directions: true means subscribe and false means unsubscribe.
         */
        private final boolean subscribe;

        public EventSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }

        public boolean isSubscribe() {
            return subscribe;
        }
    }

    public static class EventRefreshChatTopBar {
        private final Application application;

        public EventRefreshChatTopBar(Application application) {
            this.application = application;
        }

        public Application getApplication() {
            return application;
        }
    }

    public static class EventCheckedCate {
        private final String tag;

        public EventCheckedCate(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class EventCheckedSizes {
        /**
         * The size ids travel as one string rather than a list, so sender and receiver must agree
         * on how the ids are joined.
         */
        private final String sizeIds;

        public EventCheckedSizes(String sizeIds) {
            this.sizeIds = sizeIds;
        }

        public String getSizeIds() {
            return sizeIds;
        }
    }

    public static class EventUpdateDonationExpress {
        private final Donation donation;

        public EventUpdateDonationExpress(Donation donation) {
            this.donation = donation;
        }

        public Donation getDonation() {
            return donation;
        }
    }

    /**
     * Pairs a numeric id with raw Gson JSON, so the receiver decides how to read the data.
     */
    public static class EventUpdateDonationExpressJson {
        private final long id;
        private final JsonElement jsonElement;

        public EventUpdateDonationExpressJson(long id, JsonElement jsonElement) {
            this.id = id;
            this.jsonElement = jsonElement;
        }

        public long getId() {
            return id;
        }

        public JsonElement getJsonElement() {
            return jsonElement;
        }
    }
}

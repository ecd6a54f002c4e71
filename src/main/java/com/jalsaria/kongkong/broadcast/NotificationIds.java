/*
 * Holds fixed notification ids as constants, so each kind of notification gets its own number.
 */
package com.jalsaria.kongkong.broadcast;

/**
 * IDs for all kinds of notifications to show.
 */
public interface NotificationIds {

    int NOTIFICATION_ID_CHAT_MESSAGE = 1001;
    int NOTIFICATION_XMPP_CONNECTION_STATUS = 2001;
    /**
     * Each id from here on is the previous one plus 1000, giving 3001, 4001, 5001, 6001 and 7001;
     * the last adds 1, for 7002.
     */
    int NOTIFICATION_ID_BX_INFO = NOTIFICATION_XMPP_CONNECTION_STATUS + 1000;
    int NOTIFICATION_ID_UPGRADE = NOTIFICATION_ID_BX_INFO + 1000;
    int NOTIFICATION_ID_JUMP_URL = NOTIFICATION_ID_UPGRADE + 1000;
    int NOTIFICATION_ID_DEBUG = NOTIFICATION_ID_JUMP_URL + 1000;
    int NOTIFICATION_APP_ACTION = NOTIFICATION_ID_DEBUG + 1000;
    int NOTIFICATION_CHAT = NOTIFICATION_APP_ACTION + 1;
}

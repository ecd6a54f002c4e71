/*
 * Process-wide helper that checks whether a user id belongs to the session user and reports fixed
 * push and notify settings.
 */
package com.jalsaria.kongbase.datamanager;

import com.jalsaria.kongbase.manager.UserSession;

/**
 * 数据管理类
 */
public class GlobalDataManager {
    // ==================================================
    // 构造函数及其他生命周期函数
    // ==================================================

    private GlobalDataManager() {
    }

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization makes that happen once.
     */
    private static class Holder {
        static final GlobalDataManager INSTANCE = new GlobalDataManager();
    }

    public static GlobalDataManager getInstance() {
        return Holder.INSTANCE;
    }

    // ==================================================
    // 成员函数
    // ==================================================
    public boolean isMe(String uid) {
        String myId = UserSession.getInstance().getUserId();
        // True only when the session id is non-null and equal to uid.
        if (myId == null || (myId != null && !myId.equals(uid))) return false;
        return true;
    }

    /**
     * Both mode checks return true unconditionally.
     */
    public static boolean isPushModeClosed() {
        return true;
    }

    public static boolean isNotifyModeClosed() {
        return true;
    }
}

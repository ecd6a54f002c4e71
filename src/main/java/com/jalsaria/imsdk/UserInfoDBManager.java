package com.jalsaria.imsdk;

import android.content.Context;

import com.jalsaria.imsdk.database.DBManager;
import com.jalsaria.imsdk.database.UserInfos;
import com.jalsaria.imsdk.database.UserInfosDao;

import io.rong.imlib.model.UserInfo;

/**
 * Wraps the UserInfos DAO. Rows are looked up by peer id or user id, and each one carries an
 * expiry in epoch milliseconds.
 */
public class UserInfoDBManager {

    private final UserInfosDao mUserInfosDao;
    private static UserInfoDBManager userInfoDBManager;

    public UserInfoDBManager(Context context) {
        mUserInfosDao = DBManager.getInstance(context).getDaoSession().getUserInfosDao();
    }

    public static UserInfoDBManager getInstance(Context context) {

        if (userInfoDBManager != null) {
            return userInfoDBManager;
        }

        UserInfoDBManager mUserInfoDBManager = new UserInfoDBManager(context);

        return mUserInfoDBManager;

    }

    /**
     * userId로 조회한 레코드의 peerId, source, userId를 전달된 객체의 값으로 갱신합니다.
     *
     * @param info 캐시 객체
     */
    public void updateUserInfosByUserId(UserInfos info) {
        // Expects a row with this userId. The three fields are copied onto the stored entity,
        // which is then updated in place.
        UserInfos userInfos = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.UserId.eq(info.getUserId())).limit(1).unique();
        userInfos.setPeerId(info.getPeerId());
        userInfos.setSource(String.valueOf(info.getSource()));
        userInfos.setUserId(info.getUserId());
        mUserInfosDao.update(userInfos);
    }

    /**
     * peerId로 조회한 레코드의 peerId, source, userId를 전달된 객체의 값으로 갱신합니다.
     *
     * @param info 캐시 객체
     */
    public void updateUserInfosByPeerId(UserInfos info) {
        // Expects a row with this peerId; only peerId, source and userId are copied, so the stored
        // expiry is kept.
        UserInfos userInfos = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.PeerId.eq(info.getPeerId())).limit(1).unique();
        userInfos.setPeerId(info.getPeerId());
        userInfos.setSource(String.valueOf(info.getSource()));
        userInfos.setUserId(info.getUserId());
        mUserInfosDao.update(userInfos);
    }

    /**
     * 만료 시간을 설정하고 사용자 정보를 삽입하거나 교체합니다.
     *
     * @param info       저장할 사용자 정보
     * @param expireTime 사용자 캐시 마감 시간
     */
    public void insertOrReplaceUserInfo(UserInfos info, Long expireTime) {
        // The expiry is set on the caller's object before it is written, so that instance keeps
        // the new value.
        info.setExpireTime(expireTime);
        mUserInfosDao.insertOrReplace(info);
    }

    public void insertOrReplaceUserInfo(UserInfo info, Long expireTime) {
        insertOrReplaceUserInfo(info, expireTime);
    }

    /**
     * peerId에 해당하는 사용자 정보가 있는지 조회합니다.
     *
     * @param userId 조회할 peerId
     * @return 레코드가 있으면 true
     */
    public boolean searcheUserInfosByPeerId(String userId) {
        boolean isExists = false;
        if (userId != null) {
            UserInfos userInfos = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.PeerId.eq(userId)).limit(1).unique();
            isExists = userInfos != null;
        }
        return isExists;
    }

    /**
     * peerId로 사용자 정보를 조회합니다.
     *
     * @param userId 조회할 peerId
     * @return 만료되지 않은 사용자 정보, 없거나 만료되었으면 null
     */
    public UserInfos getUserInfoByPeerId(String userId) {
        UserInfos userInfos = null;
        if (userId != null) {
            userInfos = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.PeerId.eq(userId)).limit(1).unique();
            // An expired row counts as absent but stays in the table, e.g. expiry 1,000 with now
            // 1,001 returns null.
            if (userInfos != null && userInfos.getExpireTime() < System.currentTimeMillis()) {
                userInfos = null;
            }
        }
        return userInfos;
    }

    public boolean hasPeerId(String peerId) {
        if (peerId == null)
            return true;
        // Expired rows are counted too, unlike getUserInfoByPeerId.
        long count = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.PeerId.eq(peerId)).buildCount().count();
        return count != 0;
    }
}

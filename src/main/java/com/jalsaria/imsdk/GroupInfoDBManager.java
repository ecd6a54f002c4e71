/*
 * Stores and looks up group records keyed by group id through the GroupInfosDao taken from
 * DBManager's session. A lazily created shared instance holds that DAO. Each record carries an
 * expire time in milliseconds: getGroupInfoById returns a record only while that time has not
 * passed, whereas searchGroupInfosById and hasGroupId test presence regardless of expiry.
 */
package com.jalsaria.imsdk;

import android.content.Context;

import com.jalsaria.imsdk.database.DBManager;
import com.jalsaria.imsdk.database.GroupInfos;
import com.jalsaria.imsdk.database.GroupInfosDao;

public class GroupInfoDBManager {
    /**
     * Set on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static GroupInfoDBManager groupInfoDBManager;
    private final GroupInfosDao mGroupInfosDao;

    public GroupInfoDBManager(Context context) {
        mGroupInfosDao = DBManager.getInstance(context).getDaoSession().getGroupInfosDao();
    }

    public static GroupInfoDBManager getInstance(Context context) {
        if (groupInfoDBManager == null) {
            groupInfoDBManager = new GroupInfoDBManager(context);
        }
        return groupInfoDBManager;
    }

    public void updateGroupInfos(GroupInfos groupInfos) {
        // Precondition: a record with this group id must already exist, because the query result
        // is used without a null check. Only the source and the expire time are copied over.
        GroupInfos infos = mGroupInfosDao.queryBuilder()
                .where(GroupInfosDao.Properties.GroupId.eq(groupInfos.getGroupId()))
                .limit(1).unique();
        infos.setSource(groupInfos.getSource());
        infos.setExpireTime(groupInfos.getExpireTime());
        mGroupInfosDao.update(infos);
    }

    public void insertOrReplaceGroupInfo(GroupInfos info, Long currentTimestamp) {
        // The given timestamp overwrites the expire time in info, and a row with the same primary
        // key is replaced.
        info.setExpireTime(currentTimestamp);
        mGroupInfosDao.insertOrReplace(info);
    }

    /**
     * 检查存在groupInfo 存在返回true
     *
     * @param groupId
     * @return
     */
    public boolean searchGroupInfosById(String groupId) {
        if (groupId != null) {
            GroupInfos groupInfos = mGroupInfosDao.queryBuilder()
                    .where(GroupInfosDao.Properties.GroupId.eq(groupId))
                    .limit(1).unique();
            if (groupInfos != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 通过groupid 来获取groupInfo
     *
     * @param groupId
     */
    public GroupInfos getGroupInfoById(String groupId) {
        // Returns null for a null id, a missing record, or an expire time earlier than now; e.g.
        // an expire time of 1000 with a current time of 1001 gives null.
        if (groupId != null) {
            GroupInfos groupInfos = mGroupInfosDao.queryBuilder()
                    .where(GroupInfosDao.Properties.GroupId.eq(groupId))
                    .limit(1).unique();
            //当前群组没有过期
            if (groupInfos != null && groupInfos.getExpireTime() >= System.currentTimeMillis()) {
                return groupInfos;
            }
        }
        return null;
    }

    public boolean hasGroupId(String groupId) {
        // A null groupId skips the count and returns true, unlike searchGroupInfosById, which
        // returns false for null.
        if (groupId != null && mGroupInfosDao.queryBuilder()
                .where(GroupInfosDao.Properties.GroupId.eq(groupId))
                .buildCount().count() == 0) {
            return false;
        } else {
            return true;
        }
    }
}

/*
 * Builds per-session DAOs from the configs that a DaoMaster registered. Each config is cloned and
 * given this session's identity scope, then wrapped in a new UserInfosDao or GroupInfosDao. Each
 * DAO is registered with the base session under an entity class, which routes that session's
 * generic entity calls.
 */
package com.jalsaria.imsdk.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final UserInfosDao userInfosDao;
    private final GroupInfosDao groupInfosDao;

    private final DaoConfig userInfosConfig;
    private final DaoConfig groupInfosConfig;
    
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope so that sessions opened with different
        // scope types do not share or overwrite one identity cache.
        userInfosConfig = daoConfigMap.get(UserInfosDao.class).clone();
        userInfosConfig.initIdentityScope(type);
        groupInfosConfig = daoConfigMap.get(GroupInfosDao.class).clone();
        groupInfosConfig.initIdentityScope(type);

        userInfosDao = new UserInfosDao(userInfosConfig, this);
        groupInfosDao = new GroupInfosDao(groupInfosConfig, this);

        registerDao(UserInfos.class, userInfosDao);
        registerDao(CacheEntry.class, groupInfosDao);
    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }

    public GroupInfosDao getGroupInfosDao() {
        return groupInfosDao;
    }

}

/*
 * Builds and holds the one DAO for DeviceUserInfo records on a greenDAO database. The constructor
 * copies the shared config for DeviceUserInfoDao, gives the copy its own identity scope, builds
 * the DAO on it and registers it for the entity class. clear() empties that scope, dropping the
 * entities it holds.
 */
package com.elvadex.health.db;

import com.elvadex.health.entity.DeviceUserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceUserInfoDaoConfig;

    private final DeviceUserInfoDao deviceUserInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Throws if the map holds no config for DeviceUserInfoDao. The scope is set up before the
        // DAO is built, because the DAO takes it from this config.
        deviceUserInfoDaoConfig = daoConfigMap.get(DeviceUserInfoDao.class).clone();
        deviceUserInfoDaoConfig.initIdentityScope(type);

        deviceUserInfoDao = new DeviceUserInfoDao(deviceUserInfoDaoConfig, this);

        registerDao(DeviceUserInfo.class, deviceUserInfoDao);
    }
    
    public void clear() {
        deviceUserInfoDaoConfig.clearIdentityScope();
    }

    public DeviceUserInfoDao getDeviceUserInfoDao() {
        return deviceUserInfoDao;
    }

}

/*
 * Builds the single camera DAO from the given config map and registers it with the session; clear
 * empties its cache of loaded entities.
 */
package com.elvadex.monitor.db;

import com.elvadex.monitor.bean.CameraInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of the camera database, each with its own cloned config and the given
 * IdentityScopeType.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cameraInfoDaoConfig;

    private final CameraInfoDao cameraInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map.
        cameraInfoDaoConfig = daoConfigMap.get(CameraInfoDao.class).clone();
        cameraInfoDaoConfig.initIdentityScope(type);

        cameraInfoDao = new CameraInfoDao(cameraInfoDaoConfig, this);

        // Registering lets the session's generic entity calls find this DAO for CameraInfo.
        registerDao(CameraInfo.class, cameraInfoDao);
    }

    public void clear() {
        // Database rows stay; later loads read them again.
        cameraInfoDaoConfig.clearIdentityScope();
    }

    public CameraInfoDao getCameraInfoDao() {
        return cameraInfoDao;
    }

}

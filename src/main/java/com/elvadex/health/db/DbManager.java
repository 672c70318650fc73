package com.elvadex.health.db;

import android.database.sqlite.SQLiteDatabase;

import com.elvadex.commonbase.base.BaseApplication;

/**
 * The process-wide holder of the health DAOs, on their own database file (health_db), apart
 * from the main module's life_cube_db.
 */
public class DbManager {
    private static final String dbName = "health_db";

    private static DbManager instance;

    private final DeviceUserInfoDao deviceUserInfoDao;

    /**
     * The first call opens (and if needed creates) the database, so it does disk I/O.
     * BaseApplication must already be set up by then.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    private DbManager() {
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(BaseApplication.getApplication()
                .getApplicationContext(), dbName);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        deviceUserInfoDao = daoSession.getDeviceUserInfoDao();
    }

    public DeviceUserInfoDao getDeviceUserInfoDao() {
        return deviceUserInfoDao;
    }
}

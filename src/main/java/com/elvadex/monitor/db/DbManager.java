package com.elvadex.monitor.db;

import android.database.sqlite.SQLiteDatabase;

import com.elvadex.commonbase.base.BaseApplication;

/**
 * Process-wide holder of the camera DAO. The cameras live in their own database file, monitor_db,
 * apart from life_cube_db.
 */
public class DbManager {
    private static final String dbName = "monitor_db";

    private static DbManager instance;

    private final CameraInfoDao cameraInfoDao;

    /**
     * The instance is created on the first call, which also opens the database. BaseApplication
     * must already be set up by then.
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

        cameraInfoDao = daoSession.getCameraInfoDao();
    }

    public CameraInfoDao getCameraInfoDao() {
        return cameraInfoDao;
    }
}

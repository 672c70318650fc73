/*
 * Opens the app's database, named life_cube_db, through DaoMaster.DevOpenHelper on first use and
 * keeps one DAO per table for the rest of the process. Callers go through getInstance, which
 * builds the single instance under a class lock, and then fetch DAOs by getter. All of these DAOs
 * come from one session, so they share its identity caches.
 */
package com.elvadex.main.db;

import android.database.sqlite.SQLiteDatabase;

import com.elvadex.commonbase.base.BaseApplication;

public class DbManager {
    private static final String dbName = "life_cube_db";

    /**
     * Null until the first getInstance call.
     */
    private static DbManager instance;

    private final GatewayResultDao gatewayResultDao;
    private final GatewayDeviceResultDao deviceResultDao;
    private final RoomInfoDao roomInfoDao;
    private final SceneResultDao sceneResultDao;
    private final SectorInfoDao sectorInfoDao;
    private final TimingInfoDao timingInfoDao;
    private final TaskInfoDao taskInfoDao;
    private final RemoteInfoDao remoteInfoDao;
    private final MyTvInfoDao myTvDao;
    private final MyAirInfoDao myAirDao;
    private final FzdDeviceInfoDao fzdDao;

    public static DbManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building a manager.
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
        // The helper is given the application context from BaseApplication rather than the context
        // of a single screen.
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(BaseApplication.getApplication()
                .getApplicationContext(), dbName);

        // Opening the writable database is where onCreate or the table-dropping onUpgrade runs, so
        // a schema version change erases stored data during this first call.
        SQLiteDatabase db = openHelper.getWritableDatabase();

        DaoMaster daoMaster = new DaoMaster(db);
        // Session identity scope: repeated loads of the same key through these DAOs return the
        // same cached object.
        DaoSession daoSession = daoMaster.newSession();

        gatewayResultDao = daoSession.getGatewayResultDao();
        deviceResultDao = daoSession.getGatewayDeviceResultDao();
        roomInfoDao = daoSession.getRoomInfoDao();
        sceneResultDao = daoSession.getSceneResultDao();
        sectorInfoDao = daoSession.getSectorInfoDao();
        timingInfoDao = daoSession.getTimingInfoDao();
        taskInfoDao = daoSession.getTaskInfoDao();
        remoteInfoDao = daoSession.getRemoteInfoDao();
        myTvDao = daoSession.getMyTvInfoDao();
        myAirDao = daoSession.getMyAirInfoDao();
        fzdDao = daoSession.getFzdDeviceInfoDao();
    }

    public GatewayResultDao getGatewayResultDao() {
        return gatewayResultDao;
    }

    public GatewayDeviceResultDao getDeviceResultDao() {
        return deviceResultDao;
    }

    public RoomInfoDao getRoomInfoDao() {
        return roomInfoDao;
    }

    public SectorInfoDao getSectorDao() {
        return sectorInfoDao;
    }

    public SceneResultDao getSceneDao() {
        return sceneResultDao;
    }

    public TimingInfoDao getTimingDao() {
        return timingInfoDao;
    }

    public TaskInfoDao getTaskInfoDao() {
        return taskInfoDao;
    }

    public RemoteInfoDao getRemoteInfoDao() {
        return remoteInfoDao;
    }

    public MyTvInfoDao getMyTvDao() {
        return myTvDao;
    }

    public MyAirInfoDao getMyAirDao() {
        return myAirDao;
    }

    public FzdDeviceInfoDao getFzdDao() {
        return fzdDao;
    }
}

/*
 * Owns the greenDAO schema at version 13. It creates or drops the eleven entity tables and
 * registers each DAO class so sessions can be opened over one database. OpenHelper creates all
 * tables on a fresh database. DevOpenHelper upgrades by dropping every table and recreating it, so
 * stored rows are lost on any version upgrade. A DaoMaster is built over a writable database, and
 * newSession hands its per-DAO configuration map to a DaoSession; newDevSession chains these steps
 * into one call.
 */
package com.elvadex.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 13): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every OpenHelper and to the AbstractDaoMaster constructor; raising it makes SQLite
     * call onUpgrade on existing databases, which in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 13;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // When onCreate passes ifNotExists=false, each CREATE throws if its table already exists,
        // so this is meant for an empty database.
        FzdDeviceInfoDao.createTable(db, ifNotExists);
        GatewayDeviceResultDao.createTable(db, ifNotExists);
        GatewayResultDao.createTable(db, ifNotExists);
        RoomInfoDao.createTable(db, ifNotExists);
        SceneResultDao.createTable(db, ifNotExists);
        SectorInfoDao.createTable(db, ifNotExists);
        TaskInfoDao.createTable(db, ifNotExists);
        TimingInfoDao.createTable(db, ifNotExists);
        MyAirInfoDao.createTable(db, ifNotExists);
        MyTvInfoDao.createTable(db, ifNotExists);
        RemoteInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FzdDeviceInfoDao.dropTable(db, ifExists);
        GatewayDeviceResultDao.dropTable(db, ifExists);
        GatewayResultDao.dropTable(db, ifExists);
        RoomInfoDao.dropTable(db, ifExists);
        SceneResultDao.dropTable(db, ifExists);
        SectorInfoDao.dropTable(db, ifExists);
        TaskInfoDao.dropTable(db, ifExists);
        TimingInfoDao.dropTable(db, ifExists);
        MyAirInfoDao.dropTable(db, ifExists);
        MyTvInfoDao.dropTable(db, ifExists);
        RemoteInfoDao.dropTable(db, ifExists);
    }

    /**
     * 重写的onUpgrade（）将删除所有表并重新创建，升级期间的数据会丢失。
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists=true keeps DROP from failing on tables the old schema never had; onCreate
            // then recreates every table at SCHEMA_VERSION, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The helper compares this version with the one stored in the database file to decide
            // between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    /**
     * 通过DevOpenHelper打开可写数据库并创建会话。
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and database handle, and the returned session works on
        // that handle.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering a DAO class puts its DaoConfig into daoConfigMap. DaoSession looks each
        // config up by class, so a DAO missing here would make the session constructor fail on a
        // null config.
        registerDaoClass(FzdDeviceInfoDao.class);
        registerDaoClass(GatewayDeviceResultDao.class);
        registerDaoClass(GatewayResultDao.class);
        registerDaoClass(RoomInfoDao.class);
        registerDaoClass(SceneResultDao.class);
        registerDaoClass(SectorInfoDao.class);
        registerDaoClass(TaskInfoDao.class);
        registerDaoClass(TimingInfoDao.class);
        registerDaoClass(MyAirInfoDao.class);
        registerDaoClass(MyTvInfoDao.class);
        registerDaoClass(RemoteInfoDao.class);
    }
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

/*
 * Creates and drops the camera table through CameraInfoDao, supplies the open helpers that build
 * the schema, and turns an open database into sessions. The intended order is open helper, then
 * writable database, then DaoMaster, then newSession. An OpenHelper hands SCHEMA_VERSION to the
 * platform helper, which calls onCreate for a new file and onUpgrade when the stored version is
 * lower. The constructor registers CameraInfoDao, so its config sits in daoConfigMap, which each
 * new session clones.
 */
package com.elvadex.monitor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the camera database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers store this as the database version, so raising it makes DevOpenHelper wipe
     * and rebuild the tables on the next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CameraInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CameraInfoDao.dropTable(db, ifExists);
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
            // Dropping with ifExists true lets the upgrade go ahead even if the table is missing.
            // onCreate then rebuilds it empty, so going from version 1 to 2 loses every stored
            // camera row.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs only for a file that has no tables yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wrapping the platform database in greenDAO's Database lets both constructors end in the
        // same registration.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks this entry up by class and clones it, so a session could not be built
        // without this registration.
        registerDaoClass(CameraInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so one row loaded twice through the
        // same session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

/*
 * Maps CameraInfo objects to rows of the CAMERA_INFO SQLite table for greenDAO, and back. Writing
 * goes through either bindValues overload, which fill statement slots 1 to 11 in column order.
 * Reading goes through readEntity, which takes the same columns at offset to offset+10. The
 * Properties ordinals, the CREATE TABLE column order, the bind slots and the cursor offsets must
 * all agree, so a new field has to be added at the same position in each. The table has no key, so
 * the key hooks return null or false.
 */
package com.elvadex.monitor.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.monitor.bean.CameraInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CAMERA_INFO".
*/
public class CameraInfoDao extends AbstractDao<CameraInfo, Void> {

    /**
     * The DROP and CREATE statements below spell the table name out literally, so renaming it
     * means changing all three.
     */
    public static final String TABLENAME = "CAMERA_INFO";

    /**
     * Properties of entity CameraInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: it is the cursor offset in
         * readEntity and, plus one, the bind slot. The false marks the column as not the primary
         * key, even for id.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Gwid = new Property(1, int.class, "gwid", false, "GWID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property WifiPwd = new Property(3, String.class, "wifiPwd", false, "WIFI_PWD");
        public final static Property Wifi = new Property(4, String.class, "wifi", false, "WIFI");
        public final static Property Account = new Property(5, String.class, "account", false, "ACCOUNT");
        public final static Property Code = new Property(6, String.class, "code", false, "CODE");
        public final static Property Room = new Property(7, String.class, "room", false, "ROOM");
        public final static Property Password = new Property(8, String.class, "password", false, "PASSWORD");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Version = new Property(10, String.class, "version", false, "VERSION");
    }


    public CameraInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CameraInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table is a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The camera id from the server is an ordinary column, not a key: the table is refilled
        // from the server list (deleteAll + insertInTx).
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_INFO\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"GWID\" INTEGER NOT NULL ," + // 1: gwid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"WIFI_PWD\" TEXT," + // 3: wifiPwd
                "\"WIFI\" TEXT," + // 4: wifi
                "\"ACCOUNT\" TEXT," + // 5: account
                "\"CODE\" TEXT," + // 6: code
                "\"ROOM\" TEXT," + // 7: room
                "\"PASSWORD\" TEXT," + // 8: password
                "\"NAME\" TEXT," + // 9: name
                "\"VERSION\" TEXT);"); // 10: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS likewise keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraInfo entity) {
        // The statement is reused, so it is cleared first; a null String leaves its slot NULL.
        stmt.clearBindings();
        // SQLite bind slots start at 1, so each slot is the Property ordinal plus one: id, ordinal
        // 0, goes to slot 1.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGwid());
        stmt.bindLong(3, entity.getType());
 
        // The TEXT columns have no NOT NULL constraint, so a camera without, say, a Wi-Fi password
        // is stored with that column NULL.
        String wifiPwd = entity.getWifiPwd();
        if (wifiPwd != null) {
            stmt.bindString(4, wifiPwd);
        }
 
        String wifi = entity.getWifi();
        if (wifi != null) {
            stmt.bindString(5, wifi);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(8, room);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(9, password);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
    }

    /**
     * Must bind exactly as the DatabaseStatement overload above does; keep the two identical line
     * for line.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraInfo entity) {
        // greenDAO calls this overload when it works on a plain Android SQLiteStatement rather
        // than its own DatabaseStatement wrapper.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGwid());
        stmt.bindLong(3, entity.getType());
 
        String wifiPwd = entity.getWifiPwd();
        if (wifiPwd != null) {
            stmt.bindString(4, wifiPwd);
        }
 
        String wifi = entity.getWifi();
        if (wifi != null) {
            stmt.bindString(5, wifi);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(8, room);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(9, password);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
    }

    /**
     * There is no key column to read, so every row yields null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CameraInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row (0 for a plain query), so
        // column i is read at offset + i. isNull is checked first so that a NULL TEXT column comes
        // back as null, matching what bindValues stored.
        CameraInfo entity = new CameraInfo( //
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // gwid
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // wifiPwd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wifi
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // account
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // code
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // room
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // password
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CameraInfo entity, int offset) {
        // Refills an existing instance in place, with the same column-to-field mapping as the
        // constructor call above.
        entity.setId(cursor.getInt(offset + 0));
        entity.setGwid(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setWifiPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWifi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoom(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPassword(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(CameraInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CameraInfo entity) {
        // Returns null for every entity, since the table has no key column; greenDAO calls keyed
        // on an entity, such as delete(entity) or update(entity), have no key to locate a row
        // with.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CameraInfo entity) {
        // False tells greenDAO that no entity ever counts as already stored under a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entities as mutable for greenDAO rather than read-only.
        return true;
    }
    
}

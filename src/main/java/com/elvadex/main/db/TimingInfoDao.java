/*
 * Maps TimingInfo entities to rows of the TIMING_INFO table through greenDAO's AbstractDao, with
 * Void as the key type, so the table has no primary key. createTable and dropTable manage the
 * schema. The two bindValues overloads write the eight fields to statement parameters 1 to 8, and
 * both readEntity overloads read cursor columns offset+0 to offset+7 in that same order. getKey,
 * readKey and updateKeyAfterInsert return null and hasKey returns false, so the DAO never reports
 * a key for an entity. Properties, createTable, bindValues and readEntity must keep one column
 * order.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.main.entity.TimingInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TIMING_INFO".
*/
public class TimingInfoDao extends AbstractDao<TimingInfo, Void> {

    public static final String TABLENAME = "TIMING_INFO";

    /**
     * Properties of entity TimingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A Property's ordinal is its column index, so ordinal 0 is ACTION. It is read at offset+0
         * and bound at parameter 1, because statement parameters count from 1.
         */
        public final static Property Action = new Property(0, int.class, "action", false, "ACTION");
        public final static Property DeviceType = new Property(1, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property Gwid = new Property(2, int.class, "gwid", false, "GWID");
        /**
         * Key, Name and Time are the only String properties and map to nullable TEXT columns. The
         * int properties map to INTEGER NOT NULL, since a primitive cannot hold null.
         */
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Pid = new Property(5, int.class, "pid", false, "PID");
        public final static Property Repeat = new Property(6, int.class, "repeat", false, "REPEAT");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
    }


    public TimingInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TimingInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so a second call
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIMING_INFO\" (" + //
                "\"ACTION\" INTEGER NOT NULL ," + // 0: action
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 1: deviceType
                "\"GWID\" INTEGER NOT NULL ," + // 2: gwid
                "\"KEY\" TEXT," + // 3: key
                "\"NAME\" TEXT," + // 4: name
                "\"PID\" INTEGER NOT NULL ," + // 5: pid
                "\"REPEAT\" INTEGER NOT NULL ," + // 6: repeat
                "\"TIME\" TEXT);"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is a plain DROP TABLE, and SQLite reports an error if
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMING_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimingInfo entity) {
        // Clearing comes first because a null key, name or time skips its bind. Without the clear,
        // a reused statement would keep the previous entity's text in that slot; after it, the
        // slot is NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAction());
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindLong(3, entity.getGwid());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getPid());
        stmt.bindLong(7, entity.getRepeat());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimingInfo entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Both
        // overloads must stay identical, or rows written through each path would differ.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAction());
        stmt.bindLong(2, entity.getDeviceType());
        stmt.bindLong(3, entity.getGwid());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getPid());
        stmt.bindLong(7, entity.getRepeat());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so the cursor is never read and null is returned for every offset.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TimingInfo readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row, so every read is relative
        // to it. The text columns are checked with isNull so that a NULL column becomes a null
        // field.
        TimingInfo entity = new TimingInfo( //
            cursor.getInt(offset + 0), // action
            cursor.getInt(offset + 1), // deviceType
            cursor.getInt(offset + 2), // gwid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // pid
            cursor.getInt(offset + 6), // repeat
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimingInfo entity, int offset) {
        // Refills an existing entity instead of creating one, reading the same columns in the same
        // order as the constructing overload.
        entity.setAction(cursor.getInt(offset + 0));
        entity.setDeviceType(cursor.getInt(offset + 1));
        entity.setGwid(cursor.getInt(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPid(cursor.getInt(offset + 5));
        entity.setRepeat(cursor.getInt(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(TimingInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(TimingInfo entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TimingInfo entity) {
        // Answers false for every entity, which matches getKey always returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

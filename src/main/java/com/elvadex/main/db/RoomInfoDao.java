/*
 * Maps RoomInfo objects to the ROOM_INFO table for greenDAO. createTable and dropTable manage the
 * schema. Both bindValues overloads write the three columns by 1-based parameter index, and the
 * readEntity methods read them back by cursor offset, so all of these must keep one column order.
 * The key methods report that no primary key exists.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.main.entity.RoomInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ROOM_INFO".
 * The rooms of every gateway, filled from each gateway's room JSON; rows have no key and are
 * replaced as a whole (deleteAll + insert).
*/
public class RoomInfoDao extends AbstractDao<RoomInfo, Void> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ROOM_INFO";

    /**
     * Properties of entity RoomInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order in createTable and the cursor offsets in
         * readEntity; the false flag marks each column as not a primary key.
         */
        public final static Property RoomKey = new Property(0, String.class, "roomKey", false, "ROOM_KEY");
        public final static Property RoomName = new Property(1, String.class, "roomName", false, "ROOM_NAME");
        /**
         * gwid is a primitive int, so its column is NOT NULL and bindLong is always called for it.
         */
        public final static Property Gwid = new Property(2, int.class, "gwid", false, "GWID");
    }


    public RoomInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RoomInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM_INFO\" (" + //
                "\"ROOM_KEY\" TEXT," + // 0: roomKey
                "\"ROOM_NAME\" TEXT," + // 1: roomName
                "\"GWID\" INTEGER NOT NULL );"); // 2: gwid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomInfo entity) {
        // A null roomKey or roomName skips its bind. Clearing first makes that column SQL NULL: if
        // a reused statement last bound "a" and the next roomKey is null, NULL is stored, not "a".
        stmt.clearBindings();
 
        String roomKey = entity.getRoomKey();
        if (roomKey != null) {
            // Parameter indexes are 1-based, so column 0 (ROOM_KEY) binds at 1 and GWID at 3.
            stmt.bindString(1, roomKey);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(2, roomName);
        }
        stmt.bindLong(3, entity.getGwid());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload above does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomInfo entity) {
        stmt.clearBindings();
 
        String roomKey = entity.getRoomKey();
        if (roomKey != null) {
            stmt.bindString(1, roomKey);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(2, roomName);
        }
        stmt.bindLong(3, entity.getGwid());
    }

    /**
     * With no key, readKey and getKey return null and hasKey returns false, so greenDAO cannot
     * load, update or delete a single row by key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RoomInfo readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a missing roomKey or roomName as null instead of reading it as
        // text.
        RoomInfo entity = new RoomInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // roomKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomName
            cursor.getInt(offset + 2) // gwid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RoomInfo entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor-based
        // overload.
        entity.setRoomKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRoomName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGwid(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(RoomInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RoomInfo entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RoomInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

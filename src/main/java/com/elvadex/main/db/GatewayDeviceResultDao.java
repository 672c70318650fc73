/*
 * Maps GatewayDeviceResult objects to rows of the GATEWAY_DEVICE_RESULT table for greenDAO. The
 * Long tid is the row's _id key; SQLite assigns it on insert and it is written back to the entity.
 * The separate int id column is ordinary data. bindValues writes fields into prepared statements
 * in column order, and readEntity builds or refills an entity from a cursor using the same
 * positions. The Properties ordinals, the CREATE statement, both bindValues methods and both
 * readers must therefore agree on all thirteen column positions.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.main.entity.GatewayDeviceResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GatewayDeviceResultDao extends AbstractDao<GatewayDeviceResult, Long> {

    /**
     * The same name is hard-coded in the CREATE and DROP statements below, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "GATEWAY_DEVICE_RESULT";

    
    public static class Properties {
        /**
         * The first argument, 0 to 12, is the cursor offset from the row start, and that number
         * plus one is the statement bind index. true marks the primary key, and the last argument
         * is the SQL column name.
         */
        public final static Property Tid = new Property(0, Long.class, "tid", true, "_id");
        public final static Property AccessTime = new Property(1, long.class, "accessTime", false, "ACCESS_TIME");
        public final static Property AddrCode = new Property(2, String.class, "addrCode", false, "ADDR_CODE");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property DeviceType = new Property(4, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property GatewayId = new Property(5, int.class, "gatewayId", false, "GATEWAY_ID");
        public final static Property Id = new Property(6, int.class, "id", false, "ID");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(8, int.class, "parentId", false, "PARENT_ID");
        public final static Property ProductId = new Property(9, int.class, "productId", false, "PRODUCT_ID");
        public final static Property RoomKey = new Property(10, String.class, "roomKey", false, "ROOM_KEY");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Version = new Property(12, String.class, "version", false, "VERSION");
    }


    /**
     * This form has no session; DaoSession uses the two-argument form.
     */
    public GatewayDeviceResultDao(DaoConfig config) {
        super(config);
    }
    
    public GatewayDeviceResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing if the table is already there; without it
        // SQLite raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while String fields and the key may be NULL.
        // AUTOINCREMENT stops SQLite from reusing the _id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"GATEWAY_DEVICE_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tid
                "\"ACCESS_TIME\" INTEGER NOT NULL ," + // 1: accessTime
                "\"ADDR_CODE\" TEXT," + // 2: addrCode
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 4: deviceType
                "\"GATEWAY_ID\" INTEGER NOT NULL ," + // 5: gatewayId
                "\"ID\" INTEGER NOT NULL ," + // 6: id
                "\"NAME\" TEXT," + // 7: name
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 8: parentId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 9: productId
                "\"ROOM_KEY\" TEXT," + // 10: roomKey
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"VERSION\" TEXT);"); // 12: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GATEWAY_DEVICE_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GatewayDeviceResult entity) {
        // Statements are reused and null values are skipped rather than bound, so without this
        // clear a slot would keep the previous entity's value. For example, binding an entity with
        // a null name after one named A would write A again.
        stmt.clearBindings();
 
        // A null tid leaves slot 1 NULL, so an insert receives a fresh _id from SQLite.
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(1, tid);
        }
        // The bind index is the property ordinal plus one: accessTime has ordinal 1 and binds at
        // index 2.
        stmt.bindLong(2, entity.getAccessTime());
 
        String addrCode = entity.getAddrCode();
        if (addrCode != null) {
            stmt.bindString(3, addrCode);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getDeviceType());
        stmt.bindLong(6, entity.getGatewayId());
        stmt.bindLong(7, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getParentId());
        stmt.bindLong(10, entity.getProductId());
 
        String roomKey = entity.getRoomKey();
        if (roomKey != null) {
            stmt.bindString(11, roomKey);
        }
        stmt.bindLong(12, entity.getStatus());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GatewayDeviceResult entity) {
        // Same bindings as the DatabaseStatement version, for Android's SQLiteStatement; change
        // the two together.
        stmt.clearBindings();
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(1, tid);
        }
        stmt.bindLong(2, entity.getAccessTime());
 
        String addrCode = entity.getAddrCode();
        if (addrCode != null) {
            stmt.bindString(3, addrCode);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getDeviceType());
        stmt.bindLong(6, entity.getGatewayId());
        stmt.bindLong(7, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        stmt.bindLong(9, entity.getParentId());
        stmt.bindLong(10, entity.getProductId());
 
        String roomKey = entity.getRoomKey();
        if (roomKey != null) {
            stmt.bindString(11, roomKey);
        }
        stmt.bindLong(12, entity.getStatus());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets one row hold
        // columns for several entities.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GatewayDeviceResult readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading. Primitive columns are read
        // directly because they are declared NOT NULL.
        GatewayDeviceResult entity = new GatewayDeviceResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tid
            cursor.getLong(offset + 1), // accessTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // addrCode
            cursor.getLong(offset + 3), // createTime
            cursor.getInt(offset + 4), // deviceType
            cursor.getInt(offset + 5), // gatewayId
            cursor.getInt(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.getInt(offset + 8), // parentId
            cursor.getInt(offset + 9), // productId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // roomKey
            cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GatewayDeviceResult entity, int offset) {
        // Overwrites every field of an existing object in place from the row, keeping the object's
        // identity, as a refresh needs.
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccessTime(cursor.getLong(offset + 1));
        entity.setAddrCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setDeviceType(cursor.getInt(offset + 4));
        entity.setGatewayId(cursor.getInt(offset + 5));
        entity.setId(cursor.getInt(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentId(cursor.getInt(offset + 8));
        entity.setProductId(cursor.getInt(offset + 9));
        entity.setRoomKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GatewayDeviceResult entity, long rowId) {
        // Copies SQLite's new row id into tid so the entity can later be updated or deleted by
        // key. The id is also returned so it can be used as the entity's key.
        entity.setTid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GatewayDeviceResult entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GatewayDeviceResult entity) {
        // A null tid means the entity has no row yet. Unlike getKey, this reads the entity without
        // a null check.
        return entity.getTid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
    
}

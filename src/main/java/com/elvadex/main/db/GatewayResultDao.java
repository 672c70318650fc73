/*
 * Maps GatewayResult objects to rows of the GATEWAY_RESULT SQLite table through greenDAO's
 * AbstractDao hooks, which the library calls when it inserts, updates and loads entities. The
 * Properties ordinals, the column order in createTable, the bind indexes in both bindValues
 * overloads and the cursor offsets in both readEntity methods all describe the same fourteen
 * columns in the same order. Adding or moving a column therefore means changing every one of them.
 * The Long tid field is the primary key and is stored in the "_id" column, while the int id field
 * is an ordinary NOT NULL column. After an insert, updateKeyAfterInsert writes the new row id back
 * into tid, so hasKey becomes true for that entity.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.main.entity.GatewayResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GATEWAY_RESULT".
*/
public class GatewayResultDao extends AbstractDao<GatewayResult, Long> {

    /**
     * The table name matches the literal used in createTable and dropTable. Those methods repeat
     * the string rather than reading this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "GATEWAY_RESULT";

    /**
     * Properties of entity GatewayResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the zero-based column position, so Tid at ordinal 0 is bound at
         * index 1 and read at offset + 0. Only Tid is flagged as the key, and it maps to "_id",
         * not to "ID".
         */
        public final static Property Tid = new Property(0, Long.class, "tid", true, "_id");
        /**
         * The int id is separate from the key. It is stored in the "ID" column, which is NOT NULL
         * but carries no uniqueness constraint.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property Wg = new Property(3, String.class, "wg", false, "WG");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property AccessTime = new Property(5, long.class, "accessTime", false, "ACCESS_TIME");
        public final static Property ProductId = new Property(6, int.class, "productId", false, "PRODUCT_ID");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Addr = new Property(8, String.class, "addr", false, "ADDR");
        public final static Property CellId = new Property(9, int.class, "cellId", false, "CELL_ID");
        public final static Property Room = new Property(10, String.class, "room", false, "ROOM");
        public final static Property Version = new Property(11, String.class, "version", false, "VERSION");
        public final static Property TName = new Property(12, String.class, "tName", false, "T_NAME");
        public final static Property RootUserId = new Property(13, int.class, "rootUserId", false, "ROOT_USER_ID");
    }


    public GatewayResultDao(DaoConfig config) {
        super(config);
    }
    
    public GatewayResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "GATEWAY_RESULT",
        // which is a no-op on an existing table instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive Java fields map to NOT NULL columns, while String and Long fields map to
        // nullable ones. This split matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"GATEWAY_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tid
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"MAC\" TEXT," + // 2: mac
                "\"WG\" TEXT," + // 3: wg
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"ACCESS_TIME\" INTEGER NOT NULL ," + // 5: accessTime
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 6: productId
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"ADDR\" TEXT," + // 8: addr
                "\"CELL_ID\" INTEGER NOT NULL ," + // 9: cellId
                "\"ROOM\" TEXT," + // 10: room
                "\"VERSION\" TEXT," + // 11: version
                "\"T_NAME\" TEXT," + // 12: tName
                "\"ROOT_USER_ID\" INTEGER NOT NULL );"); // 13: rootUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "GATEWAY_RESULT", which tolerates a
        // table that is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GATEWAY_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GatewayResult entity) {
        // A prepared statement may be reused, so it is cleared first. Otherwise a field that is
        // null now, and so skipped below, would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long tid = entity.getTid();
        // A null tid leaves "_id" unbound, which means NULL, so an insert receives a fresh row id
        // from SQLite. A non-null tid writes that exact id.
        if (tid != null) {
            stmt.bindLong(1, tid);
        }
        // Bind indexes are one-based and equal the Property ordinal plus one. For example, mac has
        // ordinal 2 and is bound at index 3.
        stmt.bindLong(2, entity.getId());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String wg = entity.getWg();
        if (wg != null) {
            stmt.bindString(4, wg);
        }
        // Primitive fields are bound unconditionally, so a field that was never set is stored as 0
        // rather than NULL.
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getAccessTime());
        stmt.bindLong(7, entity.getProductId());
        stmt.bindLong(8, entity.getStatus());
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(9, addr);
        }
        stmt.bindLong(10, entity.getCellId());
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(11, room);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(12, version);
        }
 
        String tName = entity.getTName();
        if (tName != null) {
            stmt.bindString(13, tName);
        }
        stmt.bindLong(14, entity.getRootUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GatewayResult entity) {
        // This overload makes the same bindings as the DatabaseStatement version, but against
        // Android's SQLiteStatement directly. The two must keep the same index order and null
        // handling.
        stmt.clearBindings();
 
        Long tid = entity.getTid();
        if (tid != null) {
            stmt.bindLong(1, tid);
        }
        stmt.bindLong(2, entity.getId());
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String wg = entity.getWg();
        if (wg != null) {
            stmt.bindString(4, wg);
        }
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getAccessTime());
        stmt.bindLong(7, entity.getProductId());
        stmt.bindLong(8, entity.getStatus());
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(9, addr);
        }
        stmt.bindLong(10, entity.getCellId());
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(11, room);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(12, version);
        }
 
        String tName = entity.getTName();
        if (tName != null) {
            stmt.bindString(13, tName);
        }
        stmt.bindLong(14, entity.getRootUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity, at offset + 0. isNull is checked first so
        // that a NULL key becomes a null Long rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GatewayResult readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and each field is read at
        // offset plus its ordinal. With offset 3, for example, mac is read from index 5. Nullable
        // columns go through isNull, while NOT NULL columns are read directly.
        GatewayResult entity = new GatewayResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tid
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // wg
            cursor.getLong(offset + 4), // createTime
            cursor.getLong(offset + 5), // accessTime
            cursor.getInt(offset + 6), // productId
            cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addr
            cursor.getInt(offset + 9), // cellId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // room
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // version
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tName
            cursor.getInt(offset + 13) // rootUserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GatewayResult entity, int offset) {
        // Fills an existing instance instead of allocating a new one, using the same offsets and
        // null rules as the readEntity above.
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setAccessTime(cursor.getLong(offset + 5));
        entity.setProductId(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setAddr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCellId(cursor.getInt(offset + 9));
        entity.setRoom(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRootUserId(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GatewayResult entity, long rowId) {
        // rowId is the value SQLite assigned to "_id", since an INTEGER PRIMARY KEY column holds
        // the rowid. Storing it in tid makes the in-memory entity match its row.
        entity.setTid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GatewayResult entity) {
        // Returns null both for a null entity and for one whose tid has not been set by an insert,
        // a load or a caller.
        if(entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GatewayResult entity) {
        // A key exists exactly when tid is non-null, which is the same condition bindValues uses
        // to decide whether to bind "_id".
        return entity.getTid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns the constant true, which marks GatewayResult as updateable for AbstractDao.
        return true;
    }
    
}

/*
 * Maps DeviceUserInfo objects to rows of DEVICE_USER_INFO, a table with four columns: id,
 * userName, gwid and status. The two bindValues methods write an entity into a statement in column
 * order. The two readEntity methods read a cursor row back, either into a new object or into an
 * existing one. All four use the column positions fixed in Properties. The table declares no
 * primary key, so readKey, getKey and updateKeyAfterInsert return null and hasKey returns false.
 */
package com.elvadex.health.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.health.entity.DeviceUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_USER_INFO".
*/
public class DeviceUserInfoDao extends AbstractDao<DeviceUserInfo, Void> {

    public static final String TABLENAME = "DEVICE_USER_INFO";

    /**
     * Properties of entity DeviceUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column order in createTable. bindValues binds at ordinal + 1
         * and readEntity reads at offset + ordinal, so a column change must update all of them
         * together.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Gwid = new Property(2, int.class, "gwid", false, "GWID");
        public final static Property Status = new Property(3, boolean.class, "status", false, "STATUS");
    }


    public DeviceUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_USER_INFO\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"GWID\" INTEGER NOT NULL ," + // 2: gwid
                "\"STATUS\" INTEGER NOT NULL );"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceUserInfo entity) {
        // Statements are reused, so old bindings are cleared first. A null userName then leaves
        // slot 2 unbound and stored as NULL, instead of keeping the previous entity's name.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        stmt.bindLong(3, entity.getGwid());
        // true is stored as 1 and false as 0. readEntity maps any non-zero value back to true.
        stmt.bindLong(4, entity.getStatus() ? 1L: 0L);
    }

    /**
     * Same binding for the Android SQLiteStatement type; keep both overloads in step when columns
     * change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceUserInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        stmt.bindLong(3, entity.getGwid());
        stmt.bindLong(4, entity.getStatus() ? 1L: 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DeviceUserInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. For example, with offset 0, gwid comes
        // from column 2.
        DeviceUserInfo entity = new DeviceUserInfo( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.getInt(offset + 2), // gwid
            cursor.getShort(offset + 3) != 0 // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceUserInfo entity, int offset) {
        // Refills an existing entity in place, with the same column mapping as the constructor
        // path above.
        entity.setId(cursor.getInt(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGwid(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DeviceUserInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(DeviceUserInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(DeviceUserInfo entity) {
        // Reports that no entity has a key, matching getKey's null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

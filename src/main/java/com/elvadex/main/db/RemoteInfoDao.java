/*
 * Maps RemoteInfo objects to and from rows of the REMOTE_INFO SQLite table, as a greenDAO
 * AbstractDao whose key type is Void. Of its eight columns, ID, GWID and DEVICE_TYPE are required
 * integers and the other five are nullable TEXT. bindValues writes fields to 1-based statement
 * parameters, and readEntity reads 0-based cursor columns from an offset. Both follow the ordinals
 * in Properties. With no primary key, the key hooks return null or false.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.remote.bean.RemoteInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REMOTE_INFO".
 */
public class RemoteInfoDao extends AbstractDao<RemoteInfo, Void> {

    public static final String TABLENAME = "REMOTE_INFO";

    /**
     * Properties of entity RemoteInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset and is one less than the bind index. For example,
         * DeviceType is ordinal 6, so it is read at offset + 6 and bound at index 7.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Gwid = new Property(1, int.class, "gwid", false, "GWID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Modelno = new Property(3, String.class, "modelno", false, "MODELNO");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Brand = new Property(5, String.class, "brand", false, "BRAND");
        public final static Property DeviceType = new Property(6, int.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property Logo = new Property(7, String.class, "logo", false, "LOGO");
    }


    public RemoteInfoDao(DaoConfig config) {
        super(config);
    }

    public RemoteInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is PRIMARY KEY or UNIQUE, so duplicate ID values are accepted. DEVICE_TYPE is
        // NOT NULL even though it sits between text columns.
        db.execSQL("CREATE TABLE " + constraint + "\"REMOTE_INFO\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"GWID\" INTEGER NOT NULL ," + // 1: gwid
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"MODELNO\" TEXT," + // 3: modelno
                "\"NAME\" TEXT," + // 4: name
                "\"BRAND\" TEXT," + // 5: brand
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 6: deviceType
                "\"LOGO\" TEXT);"); // 7: logo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMOTE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RemoteInfo entity) {
        // Resetting every parameter to NULL means a null string from this entity cannot inherit a
        // value left by an earlier use of the statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGwid());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String modelno = entity.getModelno();
        if (modelno != null) {
            stmt.bindString(4, modelno);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
        // deviceType is bound unconditionally because its column is NOT NULL and its getter feeds
        // bindLong. It takes position 7, before logo, to keep column order.
        stmt.bindLong(7, entity.getDeviceType());
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(8, logo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RemoteInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGwid());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        String modelno = entity.getModelno();
        if (modelno != null) {
            stmt.bindString(4, modelno);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
        stmt.bindLong(7, entity.getDeviceType());
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(8, logo);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public RemoteInfo readEntity(Cursor cursor, int offset) {
        RemoteInfo entity = new RemoteInfo(
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // gwid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modelno
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brand
            cursor.getInt(offset + 6), // deviceType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // logo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RemoteInfo entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setGwid(cursor.getInt(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModelno(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrand(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceType(cursor.getInt(offset + 6));
        entity.setLogo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(RemoteInfo entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(RemoteInfo entity) {
        return null;
    }
    
    @Override
    public boolean hasKey(RemoteInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

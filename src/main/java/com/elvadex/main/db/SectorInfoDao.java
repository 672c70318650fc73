/*
 * Maps SectorInfo objects to the fourteen-column SECTOR_INFO table for greenDAO. createTable and
 * dropTable manage the schema, both bindValues overloads write an entity's stored fields into an
 * insert statement, and both readEntity overloads rebuild an entity from a cursor row. Four places
 * list the columns in the same order: the Property ordinals, the CREATE TABLE text, the bind
 * indexes and the cursor offsets. Adding or reordering a column means changing all four, plus the
 * SectorInfo constructor that readEntity calls positionally. With no key column, getKey, hasKey
 * and readKey report that no key exists, so rows are found only through queries on the Properties.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.main.entity.SectorInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SECTOR_INFO".
 * The defence areas (sectors) of the gateways; rows have no key and are replaced as a whole.
 * Display fields of SectorInfo (imgRes, textColorRes, roomName, deviceType) are not stored.
*/
public class SectorInfoDao extends AbstractDao<SectorInfo, Void> {

    public static final String TABLENAME = "SECTOR_INFO";

    /**
     * Properties of entity SectorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 13 without gaps. A column with ordinal n is bound at index n + 1
         * and read at offset + n; for example, Name at ordinal 12 is bound at 13 and read at
         * offset + 12. The false flag marks each column as not being a primary key.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property DType = new Property(1, int.class, "dType", false, "D_TYPE");
        public final static Property ProductId = new Property(2, int.class, "productId", false, "PRODUCT_ID");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property CameraId = new Property(4, String.class, "cameraId", false, "CAMERA_ID");
        public final static Property Linkage = new Property(5, String.class, "linkage", false, "LINKAGE");
        public final static Property Gwid = new Property(6, int.class, "gwid", false, "GWID");
        public final static Property SectorType = new Property(7, int.class, "sectorType", false, "SECTOR_TYPE");
        public final static Property Code = new Property(8, String.class, "code", false, "CODE");
        public final static Property Room = new Property(9, String.class, "room", false, "ROOM");
        public final static Property Did = new Property(10, int.class, "did", false, "DID");
        public final static Property Sync = new Property(11, int.class, "sync", false, "SYNC");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(13, int.class, "parentId", false, "PARENT_ID");
    }


    public SectorInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SectorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, which makes
        // repeated calls harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ten int fields become INTEGER NOT NULL columns. The four String fields (cameraId,
        // linkage, code, room and name minus one, i.e. cameraId, linkage, code and name, with room
        // also TEXT) are the only nullable columns.
        db.execSQL("CREATE TABLE " + constraint + "\"SECTOR_INFO\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"D_TYPE\" INTEGER NOT NULL ," + // 1: dType
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"STATE\" INTEGER NOT NULL ," + // 3: state
                "\"CAMERA_ID\" TEXT," + // 4: cameraId
                "\"LINKAGE\" TEXT," + // 5: linkage
                "\"GWID\" INTEGER NOT NULL ," + // 6: gwid
                "\"SECTOR_TYPE\" INTEGER NOT NULL ," + // 7: sectorType
                "\"CODE\" TEXT," + // 8: code
                "\"ROOM\" TEXT," + // 9: room
                "\"DID\" INTEGER NOT NULL ," + // 10: did
                "\"SYNC\" INTEGER NOT NULL ," + // 11: sync
                "\"NAME\" TEXT," + // 12: name
                "\"PARENT_ID\" INTEGER NOT NULL );"); // 13: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, the DROP fails if the table is absent; with true it is silently
        // skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTOR_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SectorInfo entity) {
        // The statement is reused between inserts. Clearing first means any String left unbound
        // below becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Ints are widened to long for bindLong and narrowed back by getInt in readEntity, so any
        // int value round-trips unchanged.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getDType());
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getState());
 
        // Each nullable String is bound only when non-null. Skipping the bind leaves the index
        // cleared, which stores SQL NULL; the isNull checks in readEntity then restore null.
        String cameraId = entity.getCameraId();
        if (cameraId != null) {
            stmt.bindString(5, cameraId);
        }
 
        String linkage = entity.getLinkage();
        if (linkage != null) {
            stmt.bindString(6, linkage);
        }
        stmt.bindLong(7, entity.getGwid());
        stmt.bindLong(8, entity.getSectorType());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(9, code);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(10, room);
        }
        stmt.bindLong(11, entity.getDid());
        stmt.bindLong(12, entity.getSync());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        // parentId is the last column, at index 14, matching ordinal 13 in Properties and offset +
        // 13 in readEntity.
        stmt.bindLong(14, entity.getParentId());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload above does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SectorInfo entity) {
        // This overload must keep the same index-to-field mapping as the DatabaseStatement
        // overload, so any edit to one has to be copied into the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getDType());
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getState());
 
        String cameraId = entity.getCameraId();
        if (cameraId != null) {
            stmt.bindString(5, cameraId);
        }
 
        String linkage = entity.getLinkage();
        if (linkage != null) {
            stmt.bindString(6, linkage);
        }
        stmt.bindLong(7, entity.getGwid());
        stmt.bindLong(8, entity.getSectorType());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(9, code);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(10, room);
        }
        stmt.bindLong(11, entity.getDid());
        stmt.bindLong(12, entity.getSync());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getParentId());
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
    public SectorInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order to the SectorInfo constructor, so this call
        // depends on that constructor's parameter order. offset is where the entity's first column
        // sits in the cursor; when it is 0, parentId is read from column 13.
        SectorInfo entity = new SectorInfo( //
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // dType
            cursor.getInt(offset + 2), // productId
            cursor.getInt(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cameraId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // linkage
            cursor.getInt(offset + 6), // gwid
            cursor.getInt(offset + 7), // sectorType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // code
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // room
            cursor.getInt(offset + 10), // did
            cursor.getInt(offset + 11), // sync
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.getInt(offset + 13) // parentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SectorInfo entity, int offset) {
        // Sets the same fourteen fields in place on an existing entity with identical offsets, so
        // it must change together with the constructor form above.
        entity.setId(cursor.getInt(offset + 0));
        entity.setDType(cursor.getInt(offset + 1));
        entity.setProductId(cursor.getInt(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setCameraId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGwid(cursor.getInt(offset + 6));
        entity.setSectorType(cursor.getInt(offset + 7));
        entity.setCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRoom(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDid(cursor.getInt(offset + 10));
        entity.setSync(cursor.getInt(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setParentId(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(SectorInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SectorInfo entity) {
        // Returning null here and false from hasKey means rows cannot be fetched by key; a lookup
        // has to use the Properties, such as Gwid.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SectorInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

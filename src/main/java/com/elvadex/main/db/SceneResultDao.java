/*
 * Maps SceneResult objects to the SCENE_RESULT table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads turn an entity into insert parameters, and the
 * two readEntity overloads turn a cursor row back into an entity. The column order in createTable,
 * the Property ordinals, the bind indexes and the cursor offsets all describe the same eight
 * columns, so a change to one must be made in all of them. Since there is no key column, rows can
 * only be selected by filtering on the Properties.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.main.entity.SceneResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SCENE_RESULT".
 * The scene profiles of the gateways; rows have no key and are replaced as a whole.
*/
public class SceneResultDao extends AbstractDao<SceneResult, Void> {

    public static final String TABLENAME = "SCENE_RESULT";

    /**
     * Properties of entity SceneResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable. bindValues binds a column at
         * ordinal plus one and readEntity reads it at offset plus ordinal; for example, ProfileKey
         * at ordinal 2 is bound at index 3 and read at offset + 2. The false argument marks the
         * column as not being a primary key.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property GatewayId = new Property(1, int.class, "gatewayId", false, "GATEWAY_ID");
        public final static Property ProfileKey = new Property(2, String.class, "profileKey", false, "PROFILE_KEY");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Profile = new Property(4, String.class, "profile", false, "PROFILE");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property AccessTime = new Property(6, long.class, "accessTime", false, "ACCESS_TIME");
        public final static Property Creator = new Property(7, int.class, "creator", false, "CREATOR");
    }


    public SceneResultDao(DaoConfig config) {
        super(config);
    }
    
    public SceneResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already holds the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become INTEGER NOT NULL and the two String fields become nullable TEXT.
        // SQLite's 64-bit INTEGER holds the long time values in full.
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_RESULT\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"GATEWAY_ID\" INTEGER NOT NULL ," + // 1: gatewayId
                "\"PROFILE_KEY\" TEXT," + // 2: profileKey
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"PROFILE\" TEXT," + // 4: profile
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"ACCESS_TIME\" INTEGER NOT NULL ," + // 6: accessTime
                "\"CREATOR\" INTEGER NOT NULL );"); // 7: creator
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_RESULT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneResult entity) {
        // Statements are reused between inserts. Clearing them first makes any index left unbound
        // below store NULL, rather than a value left over from the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGatewayId());
 
        // A null profileKey leaves index 3 unbound, so the row stores SQL NULL, and readEntity's
        // isNull check turns that back into null.
        String profileKey = entity.getProfileKey();
        if (profileKey != null) {
            stmt.bindString(3, profileKey);
        }
        stmt.bindLong(4, entity.getType());
 
        String profile = entity.getProfile();
        if (profile != null) {
            stmt.bindString(5, profile);
        }
        // The times are bound unchanged, with no unit conversion, so readEntity returns exactly
        // the long values that were stored.
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getAccessTime());
        stmt.bindLong(8, entity.getCreator());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload above does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneResult entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGatewayId());
 
        String profileKey = entity.getProfileKey();
        if (profileKey != null) {
            stmt.bindString(3, profileKey);
        }
        stmt.bindLong(4, entity.getType());
 
        String profile = entity.getProfile();
        if (profile != null) {
            stmt.bindString(5, profile);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getAccessTime());
        stmt.bindLong(8, entity.getCreator());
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
    public SceneResult readEntity(Cursor cursor, int offset) {
        // The int and long columns are read without isNull checks because the table declares them
        // NOT NULL; only the two TEXT columns can come back as null.
        SceneResult entity = new SceneResult( //
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // gatewayId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // profileKey
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // profile
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // accessTime
            cursor.getInt(offset + 7) // creator
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SceneResult entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form, so
        // the two readEntity overloads must stay in step.
        entity.setId(cursor.getInt(offset + 0));
        entity.setGatewayId(cursor.getInt(offset + 1));
        entity.setProfileKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setProfile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setAccessTime(cursor.getLong(offset + 6));
        entity.setCreator(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(SceneResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SceneResult entity) {
        // Because this returns null and hasKey returns false, the DAO has no key by which to look
        // up or tell apart rows holding equal values.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SceneResult entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

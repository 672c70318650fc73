/*
 * Maps MyAirInfo objects to rows of the MY_AIR_INFO SQLite table through greenDAO's AbstractDao
 * hooks. The table has seventeen columns and no primary key: id and gwid are NOT NULL integers,
 * and the other fifteen fields are nullable text. The Properties ordinals, the column order in
 * createTable, the bind indexes in both bindValues overloads and the cursor offsets in both
 * readEntity methods must all agree, so changing one column means editing each of those places.
 * Because there is no key column, the key type is Void. readKey, getKey and updateKeyAfterInsert
 * return null, and hasKey returns false.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.remote.bean.MyAirInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_AIR_INFO".
*/
public class MyAirInfoDao extends AbstractDao<MyAirInfo, Void> {

    /**
     * The table name matches the literal repeated in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "MY_AIR_INFO";

    /**
     * Properties of entity MyAirInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 16 and give each column's position in the row. No Property passes
         * true for the primary-key flag, including Id, so the "ID" column is plain data here.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        /**
         * Gwid is the second and last int column, read at offset + 1 and bound at index 2.
         */
        public final static Property Gwid = new Property(1, int.class, "gwid", false, "GWID");
        /**
         * Every Property from ordinal 2 onward is a String. Its value is stored as TEXT exactly as
         * given, and this class does no parsing or checking of it.
         */
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        public final static Property Opens = new Property(4, String.class, "opens", false, "OPENS");
        public final static Property Closes = new Property(5, String.class, "closes", false, "CLOSES");
        public final static Property Winds = new Property(6, String.class, "winds", false, "WINDS");
        public final static Property Dewetting = new Property(7, String.class, "dewetting", false, "DEWETTING");
        public final static Property Colds = new Property(8, String.class, "colds", false, "COLDS");
        public final static Property Hots = new Property(9, String.class, "hots", false, "HOTS");
        public final static Property Autos = new Property(10, String.class, "autos", false, "AUTOS");
        public final static Property Lows = new Property(11, String.class, "lows", false, "LOWS");
        public final static Property Middles = new Property(12, String.class, "middles", false, "MIDDLES");
        public final static Property Highs = new Property(13, String.class, "highs", false, "HIGHS");
        /**
         * Bz1 to Bz3 take the last three positions, ordinals 14 to 16. They are therefore bound at
         * indexes 15 to 17 and read at offset + 14 to offset + 16.
         */
        public final static Property Bz1 = new Property(14, String.class, "bz1", false, "BZ1");
        public final static Property Bz2 = new Property(15, String.class, "bz2", false, "BZ2");
        public final static Property Bz3 = new Property(16, String.class, "bz3", false, "BZ3");
    }


    public MyAirInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MyAirInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MY_AIR_INFO", so
        // running it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY clause appears, so each row has only SQLite's implicit rowid, which this
        // class never reads. Nothing in this schema prevents two rows with the same ID and GWID.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_AIR_INFO\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"GWID\" INTEGER NOT NULL ," + // 1: gwid
                "\"NAME\" TEXT," + // 2: name
                "\"BRAND\" TEXT," + // 3: brand
                "\"OPENS\" TEXT," + // 4: opens
                "\"CLOSES\" TEXT," + // 5: closes
                "\"WINDS\" TEXT," + // 6: winds
                "\"DEWETTING\" TEXT," + // 7: dewetting
                "\"COLDS\" TEXT," + // 8: colds
                "\"HOTS\" TEXT," + // 9: hots
                "\"AUTOS\" TEXT," + // 10: autos
                "\"LOWS\" TEXT," + // 11: lows
                "\"MIDDLES\" TEXT," + // 12: middles
                "\"HIGHS\" TEXT," + // 13: highs
                "\"BZ1\" TEXT," + // 14: bz1
                "\"BZ2\" TEXT," + // 15: bz2
                "\"BZ3\" TEXT);"); // 16: bz3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "MY_AIR_INFO", which succeeds when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_AIR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyAirInfo entity) {
        // Clearing comes first because a skipped null field must end up NULL. Without it, a reused
        // statement would still hold the value bound for the previous entity at that index.
        stmt.clearBindings();
        // id and gwid are primitive ints and are bound without a check, so an unset value is
        // written as 0 rather than NULL.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGwid());
 
        // Each text field is bound only when it is non-null. A skipped index stays NULL after
        // clearBindings, and readEntity turns that NULL back into null, so null fields survive a
        // round trip.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // Indexes are the Property ordinal plus one. brand has ordinal 3 and goes to index 4, and
        // the pattern continues up to bz3, which has ordinal 16 and index 17.
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String opens = entity.getOpens();
        if (opens != null) {
            stmt.bindString(5, opens);
        }
 
        String closes = entity.getCloses();
        if (closes != null) {
            stmt.bindString(6, closes);
        }
 
        String winds = entity.getWinds();
        if (winds != null) {
            stmt.bindString(7, winds);
        }
 
        String dewetting = entity.getDewetting();
        if (dewetting != null) {
            stmt.bindString(8, dewetting);
        }
 
        String colds = entity.getColds();
        if (colds != null) {
            stmt.bindString(9, colds);
        }
 
        String hots = entity.getHots();
        if (hots != null) {
            stmt.bindString(10, hots);
        }
 
        String autos = entity.getAutos();
        if (autos != null) {
            stmt.bindString(11, autos);
        }
 
        String lows = entity.getLows();
        if (lows != null) {
            stmt.bindString(12, lows);
        }
 
        String middles = entity.getMiddles();
        if (middles != null) {
            stmt.bindString(13, middles);
        }
 
        String highs = entity.getHighs();
        if (highs != null) {
            stmt.bindString(14, highs);
        }
 
        String bz1 = entity.getBz1();
        if (bz1 != null) {
            stmt.bindString(15, bz1);
        }
 
        String bz2 = entity.getBz2();
        if (bz2 != null) {
            stmt.bindString(16, bz2);
        }
 
        String bz3 = entity.getBz3();
        if (bz3 != null) {
            stmt.bindString(17, bz3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyAirInfo entity) {
        // This mirrors the DatabaseStatement overload for Android's SQLiteStatement. The index
        // order and null checks must stay identical in both, or the two paths would write
        // different rows.
        stmt.clearBindings();
        // Same unconditional binding of the two int columns at indexes 1 and 2 as in the other
        // overload.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGwid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String opens = entity.getOpens();
        if (opens != null) {
            stmt.bindString(5, opens);
        }
 
        String closes = entity.getCloses();
        if (closes != null) {
            stmt.bindString(6, closes);
        }
 
        String winds = entity.getWinds();
        if (winds != null) {
            stmt.bindString(7, winds);
        }
 
        String dewetting = entity.getDewetting();
        if (dewetting != null) {
            stmt.bindString(8, dewetting);
        }
 
        String colds = entity.getColds();
        if (colds != null) {
            stmt.bindString(9, colds);
        }
 
        String hots = entity.getHots();
        if (hots != null) {
            stmt.bindString(10, hots);
        }
 
        String autos = entity.getAutos();
        if (autos != null) {
            stmt.bindString(11, autos);
        }
 
        String lows = entity.getLows();
        if (lows != null) {
            stmt.bindString(12, lows);
        }
 
        String middles = entity.getMiddles();
        if (middles != null) {
            stmt.bindString(13, middles);
        }
 
        String highs = entity.getHighs();
        if (highs != null) {
            stmt.bindString(14, highs);
        }
 
        String bz1 = entity.getBz1();
        if (bz1 != null) {
            stmt.bindString(15, bz1);
        }
 
        String bz2 = entity.getBz2();
        if (bz2 != null) {
            stmt.bindString(16, bz2);
        }
 
        String bz3 = entity.getBz3();
        if (bz3 != null) {
            stmt.bindString(17, bz3);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read. This method returns null for every row, so
        // loaded entities carry no key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MyAirInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin, and each field is read at
        // offset plus its ordinal. With offset 0 the seventeen columns map one to one onto the
        // constructor arguments, while with offset 5, bz3 would be read from index 21. The two int
        // columns are read without isNull because the schema declares them NOT NULL.
        MyAirInfo entity = new MyAirInfo( //
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // gwid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // opens
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // closes
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // winds
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dewetting
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // colds
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hots
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // autos
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lows
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // middles
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // highs
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bz1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // bz2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // bz3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAirInfo entity, int offset) {
        // Refills a caller-supplied instance rather than allocating one, using the same offsets
        // and null handling as the readEntity above. Every field is overwritten, including with
        // null where the column is NULL.
        entity.setId(cursor.getInt(offset + 0));
        entity.setGwid(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpens(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCloses(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWinds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDewetting(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColds(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHots(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAutos(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLows(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMiddles(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHighs(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBz1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBz2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBz3(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MyAirInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MyAirInfo entity) {
        // Returns null whatever entity is passed, consistent with readKey and with
        // updateKeyAfterInsert ignoring rowId.
        return null;
    }

    @Override
    public boolean hasKey(MyAirInfo entity) {
        // Returns false for every entity, including one just inserted, because no field serves as
        // a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns the constant true, which marks MyAirInfo as updateable for AbstractDao.
        return true;
    }
    
}

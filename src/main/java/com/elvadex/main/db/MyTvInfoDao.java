/*
 * Maps MyTvInfo objects to and from rows of the MY_TV_INFO SQLite table, as a greenDAO AbstractDao
 * whose key type is Void. The table has 22 columns: two required integers, ID and GWID, followed
 * by twenty nullable TEXT columns. Writes go through bindValues, which fills 1-based statement
 * parameters. Reads go through readEntity, which takes 0-based cursor columns starting at a given
 * offset. Both follow the ordinals in Properties. The table has no primary key, so every key hook
 * returns null or false and rows are identified only by querying their columns.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.remote.bean.MyTvInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_TV_INFO".
 */
public class MyTvInfoDao extends AbstractDao<MyTvInfo, Void> {

    /**
     * The same table name is written out again inside the SQL of createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "MY_TV_INFO";

    /**
     * Properties of entity MyTvInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column's 0-based position, which is both the
         * offset readEntity adds and one less than the bindValues parameter index. For example,
         * InputFar is ordinal 5: it is read at offset + 5 and bound at index 6. The false argument
         * means no property is a primary key.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Gwid = new Property(1, int.class, "gwid", false, "GWID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        public final static Property Power = new Property(4, String.class, "power", false, "POWER");
        public final static Property InputFar = new Property(5, String.class, "inputFar", false, "INPUT_FAR");
        public final static Property CMenu = new Property(6, String.class, "cMenu", false, "C_MENU");
        public final static Property CBack = new Property(7, String.class, "cBack", false, "C_BACK");
        public final static Property CMain = new Property(8, String.class, "cMain", false, "C_MAIN");
        public final static Property CMute = new Property(9, String.class, "cMute", false, "C_MUTE");
        public final static Property VolumePlus = new Property(10, String.class, "volumePlus", false, "VOLUME_PLUS");
        public final static Property VolumeReduce = new Property(11, String.class, "volumeReduce", false, "VOLUME_REDUCE");
        public final static Property ChannelPlus = new Property(12, String.class, "channelPlus", false, "CHANNEL_PLUS");
        public final static Property ChannelReduce = new Property(13, String.class, "channelReduce", false, "CHANNEL_REDUCE");
        public final static Property CUp = new Property(14, String.class, "cUp", false, "C_UP");
        public final static Property CDown = new Property(15, String.class, "cDown", false, "C_DOWN");
        public final static Property CLeft = new Property(16, String.class, "cLeft", false, "C_LEFT");
        public final static Property CRight = new Property(17, String.class, "cRight", false, "C_RIGHT");
        public final static Property COk = new Property(18, String.class, "cOk", false, "C_OK");
        public final static Property Bz1 = new Property(19, String.class, "bz1", false, "BZ1");
        public final static Property Bz2 = new Property(20, String.class, "bz2", false, "BZ2");
        public final static Property Bz3 = new Property(21, String.class, "bz3", false, "BZ3");
    }


    public MyTvInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only hand their arguments to AbstractDao; the second also passes the
     * DaoSession.
     */
    public MyTvInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, SQLite raises an error if the table already exists; when it
        // is true, the statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID and GWID are NOT NULL. No column is PRIMARY KEY or UNIQUE, so the table accepts
        // several rows with the same ID and GWID. The column order here matches the ordinals in
        // Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_TV_INFO\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"GWID\" INTEGER NOT NULL ," + // 1: gwid
                "\"NAME\" TEXT," + // 2: name
                "\"BRAND\" TEXT," + // 3: brand
                "\"POWER\" TEXT," + // 4: power
                "\"INPUT_FAR\" TEXT," + // 5: inputFar
                "\"C_MENU\" TEXT," + // 6: cMenu
                "\"C_BACK\" TEXT," + // 7: cBack
                "\"C_MAIN\" TEXT," + // 8: cMain
                "\"C_MUTE\" TEXT," + // 9: cMute
                "\"VOLUME_PLUS\" TEXT," + // 10: volumePlus
                "\"VOLUME_REDUCE\" TEXT," + // 11: volumeReduce
                "\"CHANNEL_PLUS\" TEXT," + // 12: channelPlus
                "\"CHANNEL_REDUCE\" TEXT," + // 13: channelReduce
                "\"C_UP\" TEXT," + // 14: cUp
                "\"C_DOWN\" TEXT," + // 15: cDown
                "\"C_LEFT\" TEXT," + // 16: cLeft
                "\"C_RIGHT\" TEXT," + // 17: cRight
                "\"C_OK\" TEXT," + // 18: cOk
                "\"BZ1\" TEXT," + // 19: bz1
                "\"BZ2\" TEXT," + // 20: bz2
                "\"BZ3\" TEXT);"); // 21: bz3
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, SQLite raises an error if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_TV_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyTvInfo entity) {
        // Clearing first sets every parameter to NULL. If the statement was used before, any
        // string this entity leaves null would otherwise keep the previous entity's value.
        stmt.clearBindings();
        // id and gwid are declared int in Properties, so they are widened to long and bound
        // without a null check, as the NOT NULL columns require.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGwid());
 
        // A null string is skipped rather than bound. Because of clearBindings, parameter 3 then
        // stays NULL, and the column stores SQL NULL, not an empty string. The eighteen blocks
        // that follow apply the same rule to parameters 4 through 22.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String power = entity.getPower();
        if (power != null) {
            stmt.bindString(5, power);
        }
 
        String inputFar = entity.getInputFar();
        if (inputFar != null) {
            stmt.bindString(6, inputFar);
        }
 
        String cMenu = entity.getCMenu();
        if (cMenu != null) {
            stmt.bindString(7, cMenu);
        }
 
        String cBack = entity.getCBack();
        if (cBack != null) {
            stmt.bindString(8, cBack);
        }
 
        String cMain = entity.getCMain();
        if (cMain != null) {
            stmt.bindString(9, cMain);
        }
 
        String cMute = entity.getCMute();
        if (cMute != null) {
            stmt.bindString(10, cMute);
        }
 
        String volumePlus = entity.getVolumePlus();
        if (volumePlus != null) {
            stmt.bindString(11, volumePlus);
        }
 
        String volumeReduce = entity.getVolumeReduce();
        if (volumeReduce != null) {
            stmt.bindString(12, volumeReduce);
        }
 
        String channelPlus = entity.getChannelPlus();
        if (channelPlus != null) {
            stmt.bindString(13, channelPlus);
        }
 
        String channelReduce = entity.getChannelReduce();
        if (channelReduce != null) {
            stmt.bindString(14, channelReduce);
        }
 
        String cUp = entity.getCUp();
        if (cUp != null) {
            stmt.bindString(15, cUp);
        }
 
        String cDown = entity.getCDown();
        if (cDown != null) {
            stmt.bindString(16, cDown);
        }
 
        String cLeft = entity.getCLeft();
        if (cLeft != null) {
            stmt.bindString(17, cLeft);
        }
 
        String cRight = entity.getCRight();
        if (cRight != null) {
            stmt.bindString(18, cRight);
        }
 
        String cOk = entity.getCOk();
        if (cOk != null) {
            stmt.bindString(19, cOk);
        }
 
        String bz1 = entity.getBz1();
        if (bz1 != null) {
            stmt.bindString(20, bz1);
        }
 
        String bz2 = entity.getBz2();
        if (bz2 != null) {
            stmt.bindString(21, bz2);
        }
 
        String bz3 = entity.getBz3();
        if (bz3 != null) {
            stmt.bindString(22, bz3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyTvInfo entity) {
        stmt.clearBindings();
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
 
        String power = entity.getPower();
        if (power != null) {
            stmt.bindString(5, power);
        }
 
        String inputFar = entity.getInputFar();
        if (inputFar != null) {
            stmt.bindString(6, inputFar);
        }
 
        String cMenu = entity.getCMenu();
        if (cMenu != null) {
            stmt.bindString(7, cMenu);
        }
 
        String cBack = entity.getCBack();
        if (cBack != null) {
            stmt.bindString(8, cBack);
        }
 
        String cMain = entity.getCMain();
        if (cMain != null) {
            stmt.bindString(9, cMain);
        }
 
        String cMute = entity.getCMute();
        if (cMute != null) {
            stmt.bindString(10, cMute);
        }
 
        String volumePlus = entity.getVolumePlus();
        if (volumePlus != null) {
            stmt.bindString(11, volumePlus);
        }
 
        String volumeReduce = entity.getVolumeReduce();
        if (volumeReduce != null) {
            stmt.bindString(12, volumeReduce);
        }
 
        String channelPlus = entity.getChannelPlus();
        if (channelPlus != null) {
            stmt.bindString(13, channelPlus);
        }
 
        String channelReduce = entity.getChannelReduce();
        if (channelReduce != null) {
            stmt.bindString(14, channelReduce);
        }
 
        String cUp = entity.getCUp();
        if (cUp != null) {
            stmt.bindString(15, cUp);
        }
 
        String cDown = entity.getCDown();
        if (cDown != null) {
            stmt.bindString(16, cDown);
        }
 
        String cLeft = entity.getCLeft();
        if (cLeft != null) {
            stmt.bindString(17, cLeft);
        }
 
        String cRight = entity.getCRight();
        if (cRight != null) {
            stmt.bindString(18, cRight);
        }
 
        String cOk = entity.getCOk();
        if (cOk != null) {
            stmt.bindString(19, cOk);
        }
 
        String bz1 = entity.getBz1();
        if (bz1 != null) {
            stmt.bindString(20, bz1);
        }
 
        String bz2 = entity.getBz2();
        if (bz2 != null) {
            stmt.bindString(21, bz2);
        }
 
        String bz3 = entity.getBz3();
        if (bz3 != null) {
            stmt.bindString(22, bz3);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public MyTvInfo readEntity(Cursor cursor, int offset) {
        // The constructor receives id, gwid and then the twenty strings in column order, so its
        // parameter order must match the table's.
        MyTvInfo entity = new MyTvInfo(
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // gwid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // power
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // inputFar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cMenu
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cBack
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cMain
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cMute
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // volumePlus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // volumeReduce
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // channelPlus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // channelReduce
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cUp
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cDown
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cLeft
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cRight
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cOk
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bz1
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bz2
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // bz3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyTvInfo entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setGwid(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPower(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInputFar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCMenu(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCBack(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCMain(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCMute(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVolumePlus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVolumeReduce(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChannelPlus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChannelReduce(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCUp(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCDown(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCLeft(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCRight(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCOk(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBz1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBz2(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBz3(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(MyTvInfo entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(MyTvInfo entity) {
        return null;
    }
    
    @Override
    public boolean hasKey(MyTvInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

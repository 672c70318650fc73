/*
 * Maps FzdDeviceInfo objects to rows of the SQLite table FZD_DEVICE_INFO for the greenDAO
 * AbstractDao base, which drives inserts, loads and updates through the overrides here. Properties
 * fixes each field's ordinal, Java type and column name, and createTable lays out the columns in
 * that same order. The two bindValues overloads write an entity's fields into statement slots
 * numbered ordinal plus one, and the two readEntity methods read cursor columns at offset plus
 * ordinal. All of these depend on one shared column order, so a column added, removed or moved
 * must be changed in Properties, createTable, both bindValues and both readEntity methods
 * together. After an insert, updateKeyAfterInsert writes the key SQLite assigned back into the
 * object.
 */
package com.elvadex.main.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FZD_DEVICE_INFO".
*/
public class FzdDeviceInfoDao extends AbstractDao<FzdDeviceInfo, Long> {

    /**
     * Table name as stored in SQLite; createTable and dropTable spell the same name in double
     * quotes, so a rename must touch all three places.
     */
    public static final String TABLENAME = "FZD_DEVICE_INFO";

    /**
     * Properties of entity FzdDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, the Java type, the field name, a primary-key flag and
         * the column name. The ordinal is the column's position in createTable and in the cursor
         * block that readEntity reads, so Id at 0 is read from offset + 0 and bound to slot 1.
         * Only Id is flagged as primary key, and its column is _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals must run without gaps from 0 to 66, giving 67 columns. Every later entry counts
         * on this, so inserting a Property here would shift every position below it in all the
         * methods of this DAO.
         */
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property PWD = new Property(2, String.class, "PWD", false, "PWD");
        public final static Property SIM = new Property(3, String.class, "SIM", false, "SIM");
        public final static Property MID = new Property(4, String.class, "MID", false, "MID");
        public final static Property FAC = new Property(5, String.class, "FAC", false, "FAC");
        public final static Property Model = new Property(6, String.class, "Model", false, "MODEL");
        public final static Property ImgID = new Property(7, String.class, "ImgID", false, "IMG_ID");
        public final static Property RT = new Property(8, String.class, "RT", false, "RT");
        public final static Property Time = new Property(9, String.class, "Time", false, "TIME");
        public final static Property Tag = new Property(10, String.class, "Tag", false, "TAG");
        /**
         * This is the first primitive field. Each int or double entry maps to a NOT NULL column in
         * createTable and is always bound, while each String entry maps to nullable TEXT.
         */
        public final static Property B = new Property(11, int.class, "B", false, "B");
        public final static Property WID = new Property(12, String.class, "WID", false, "WID");
        public final static Property PEDO = new Property(13, int.class, "PEDO", false, "PEDO");
        public final static Property Step = new Property(14, int.class, "Step", false, "STEP");
        public final static Property Profile = new Property(15, int.class, "Profile", false, "PROFILE");
        public final static Property SL = new Property(16, String.class, "SL", false, "SL");
        public final static Property Admin = new Property(17, String.class, "Admin", false, "ADMIN");
        public final static Property Guarder = new Property(18, String.class, "Guarder", false, "GUARDER");
        public final static Property Itvl = new Property(19, int.class, "Itvl", false, "ITVL");
        /**
         * A field name with an inner capital, such as LowBat or ImgID, becomes an
         * underscore-separated column, LOW_BAT or IMG_ID, while runs of capitals such as PHLFail
         * stay joined as PHLFAIL. Raw SQL must use the column names given here, not the field
         * names.
         */
        public final static Property LowBat = new Property(20, int.class, "LowBat", false, "LOW_BAT");
        public final static Property AR = new Property(21, int.class, "AR", false, "AR");
        public final static Property Wear = new Property(22, int.class, "Wear", false, "WEAR");
        public final static Property PID = new Property(23, String.class, "PID", false, "PID");
        public final static Property DCT = new Property(24, int.class, "DCT", false, "DCT");
        public final static Property FL = new Property(25, int.class, "FL", false, "FL");
        public final static Property Auth = new Property(26, int.class, "Auth", false, "AUTH");
        public final static Property T = new Property(27, int.class, "T", false, "T");
        public final static Property Keybrd = new Property(28, int.class, "Keybrd", false, "KEYBRD");
        public final static Property UT = new Property(29, String.class, "UT", false, "UT");
        public final static Property FUT = new Property(30, String.class, "FUT", false, "FUT");
        public final static Property Host = new Property(31, String.class, "Host", false, "HOST");
        public final static Property PMT = new Property(32, String.class, "PMT", false, "PMT");
        public final static Property SocTS = new Property(33, int.class, "SocTS", false, "SOC_TS");
        public final static Property HWf = new Property(34, int.class, "HWf", false, "HWF");
        public final static Property PUT = new Property(35, String.class, "PUT", false, "PUT");
        public final static Property GSM = new Property(36, int.class, "GSM", false, "GSM");
        public final static Property GuarderFail = new Property(37, String.class, "GuarderFail", false, "GUARDER_FAIL");
        public final static Property PIL = new Property(38, String.class, "PIL", false, "PIL");
        public final static Property PSL = new Property(39, String.class, "PSL", false, "PSL");
        public final static Property PNL = new Property(40, String.class, "PNL", false, "PNL");
        public final static Property PHLFail = new Property(41, String.class, "PHLFail", false, "PHLFAIL");
        public final static Property SNum = new Property(42, int.class, "SNum", false, "SNUM");
        public final static Property SDay = new Property(43, String.class, "SDay", false, "SDAY");
        /**
         * W is a double, so createTable declares it REAL NOT NULL and bindValues uses bindDouble
         * for slot 45, which is its ordinal 44 plus one.
         */
        public final static Property W = new Property(44, double.class, "W", false, "W");
        public final static Property WTime = new Property(45, String.class, "WTime", false, "WTIME");
        public final static Property MT = new Property(46, String.class, "MT", false, "MT");
        public final static Property WD = new Property(47, int.class, "WD", false, "WD");
        public final static Property FQCY = new Property(48, int.class, "FQCY", false, "FQCY");
        public final static Property SB = new Property(49, int.class, "SB", false, "SB");
        public final static Property SO = new Property(50, int.class, "SO", false, "SO");
        public final static Property FL2 = new Property(51, int.class, "FL2", false, "FL2");
        public final static Property WLKEY = new Property(52, int.class, "WLKEY", false, "WLKEY");
        public final static Property UBT = new Property(53, String.class, "UBT", false, "UBT");
        public final static Property SOS = new Property(54, String.class, "SOS", false, "SOS");
        public final static Property SOSFail = new Property(55, String.class, "SOSFail", false, "SOSFAIL");
        public final static Property SR = new Property(56, int.class, "SR", false, "SR");
        /**
         * UID is plain TEXT with no uniqueness constraint in createTable, so several rows may hold
         * the same value; only _id is unique in this table.
         */
        public final static Property UID = new Property(57, String.class, "UID", false, "UID");
        public final static Property Pro = new Property(58, String.class, "Pro", false, "PRO");
        public final static Property City = new Property(59, String.class, "City", false, "CITY");
        public final static Property Dist = new Property(60, String.class, "Dist", false, "DIST");
        public final static Property Str = new Property(61, String.class, "Str", false, "STR");
        /**
         * Lon and Lat, at ordinals 62 and 63, are the other double columns besides W. They are
         * written by bindDouble to slots 63 and 64 and read back with getDouble.
         */
        public final static Property Lon = new Property(62, double.class, "Lon", false, "LON");
        public final static Property Lat = new Property(63, double.class, "Lat", false, "LAT");
        public final static Property Radius = new Property(64, int.class, "Radius", false, "RADIUS");
        public final static Property CT = new Property(65, String.class, "CT", false, "CT");
        /**
         * Desc has the last ordinal, 66. Its column DESC is an SQL keyword, which is why
         * createTable wraps every column name in double quotes.
         */
        public final static Property Desc = new Property(66, String.class, "Desc", false, "DESC");
    }


    /**
     * Builds the DAO from a DaoConfig alone, so no DaoSession is passed to the AbstractDao base.
     */
    public FzdDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with a DaoSession as well, handing both the config and the session to the
     * AbstractDao base.
     */
    public FzdDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "FZD_DEVICE_INFO" (...),
        // which does nothing when the table is already there. With false it yields a plain CREATE
        // TABLE, which SQLite rejects with an error if the table exists. The trailing space keeps
        // the keywords apart from the quoted name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order so their positions match Properties. String fields
        // become nullable TEXT, int fields INTEGER NOT NULL and double fields REAL NOT NULL. _id
        // is INTEGER PRIMARY KEY AUTOINCREMENT, so when the bound id is NULL, SQLite assigns a new
        // key that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"FZD_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: Name
                "\"PWD\" TEXT," + // 2: PWD
                "\"SIM\" TEXT," + // 3: SIM
                "\"MID\" TEXT," + // 4: MID
                "\"FAC\" TEXT," + // 5: FAC
                "\"MODEL\" TEXT," + // 6: Model
                "\"IMG_ID\" TEXT," + // 7: ImgID
                "\"RT\" TEXT," + // 8: RT
                "\"TIME\" TEXT," + // 9: Time
                "\"TAG\" TEXT," + // 10: Tag
                "\"B\" INTEGER NOT NULL ," + // 11: B
                "\"WID\" TEXT," + // 12: WID
                "\"PEDO\" INTEGER NOT NULL ," + // 13: PEDO
                "\"STEP\" INTEGER NOT NULL ," + // 14: Step
                "\"PROFILE\" INTEGER NOT NULL ," + // 15: Profile
                "\"SL\" TEXT," + // 16: SL
                "\"ADMIN\" TEXT," + // 17: Admin
                "\"GUARDER\" TEXT," + // 18: Guarder
                "\"ITVL\" INTEGER NOT NULL ," + // 19: Itvl
                "\"LOW_BAT\" INTEGER NOT NULL ," + // 20: LowBat
                "\"AR\" INTEGER NOT NULL ," + // 21: AR
                "\"WEAR\" INTEGER NOT NULL ," + // 22: Wear
                "\"PID\" TEXT," + // 23: PID
                "\"DCT\" INTEGER NOT NULL ," + // 24: DCT
                "\"FL\" INTEGER NOT NULL ," + // 25: FL
                "\"AUTH\" INTEGER NOT NULL ," + // 26: Auth
                "\"T\" INTEGER NOT NULL ," + // 27: T
                "\"KEYBRD\" INTEGER NOT NULL ," + // 28: Keybrd
                "\"UT\" TEXT," + // 29: UT
                "\"FUT\" TEXT," + // 30: FUT
                "\"HOST\" TEXT," + // 31: Host
                "\"PMT\" TEXT," + // 32: PMT
                "\"SOC_TS\" INTEGER NOT NULL ," + // 33: SocTS
                "\"HWF\" INTEGER NOT NULL ," + // 34: HWf
                "\"PUT\" TEXT," + // 35: PUT
                "\"GSM\" INTEGER NOT NULL ," + // 36: GSM
                "\"GUARDER_FAIL\" TEXT," + // 37: GuarderFail
                "\"PIL\" TEXT," + // 38: PIL
                "\"PSL\" TEXT," + // 39: PSL
                "\"PNL\" TEXT," + // 40: PNL
                "\"PHLFAIL\" TEXT," + // 41: PHLFail
                "\"SNUM\" INTEGER NOT NULL ," + // 42: SNum
                "\"SDAY\" TEXT," + // 43: SDay
                "\"W\" REAL NOT NULL ," + // 44: W
                "\"WTIME\" TEXT," + // 45: WTime
                "\"MT\" TEXT," + // 46: MT
                "\"WD\" INTEGER NOT NULL ," + // 47: WD
                "\"FQCY\" INTEGER NOT NULL ," + // 48: FQCY
                "\"SB\" INTEGER NOT NULL ," + // 49: SB
                "\"SO\" INTEGER NOT NULL ," + // 50: SO
                "\"FL2\" INTEGER NOT NULL ," + // 51: FL2
                "\"WLKEY\" INTEGER NOT NULL ," + // 52: WLKEY
                "\"UBT\" TEXT," + // 53: UBT
                "\"SOS\" TEXT," + // 54: SOS
                "\"SOSFAIL\" TEXT," + // 55: SOSFail
                "\"SR\" INTEGER NOT NULL ," + // 56: SR
                "\"UID\" TEXT," + // 57: UID
                "\"PRO\" TEXT," + // 58: Pro
                "\"CITY\" TEXT," + // 59: City
                "\"DIST\" TEXT," + // 60: Dist
                "\"STR\" TEXT," + // 61: Str
                "\"LON\" REAL NOT NULL ," + // 62: Lon
                "\"LAT\" REAL NOT NULL ," + // 63: Lat
                "\"RADIUS\" INTEGER NOT NULL ," + // 64: Radius
                "\"CT\" TEXT," + // 65: CT
                "\"DESC\" TEXT);"); // 66: Desc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "FZD_DEVICE_INFO", which passes
        // silently when the table is missing. With false, SQLite raises an error for a missing
        // table. Dropping the table removes every stored row along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FZD_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. Slots are one-based, so each field goes to its Properties ordinal plus one: Id at
     * ordinal 0 goes to slot 1, and Desc at ordinal 66 goes to slot 67. The slot order must match
     * the table's column order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FzdDeviceInfo entity) {
        // Clearing first sets every slot to NULL. A null String field is skipped below, so it is
        // stored as NULL rather than keeping a value bound earlier, if this statement was used
        // before.
        stmt.clearBindings();
 
        // A null id is left unbound, so it goes in as NULL and AUTOINCREMENT chooses the key on
        // insert. An id that is already set is written as it is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every String field follows this pattern: it is bound only when non-null, and otherwise
        // stays at the NULL that clearBindings set.
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String PWD = entity.getPWD();
        if (PWD != null) {
            stmt.bindString(3, PWD);
        }
 
        String SIM = entity.getSIM();
        if (SIM != null) {
            stmt.bindString(4, SIM);
        }
 
        String MID = entity.getMID();
        if (MID != null) {
            stmt.bindString(5, MID);
        }
 
        String FAC = entity.getFAC();
        if (FAC != null) {
            stmt.bindString(6, FAC);
        }
 
        String Model = entity.getModel();
        if (Model != null) {
            stmt.bindString(7, Model);
        }
 
        String ImgID = entity.getImgID();
        if (ImgID != null) {
            stmt.bindString(8, ImgID);
        }
 
        String RT = entity.getRT();
        if (RT != null) {
            stmt.bindString(9, RT);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(10, Time);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(11, Tag);
        }
        // int fields are bound with no null check because a primitive cannot be null. The int is
        // widened to long for bindLong, so a value of -1 is stored as -1.
        stmt.bindLong(12, entity.getB());
 
        String WID = entity.getWID();
        if (WID != null) {
            stmt.bindString(13, WID);
        }
        // PEDO, Step and Profile are at ordinals 13, 14 and 15, so they go to slots 14 to 16.
        stmt.bindLong(14, entity.getPEDO());
        stmt.bindLong(15, entity.getStep());
        stmt.bindLong(16, entity.getProfile());
 
        String SL = entity.getSL();
        if (SL != null) {
            stmt.bindString(17, SL);
        }
 
        String Admin = entity.getAdmin();
        if (Admin != null) {
            stmt.bindString(18, Admin);
        }
 
        String Guarder = entity.getGuarder();
        if (Guarder != null) {
            stmt.bindString(19, Guarder);
        }
        // Itvl, LowBat, AR and Wear are int fields at ordinals 19 to 22, always bound to slots 20
        // to 23.
        stmt.bindLong(20, entity.getItvl());
        stmt.bindLong(21, entity.getLowBat());
        stmt.bindLong(22, entity.getAR());
        stmt.bindLong(23, entity.getWear());
 
        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(24, PID);
        }
        // These five int fields, at ordinals 24 to 28, are always bound to slots 25 to 29.
        stmt.bindLong(25, entity.getDCT());
        stmt.bindLong(26, entity.getFL());
        stmt.bindLong(27, entity.getAuth());
        stmt.bindLong(28, entity.getT());
        stmt.bindLong(29, entity.getKeybrd());
 
        String UT = entity.getUT();
        if (UT != null) {
            stmt.bindString(30, UT);
        }
 
        String FUT = entity.getFUT();
        if (FUT != null) {
            stmt.bindString(31, FUT);
        }
 
        String Host = entity.getHost();
        if (Host != null) {
            stmt.bindString(32, Host);
        }
 
        String PMT = entity.getPMT();
        if (PMT != null) {
            stmt.bindString(33, PMT);
        }
        // SocTS and HWf are int fields at ordinals 33 and 34, bound to slots 34 and 35 with no
        // null check.
        stmt.bindLong(34, entity.getSocTS());
        stmt.bindLong(35, entity.getHWf());
 
        String PUT = entity.getPUT();
        if (PUT != null) {
            stmt.bindString(36, PUT);
        }
        stmt.bindLong(37, entity.getGSM());
 
        String GuarderFail = entity.getGuarderFail();
        if (GuarderFail != null) {
            stmt.bindString(38, GuarderFail);
        }
 
        String PIL = entity.getPIL();
        if (PIL != null) {
            stmt.bindString(39, PIL);
        }
 
        String PSL = entity.getPSL();
        if (PSL != null) {
            stmt.bindString(40, PSL);
        }
 
        String PNL = entity.getPNL();
        if (PNL != null) {
            stmt.bindString(41, PNL);
        }
 
        String PHLFail = entity.getPHLFail();
        if (PHLFail != null) {
            stmt.bindString(42, PHLFail);
        }
        // SNum, at ordinal 42, is an int and lands in slot 43, between two nullable Strings.
        stmt.bindLong(43, entity.getSNum());
 
        String SDay = entity.getSDay();
        if (SDay != null) {
            stmt.bindString(44, SDay);
        }
        // W is bound with bindDouble, which keeps any fractional part in the REAL column.
        stmt.bindDouble(45, entity.getW());
 
        String WTime = entity.getWTime();
        if (WTime != null) {
            stmt.bindString(46, WTime);
        }
 
        String MT = entity.getMT();
        if (MT != null) {
            stmt.bindString(47, MT);
        }
        // Six int fields in sequence, at ordinals 47 to 52, fill slots 48 to 53.
        stmt.bindLong(48, entity.getWD());
        stmt.bindLong(49, entity.getFQCY());
        stmt.bindLong(50, entity.getSB());
        stmt.bindLong(51, entity.getSO());
        stmt.bindLong(52, entity.getFL2());
        stmt.bindLong(53, entity.getWLKEY());
 
        String UBT = entity.getUBT();
        if (UBT != null) {
            stmt.bindString(54, UBT);
        }
 
        String SOS = entity.getSOS();
        if (SOS != null) {
            stmt.bindString(55, SOS);
        }
 
        String SOSFail = entity.getSOSFail();
        if (SOSFail != null) {
            stmt.bindString(56, SOSFail);
        }
        // SR, at ordinal 56, is an int bound to slot 57.
        stmt.bindLong(57, entity.getSR());
 
        String UID = entity.getUID();
        if (UID != null) {
            stmt.bindString(58, UID);
        }
 
        String Pro = entity.getPro();
        if (Pro != null) {
            stmt.bindString(59, Pro);
        }
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(60, City);
        }
 
        String Dist = entity.getDist();
        if (Dist != null) {
            stmt.bindString(61, Dist);
        }
 
        String Str = entity.getStr();
        if (Str != null) {
            stmt.bindString(62, Str);
        }
        // Lon and Lat use bindDouble like W and fill slots 63 and 64. Radius, which follows, is an
        // int in slot 65.
        stmt.bindDouble(63, entity.getLon());
        stmt.bindDouble(64, entity.getLat());
        stmt.bindLong(65, entity.getRadius());
 
        String CT = entity.getCT();
        if (CT != null) {
            stmt.bindString(66, CT);
        }
 
        // Desc fills slot 67, the last of the 67 slots, one per Property.
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(67, Desc);
        }
    }

    /**
     * Uses the same field-to-slot mapping as the DatabaseStatement overload, but for Android's own
     * SQLiteStatement. The two bodies must be kept identical. A field changed in only one of them
     * would be stored correctly on one path and lost or shifted on the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FzdDeviceInfo entity) {
        // As in the other overload, every slot is reset to NULL first, so skipped null Strings do
        // not carry over values from an earlier use.
        stmt.clearBindings();
 
        // A null id stays unbound, which lets AUTOINCREMENT supply the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String PWD = entity.getPWD();
        if (PWD != null) {
            stmt.bindString(3, PWD);
        }
 
        String SIM = entity.getSIM();
        if (SIM != null) {
            stmt.bindString(4, SIM);
        }
 
        String MID = entity.getMID();
        if (MID != null) {
            stmt.bindString(5, MID);
        }
 
        String FAC = entity.getFAC();
        if (FAC != null) {
            stmt.bindString(6, FAC);
        }
 
        String Model = entity.getModel();
        if (Model != null) {
            stmt.bindString(7, Model);
        }
 
        String ImgID = entity.getImgID();
        if (ImgID != null) {
            stmt.bindString(8, ImgID);
        }
 
        String RT = entity.getRT();
        if (RT != null) {
            stmt.bindString(9, RT);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(10, Time);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(11, Tag);
        }
        // The int fields are bound without a condition and widened to long, exactly as in the
        // DatabaseStatement overload.
        stmt.bindLong(12, entity.getB());
 
        String WID = entity.getWID();
        if (WID != null) {
            stmt.bindString(13, WID);
        }
        stmt.bindLong(14, entity.getPEDO());
        stmt.bindLong(15, entity.getStep());
        stmt.bindLong(16, entity.getProfile());
 
        String SL = entity.getSL();
        if (SL != null) {
            stmt.bindString(17, SL);
        }
 
        String Admin = entity.getAdmin();
        if (Admin != null) {
            stmt.bindString(18, Admin);
        }
 
        String Guarder = entity.getGuarder();
        if (Guarder != null) {
            stmt.bindString(19, Guarder);
        }
        stmt.bindLong(20, entity.getItvl());
        stmt.bindLong(21, entity.getLowBat());
        stmt.bindLong(22, entity.getAR());
        stmt.bindLong(23, entity.getWear());
 
        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(24, PID);
        }
        stmt.bindLong(25, entity.getDCT());
        stmt.bindLong(26, entity.getFL());
        stmt.bindLong(27, entity.getAuth());
        stmt.bindLong(28, entity.getT());
        stmt.bindLong(29, entity.getKeybrd());
 
        String UT = entity.getUT();
        if (UT != null) {
            stmt.bindString(30, UT);
        }
 
        String FUT = entity.getFUT();
        if (FUT != null) {
            stmt.bindString(31, FUT);
        }
 
        String Host = entity.getHost();
        if (Host != null) {
            stmt.bindString(32, Host);
        }
 
        String PMT = entity.getPMT();
        if (PMT != null) {
            stmt.bindString(33, PMT);
        }
        stmt.bindLong(34, entity.getSocTS());
        stmt.bindLong(35, entity.getHWf());
 
        String PUT = entity.getPUT();
        if (PUT != null) {
            stmt.bindString(36, PUT);
        }
        stmt.bindLong(37, entity.getGSM());
 
        String GuarderFail = entity.getGuarderFail();
        if (GuarderFail != null) {
            stmt.bindString(38, GuarderFail);
        }
 
        String PIL = entity.getPIL();
        if (PIL != null) {
            stmt.bindString(39, PIL);
        }
 
        String PSL = entity.getPSL();
        if (PSL != null) {
            stmt.bindString(40, PSL);
        }
 
        String PNL = entity.getPNL();
        if (PNL != null) {
            stmt.bindString(41, PNL);
        }
 
        String PHLFail = entity.getPHLFail();
        if (PHLFail != null) {
            stmt.bindString(42, PHLFail);
        }
        stmt.bindLong(43, entity.getSNum());
 
        String SDay = entity.getSDay();
        if (SDay != null) {
            stmt.bindString(44, SDay);
        }
        // W goes to slot 45 through bindDouble, matching the other overload.
        stmt.bindDouble(45, entity.getW());
 
        String WTime = entity.getWTime();
        if (WTime != null) {
            stmt.bindString(46, WTime);
        }
 
        String MT = entity.getMT();
        if (MT != null) {
            stmt.bindString(47, MT);
        }
        stmt.bindLong(48, entity.getWD());
        stmt.bindLong(49, entity.getFQCY());
        stmt.bindLong(50, entity.getSB());
        stmt.bindLong(51, entity.getSO());
        stmt.bindLong(52, entity.getFL2());
        stmt.bindLong(53, entity.getWLKEY());
 
        String UBT = entity.getUBT();
        if (UBT != null) {
            stmt.bindString(54, UBT);
        }
 
        String SOS = entity.getSOS();
        if (SOS != null) {
            stmt.bindString(55, SOS);
        }
 
        String SOSFail = entity.getSOSFail();
        if (SOSFail != null) {
            stmt.bindString(56, SOSFail);
        }
        stmt.bindLong(57, entity.getSR());
 
        String UID = entity.getUID();
        if (UID != null) {
            stmt.bindString(58, UID);
        }
 
        String Pro = entity.getPro();
        if (Pro != null) {
            stmt.bindString(59, Pro);
        }
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(60, City);
        }
 
        String Dist = entity.getDist();
        if (Dist != null) {
            stmt.bindString(61, Dist);
        }
 
        String Str = entity.getStr();
        if (Str != null) {
            stmt.bindString(62, Str);
        }
        // Lon and Lat go to slots 63 and 64 as doubles, and Radius to slot 65 as an int, in the
        // same order as the other overload.
        stmt.bindDouble(63, entity.getLon());
        stmt.bindDouble(64, entity.getLat());
        stmt.bindLong(65, entity.getRadius());
 
        String CT = entity.getCT();
        if (CT != null) {
            stmt.bindString(66, CT);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(67, Desc);
        }
    }

    /**
     * Reads the primary key from the first column of this entity's block, offset + 0. It returns
     * null when that column is NULL, instead of the 0 a plain getLong would give. The offset
     * allows the key to be read when this table's columns start later in a wider cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FzdDeviceInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, passing all 67 values to the constructor in
        // ordinal order. offset is where this table's columns begin: with offset 0, Name comes
        // from column 1; with offset 5, Name comes from column 6 and Desc from column 71. String
        // columns turn NULL into null, while int and double columns are read directly, matching
        // their NOT NULL declarations. Swapping two String arguments would still compile but would
        // put values in the wrong fields.
        FzdDeviceInfo entity = new FzdDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PWD
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SIM
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // FAC
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Model
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ImgID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // RT
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Tag
            cursor.getInt(offset + 11), // B
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // WID
            cursor.getInt(offset + 13), // PEDO
            cursor.getInt(offset + 14), // Step
            cursor.getInt(offset + 15), // Profile
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // SL
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Admin
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // Guarder
            cursor.getInt(offset + 19), // Itvl
            cursor.getInt(offset + 20), // LowBat
            cursor.getInt(offset + 21), // AR
            cursor.getInt(offset + 22), // Wear
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // PID
            cursor.getInt(offset + 24), // DCT
            cursor.getInt(offset + 25), // FL
            cursor.getInt(offset + 26), // Auth
            cursor.getInt(offset + 27), // T
            cursor.getInt(offset + 28), // Keybrd
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // UT
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // FUT
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // Host
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // PMT
            cursor.getInt(offset + 33), // SocTS
            cursor.getInt(offset + 34), // HWf
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // PUT
            cursor.getInt(offset + 36), // GSM
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // GuarderFail
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // PIL
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // PSL
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // PNL
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // PHLFail
            cursor.getInt(offset + 42), // SNum
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // SDay
            cursor.getDouble(offset + 44), // W
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // WTime
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // MT
            cursor.getInt(offset + 47), // WD
            cursor.getInt(offset + 48), // FQCY
            cursor.getInt(offset + 49), // SB
            cursor.getInt(offset + 50), // SO
            cursor.getInt(offset + 51), // FL2
            cursor.getInt(offset + 52), // WLKEY
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // UBT
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // SOS
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // SOSFail
            cursor.getInt(offset + 56), // SR
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // UID
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // Pro
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // City
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // Dist
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // Str
            cursor.getDouble(offset + 62), // Lon
            cursor.getDouble(offset + 63), // Lat
            cursor.getInt(offset + 64), // Radius
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // CT
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66) // Desc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FzdDeviceInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row at the given offset, reading
        // the same columns as the constructor path. No field is left untouched, so values set on
        // the object before the call are lost. The id is replaced too, and becomes null if column
        // offset + 0 is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPWD(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSIM(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFAC(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRT(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // The primitive setters take getInt results directly, with no isNull test. NOT NULL in
        // createTable keeps these columns from holding NULL.
        entity.setB(cursor.getInt(offset + 11));
        entity.setWID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPEDO(cursor.getInt(offset + 13));
        entity.setStep(cursor.getInt(offset + 14));
        entity.setProfile(cursor.getInt(offset + 15));
        entity.setSL(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAdmin(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGuarder(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setItvl(cursor.getInt(offset + 19));
        entity.setLowBat(cursor.getInt(offset + 20));
        entity.setAR(cursor.getInt(offset + 21));
        entity.setWear(cursor.getInt(offset + 22));
        entity.setPID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDCT(cursor.getInt(offset + 24));
        entity.setFL(cursor.getInt(offset + 25));
        entity.setAuth(cursor.getInt(offset + 26));
        entity.setT(cursor.getInt(offset + 27));
        entity.setKeybrd(cursor.getInt(offset + 28));
        entity.setUT(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFUT(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHost(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPMT(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSocTS(cursor.getInt(offset + 33));
        entity.setHWf(cursor.getInt(offset + 34));
        entity.setPUT(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setGSM(cursor.getInt(offset + 36));
        entity.setGuarderFail(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setPIL(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setPSL(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setPNL(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setPHLFail(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSNum(cursor.getInt(offset + 42));
        entity.setSDay(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // W is read with getDouble, so a fractional value survives the round trip through the REAL
        // column.
        entity.setW(cursor.getDouble(offset + 44));
        entity.setWTime(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setMT(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setWD(cursor.getInt(offset + 47));
        entity.setFQCY(cursor.getInt(offset + 48));
        entity.setSB(cursor.getInt(offset + 49));
        entity.setSO(cursor.getInt(offset + 50));
        entity.setFL2(cursor.getInt(offset + 51));
        entity.setWLKEY(cursor.getInt(offset + 52));
        entity.setUBT(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setSOS(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setSOSFail(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setSR(cursor.getInt(offset + 56));
        entity.setUID(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setPro(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setCity(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setDist(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setStr(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setLon(cursor.getDouble(offset + 62));
        entity.setLat(cursor.getDouble(offset + 63));
        entity.setRadius(cursor.getInt(offset + 64));
        entity.setCT(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        // Desc comes from offset + 66, the last column of this entity's block.
        entity.setDesc(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FzdDeviceInfo entity, long rowId) {
        // Receives the rowid SQLite returned for an insert. For an INTEGER PRIMARY KEY that rowid
        // is the _id value, so storing it gives the object the key the database chose. For
        // example, inserting an entity with a null id, when the largest _id ever used is 41, gives
        // rowId 42, and getId then returns 42.
        entity.setId(rowId);
        // Returns the same value boxed as a Long, the key type of this DAO.
        return rowId;
    }
    
    /**
     * Returns the entity's id, or null for a null entity instead of throwing. It also returns null
     * for an entity whose id has not been assigned yet.
     */
    @Override
    public Long getKey(FzdDeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already carries a key. Unlike getKey, it calls entity.getId()
     * with no null check, so the entity passed in must not be null. An entity not yet inserted,
     * with a null id, gives false.
     */
    @Override
    public boolean hasKey(FzdDeviceInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Always returns true for this DAO, telling the AbstractDao base that FzdDeviceInfo objects
     * may be changed after loading. This fits the setter-based readEntity overload and
     * updateKeyAfterInsert, which both modify existing objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Holds one device record as a flat set of private fields, each with a plain getter and setter,
 * and lets that record cross Android component boundaries as a Parcelable. writeToParcel flattens
 * every field into a Parcel in declaration order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order, so the two lists must change together.
 * Three getters, for PSL, PNL and SOS, replace a null field with an empty string and store it, so
 * calling them changes the object's state. Instances can also be built empty, or from a
 * constructor that takes every field in declaration order.
 */
package com.elvadex.fzd.mvp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FzdDeviceInfo implements Parcelable {

    /**
     * Boxed Long, unlike every other numeric field, so it can be null; that is why it alone is
     * parcelled with writeValue and readValue, which carry null through, instead of a primitive
     * write.
     */
    private Long id;
    private String Name;
    private String PWD;
    private String SIM;
    private String MID;
    private String FAC;
    private String Model;
    private String ImgID;
    private String RT;
    private String Time;
    private String Tag;
    /**
     * Primitive int, so it cannot be null and starts at 0 under the no-argument constructor; the
     * same holds for every int field below.
     */
    private int B;
    private String WID;
    private int PEDO;
    private int Step;
    private int Profile;
    private String SL;
    private String Admin;
    private String Guarder;
    private int Itvl;
    private int LowBat;
    private int AR;
    private int Wear;
    private String PID;
    private int DCT;
    private int FL;
    private int Auth;
    private int T;
    private int Keybrd;
    private String UT;
    private String FUT;
    private String Host;
    private String PMT;
    private int SocTS;
    private int HWf;
    private String PUT;
    private int GSM;
    private String GuarderFail;
    private String PIL;
    private String PSL;
    private String PNL;
    private String PHLFail;
    private int SNum;
    private String SDay;
    /**
     * Primitive double, 0.0 by default, written and read with writeDouble and readDouble; its
     * position in the parcel must match on both sides, because a double takes eight bytes and a
     * misplaced read shifts every field after it.
     */
    private double W;
    private String WTime;
    private String MT;
    private int WD;
    private int FQCY;
    private int SB;
    private int SO;
    private int FL2;
    private int WLKEY;
    private String UBT;
    private String SOS;
    private String SOSFail;
    private int SR;
    private String UID;
    private String Pro;
    private String City;
    private String Dist;
    private String Str;
    /**
     * Lon and Lat are doubles and default to 0.0, so an object that never had them set still
     * reports 0.0 and 0.0 rather than an absent value.
     */
    private double Lon;
    private double Lat;
    private int Radius;
    private String CT;
    private String Desc;

    /**
     * May return null, because the field is boxed and the no-argument constructor never assigns
     * it; a caller that unboxes the result into a long gets a NullPointerException in that case.
     */
    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which is kept as is and survives parcelling through writeValue.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPWD() {
        return PWD;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    public String getSIM() {
        return SIM;
    }

    public void setSIM(String SIM) {
        this.SIM = SIM;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getFAC() {
        return FAC;
    }

    public void setFAC(String FAC) {
        this.FAC = FAC;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getImgID() {
        return ImgID;
    }

    public void setImgID(String ImgID) {
        this.ImgID = ImgID;
    }

    public String getRT() {
        return RT;
    }

    public void setRT(String RT) {
        this.RT = RT;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public int getB() {
        return B;
    }

    public void setB(int B) {
        this.B = B;
    }

    public String getWID() {
        return WID;
    }

    public void setWID(String WID) {
        this.WID = WID;
    }

    public int getPEDO() {
        return PEDO;
    }

    public void setPEDO(int PEDO) {
        this.PEDO = PEDO;
    }

    public int getStep() {
        return Step;
    }

    public void setStep(int Step) {
        this.Step = Step;
    }

    public int getProfile() {
        return Profile;
    }

    public void setProfile(int Profile) {
        this.Profile = Profile;
    }

    public String getSL() {
        return SL;
    }

    public void setSL(String SL) {
        this.SL = SL;
    }

    public String getAdmin() {
        return Admin;
    }

    public void setAdmin(String Admin) {
        this.Admin = Admin;
    }

    public String getGuarder() {
        return Guarder;
    }

    public void setGuarder(String Guarder) {
        this.Guarder = Guarder;
    }

    public int getItvl() {
        return Itvl;
    }

    public void setItvl(int Itvl) {
        this.Itvl = Itvl;
    }

    public int getLowBat() {
        return LowBat;
    }

    public void setLowBat(int LowBat) {
        this.LowBat = LowBat;
    }

    public int getAR() {
        return AR;
    }

    public void setAR(int AR) {
        this.AR = AR;
    }

    public int getWear() {
        return Wear;
    }

    public void setWear(int Wear) {
        this.Wear = Wear;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public int getDCT() {
        return DCT;
    }

    public void setDCT(int DCT) {
        this.DCT = DCT;
    }

    public int getFL() {
        return FL;
    }

    public void setFL(int FL) {
        this.FL = FL;
    }

    public int getAuth() {
        return Auth;
    }

    public void setAuth(int Auth) {
        this.Auth = Auth;
    }

    public int getT() {
        return T;
    }

    public void setT(int T) {
        this.T = T;
    }

    public int getKeybrd() {
        return Keybrd;
    }

    public void setKeybrd(int Keybrd) {
        this.Keybrd = Keybrd;
    }

    public String getUT() {
        return UT;
    }

    public void setUT(String UT) {
        this.UT = UT;
    }

    public String getFUT() {
        return FUT;
    }

    public void setFUT(String FUT) {
        this.FUT = FUT;
    }

    public String getHost() {
        return Host;
    }

    public void setHost(String Host) {
        this.Host = Host;
    }

    public String getPMT() {
        return PMT;
    }

    public void setPMT(String PMT) {
        this.PMT = PMT;
    }

    public int getSocTS() {
        return SocTS;
    }

    public void setSocTS(int SocTS) {
        this.SocTS = SocTS;
    }

    public int getHWf() {
        return HWf;
    }

    public void setHWf(int HWf) {
        this.HWf = HWf;
    }

    public String getPUT() {
        return PUT;
    }

    public void setPUT(String PUT) {
        this.PUT = PUT;
    }

    public int getGSM() {
        return GSM;
    }

    public void setGSM(int GSM) {
        this.GSM = GSM;
    }

    public String getGuarderFail() {
        return GuarderFail;
    }

    public void setGuarderFail(String GuarderFail) {
        this.GuarderFail = GuarderFail;
    }

    public String getPIL() {
        return PIL;
    }

    public void setPIL(String PIL) {
        this.PIL = PIL;
    }

    /**
     * Never returns null: a null field is first overwritten with "" through setPSL, so after the
     * first call the field itself is no longer null. For example, after setPSL(null) a call to
     * getPSL() returns "" and stores "", and a later writeToParcel then writes "" instead of null.
     */
    public String getPSL() {
        if (PSL == null) setPSL("");
        return PSL;
    }

    /**
     * Accepts null, and no check is made here; the null stays in the field until getPSL is called.
     */
    public void setPSL(String PSL) {
        this.PSL = PSL;
    }

    /**
     * Same lazy rule as getPSL: a null PNL is replaced with "" and stored before being returned,
     * so the getter has a side effect on the field.
     */
    public String getPNL() {
        if (PNL == null) setPNL("");
        return PNL;
    }

    /**
     * Null is stored unchanged here; only getPNL converts it to "".
     */
    public void setPNL(String PNL) {
        this.PNL = PNL;
    }

    public String getPHLFail() {
        return PHLFail;
    }

    public void setPHLFail(String PHLFail) {
        this.PHLFail = PHLFail;
    }

    public int getSNum() {
        return SNum;
    }

    public void setSNum(int SNum) {
        this.SNum = SNum;
    }

    public String getSDay() {
        return SDay;
    }

    public void setSDay(String SDay) {
        this.SDay = SDay;
    }

    public double getW() {
        return W;
    }

    public void setW(double W) {
        this.W = W;
    }

    public String getWTime() {
        return WTime;
    }

    public void setWTime(String WTime) {
        this.WTime = WTime;
    }

    public String getMT() {
        return MT;
    }

    public void setMT(String MT) {
        this.MT = MT;
    }

    public int getWD() {
        return WD;
    }

    public void setWD(int WD) {
        this.WD = WD;
    }

    public int getFQCY() {
        return FQCY;
    }

    public void setFQCY(int FQCY) {
        this.FQCY = FQCY;
    }

    public int getSB() {
        return SB;
    }

    public void setSB(int SB) {
        this.SB = SB;
    }

    public int getSO() {
        return SO;
    }

    public void setSO(int SO) {
        this.SO = SO;
    }

    public int getFL2() {
        return FL2;
    }

    public void setFL2(int FL2) {
        this.FL2 = FL2;
    }

    public int getWLKEY() {
        return WLKEY;
    }

    public void setWLKEY(int WLKEY) {
        this.WLKEY = WLKEY;
    }

    public String getUBT() {
        return UBT;
    }

    public void setUBT(String UBT) {
        this.UBT = UBT;
    }

    /**
     * Same lazy rule as getPSL and getPNL: a null SOS becomes "" and is stored. No other getter in
     * the class does this, so the rest of the String getters can return null.
     */
    public String getSOS() {
        if (SOS == null) setSOS("");
        return SOS;
    }

    /**
     * Null is accepted and kept until getSOS replaces it.
     */
    public void setSOS(String SOS) {
        this.SOS = SOS;
    }

    public String getSOSFail() {
        return SOSFail;
    }

    public void setSOSFail(String SOSFail) {
        this.SOSFail = SOSFail;
    }

    public int getSR() {
        return SR;
    }

    public void setSR(int SR) {
        this.SR = SR;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getPro() {
        return Pro;
    }

    public void setPro(String Pro) {
        this.Pro = Pro;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getDist() {
        return Dist;
    }

    public void setDist(String Dist) {
        this.Dist = Dist;
    }

    public String getStr() {
        return Str;
    }

    public void setStr(String Str) {
        this.Str = Str;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double Lon) {
        this.Lon = Lon;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public int getRadius() {
        return Radius;
    }

    public void setRadius(int Radius) {
        this.Radius = Radius;
    }

    public String getCT() {
        return CT;
    }

    public void setCT(String CT) {
        this.CT = CT;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }


    /**
     * Returns 0 because the parcel holds only strings and numbers and no file descriptors, so no
     * CONTENTS_FILE_DESCRIPTOR flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order and kind of each write here form a contract with the Parcel constructor: each read
     * there must take the same field with the same method at the same position. A Parcel has no
     * field names, so one extra or missing write shifts every later read onto the wrong bytes. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null id is written as a null marker
        // and read back as null; the matching read must therefore be readValue, not readLong.
        dest.writeValue(this.id);
        // writeString accepts null and readString later returns null for it, so String fields
        // round-trip null without any check.
        dest.writeString(this.Name);
        dest.writeString(this.PWD);
        dest.writeString(this.SIM);
        dest.writeString(this.MID);
        dest.writeString(this.FAC);
        dest.writeString(this.Model);
        dest.writeString(this.ImgID);
        dest.writeString(this.RT);
        dest.writeString(this.Time);
        dest.writeString(this.Tag);
        // First int in the sequence; the reader must call readInt here, right after the Tag
        // string, or both this and every later field are misread.
        dest.writeInt(this.B);
        dest.writeString(this.WID);
        dest.writeInt(this.PEDO);
        dest.writeInt(this.Step);
        dest.writeInt(this.Profile);
        dest.writeString(this.SL);
        dest.writeString(this.Admin);
        dest.writeString(this.Guarder);
        dest.writeInt(this.Itvl);
        dest.writeInt(this.LowBat);
        dest.writeInt(this.AR);
        dest.writeInt(this.Wear);
        dest.writeString(this.PID);
        dest.writeInt(this.DCT);
        dest.writeInt(this.FL);
        dest.writeInt(this.Auth);
        dest.writeInt(this.T);
        dest.writeInt(this.Keybrd);
        dest.writeString(this.UT);
        dest.writeString(this.FUT);
        dest.writeString(this.Host);
        dest.writeString(this.PMT);
        dest.writeInt(this.SocTS);
        dest.writeInt(this.HWf);
        dest.writeString(this.PUT);
        dest.writeInt(this.GSM);
        dest.writeString(this.GuarderFail);
        dest.writeString(this.PIL);
        // Reads the fields directly, not through getPSL, getPNL or getSOS, so a null that no
        // getter has yet replaced is parcelled as null; the copy's own getter then turns it into
        // "" on first use.
        dest.writeString(this.PSL);
        dest.writeString(this.PNL);
        dest.writeString(this.PHLFail);
        dest.writeInt(this.SNum);
        dest.writeString(this.SDay);
        // The only double before the last group; it sits between SDay and WTime on both sides.
        dest.writeDouble(this.W);
        dest.writeString(this.WTime);
        dest.writeString(this.MT);
        dest.writeInt(this.WD);
        dest.writeInt(this.FQCY);
        dest.writeInt(this.SB);
        dest.writeInt(this.SO);
        dest.writeInt(this.FL2);
        dest.writeInt(this.WLKEY);
        dest.writeString(this.UBT);
        dest.writeString(this.SOS);
        dest.writeString(this.SOSFail);
        dest.writeInt(this.SR);
        dest.writeString(this.UID);
        dest.writeString(this.Pro);
        dest.writeString(this.City);
        dest.writeString(this.Dist);
        dest.writeString(this.Str);
        // Lon then Lat, both doubles; swapping these two lines on only one side would still read
        // cleanly but would exchange the two values.
        dest.writeDouble(this.Lon);
        dest.writeDouble(this.Lat);
        dest.writeInt(this.Radius);
        dest.writeString(this.CT);
        // Last write; a new field appended here must also be read last in the Parcel constructor
        // so that the positions stay aligned.
        dest.writeString(this.Desc);
    }

    /**
     * Leaves every String and the id null, every int 0 and every double 0.0; callers fill the
     * object through setters.
     */
    public FzdDeviceInfo() {
    }

    /**
     * Rebuilds an object from a Parcel that writeToParcel filled; it is protected and reached
     * through CREATOR, and it reads the values strictly in the write order.
     */
    protected FzdDeviceInfo(Parcel in) {
        // Long's class loader is passed so readValue can resolve the boxed type; the cast succeeds
        // for a Long or for null, matching what writeValue stored.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.Name = in.readString();
        this.PWD = in.readString();
        this.SIM = in.readString();
        this.MID = in.readString();
        this.FAC = in.readString();
        this.Model = in.readString();
        this.ImgID = in.readString();
        this.RT = in.readString();
        this.Time = in.readString();
        this.Tag = in.readString();
        // Matches the writeInt for B, the first primitive after the ten strings and the boxed id.
        this.B = in.readInt();
        this.WID = in.readString();
        this.PEDO = in.readInt();
        this.Step = in.readInt();
        this.Profile = in.readInt();
        this.SL = in.readString();
        this.Admin = in.readString();
        this.Guarder = in.readString();
        this.Itvl = in.readInt();
        this.LowBat = in.readInt();
        this.AR = in.readInt();
        this.Wear = in.readInt();
        this.PID = in.readString();
        this.DCT = in.readInt();
        this.FL = in.readInt();
        this.Auth = in.readInt();
        this.T = in.readInt();
        this.Keybrd = in.readInt();
        this.UT = in.readString();
        this.FUT = in.readString();
        this.Host = in.readString();
        this.PMT = in.readString();
        this.SocTS = in.readInt();
        this.HWf = in.readInt();
        this.PUT = in.readString();
        this.GSM = in.readInt();
        this.GuarderFail = in.readString();
        this.PIL = in.readString();
        // PSL, PNL and SOS may come back null here, because the writer took the raw fields; this
        // constructor does not convert them to "", so the getters do that on first call.
        this.PSL = in.readString();
        this.PNL = in.readString();
        this.PHLFail = in.readString();
        this.SNum = in.readInt();
        this.SDay = in.readString();
        // Matches the single writeDouble for W; reading it with readInt would leave the following
        // reads out of step.
        this.W = in.readDouble();
        this.WTime = in.readString();
        this.MT = in.readString();
        this.WD = in.readInt();
        this.FQCY = in.readInt();
        this.SB = in.readInt();
        this.SO = in.readInt();
        this.FL2 = in.readInt();
        this.WLKEY = in.readInt();
        this.UBT = in.readString();
        this.SOS = in.readString();
        this.SOSFail = in.readString();
        this.SR = in.readInt();
        this.UID = in.readString();
        this.Pro = in.readString();
        this.City = in.readString();
        this.Dist = in.readString();
        this.Str = in.readString();
        // Lon then Lat, in the same order as the writes.
        this.Lon = in.readDouble();
        this.Lat = in.readDouble();
        this.Radius = in.readInt();
        this.CT = in.readString();
        // Final read; any data written after Desc would be left unread, and a missing write would
        // make this read take whatever follows in the Parcel.
        this.Desc = in.readString();
    }

    /**
     * Takes every field in declaration order, which is also the parcel order. Many neighbouring
     * parameters share a type, such as long runs of ints and Strings, so passing two of them in
     * the wrong order still compiles and silently stores each value in the other field.
     */
    public FzdDeviceInfo(Long id, String Name, String PWD, String SIM, String MID, String FAC, String Model,
                         String ImgID, String RT, String Time, String Tag, int B, String WID, int PEDO, int Step,
                         int Profile, String SL, String Admin, String Guarder, int Itvl, int LowBat, int AR,
                         int Wear, String PID, int DCT, int FL, int Auth, int T, int Keybrd, String UT, String FUT,
                         String Host, String PMT, int SocTS, int HWf, String PUT, int GSM, String GuarderFail,
                         String PIL, String PSL, String PNL, String PHLFail, int SNum, String SDay, double W,
                         String WTime, String MT, int WD, int FQCY, int SB, int SO, int FL2, int WLKEY,
                         String UBT, String SOS, String SOSFail, int SR, String UID, String Pro, String City,
                         String Dist, String Str, double Lon, double Lat, int Radius, String CT, String Desc) {
        // Stores each argument as given, with no null check or default; a null PSL, PNL or SOS
        // passed here stays null until its getter is called.
        this.id = id;
        this.Name = Name;
        this.PWD = PWD;
        this.SIM = SIM;
        this.MID = MID;
        this.FAC = FAC;
        this.Model = Model;
        this.ImgID = ImgID;
        this.RT = RT;
        this.Time = Time;
        this.Tag = Tag;
        this.B = B;
        this.WID = WID;
        this.PEDO = PEDO;
        this.Step = Step;
        this.Profile = Profile;
        this.SL = SL;
        this.Admin = Admin;
        this.Guarder = Guarder;
        this.Itvl = Itvl;
        this.LowBat = LowBat;
        this.AR = AR;
        this.Wear = Wear;
        this.PID = PID;
        this.DCT = DCT;
        this.FL = FL;
        this.Auth = Auth;
        this.T = T;
        this.Keybrd = Keybrd;
        this.UT = UT;
        this.FUT = FUT;
        this.Host = Host;
        this.PMT = PMT;
        this.SocTS = SocTS;
        this.HWf = HWf;
        this.PUT = PUT;
        this.GSM = GSM;
        this.GuarderFail = GuarderFail;
        this.PIL = PIL;
        this.PSL = PSL;
        this.PNL = PNL;
        this.PHLFail = PHLFail;
        this.SNum = SNum;
        this.SDay = SDay;
        this.W = W;
        this.WTime = WTime;
        this.MT = MT;
        this.WD = WD;
        this.FQCY = FQCY;
        this.SB = SB;
        this.SO = SO;
        this.FL2 = FL2;
        this.WLKEY = WLKEY;
        this.UBT = UBT;
        this.SOS = SOS;
        this.SOSFail = SOSFail;
        this.SR = SR;
        this.UID = UID;
        this.Pro = Pro;
        this.City = City;
        this.Dist = Dist;
        this.Str = Str;
        this.Lon = Lon;
        this.Lat = Lat;
        this.Radius = Radius;
        this.CT = CT;
        this.Desc = Desc;
    }

    /**
     * Android's Parcelable mechanism finds this public static field by the name CREATOR, so
     * renaming it or making it non-static breaks unparcelling of this type.
     */
    public static final Creator<FzdDeviceInfo> CREATOR = new Creator<FzdDeviceInfo>() {
        @Override
        public FzdDeviceInfo createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, so the reading order lives in one
            // place.
            return new FzdDeviceInfo(source);
        }

        @Override
        public FzdDeviceInfo[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills it with objects
            // created by createFromParcel.
            return new FzdDeviceInfo[size];
        }
    };
}

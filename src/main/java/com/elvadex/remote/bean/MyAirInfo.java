/*
 * Holds one air-unit record as an Android Parcelable: two integer ids, a name, a brand, thirteen
 * further string fields and two display resource ids. Instances are built empty, from all string
 * fields at once, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor must
 * move fields in the same order, because a Parcel stores bare values without names. textColorRes
 * and imgRes are not constructor arguments, so they only change through their setters or a parcel.
 */
package com.elvadex.remote.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvadex.main.R;

public class MyAirInfo implements Parcelable {
    private int id;
    private int gwid;
    /**
     * The string fields start empty rather than null, so an instance from the no-argument
     * constructor returns empty strings from these getters until a setter or the full constructor
     * stores something else.
     */
    private String name = "";
    private String brand = "";
    private String opens = "";
    private String closes = "";
    private String winds = "";
    private String dewetting = "";
    private String colds = "";
    private String hots = "";
    private String autos = "";
    private String lows = "";
    private String middles = "";
    private String highs = "";
    private String bz1 = "";
    private String bz2 = "";
    private String bz3 = "";
    /**
     * These default to fixed R resource ids; the field constructor leaves them as they are, while
     * the Parcel constructor replaces them with whatever ints were written.
     */
    private int textColorRes = R.color.step_text_color;
    private int imgRes = R.drawable.icon_control_air;

    public MyAirInfo() {
    }

    /**
     * Copies each argument as given, so a null passed here replaces the empty-string default and
     * later getters return null.
     */
    public MyAirInfo(int id, int gwid, String name, String brand, String opens,
                     String closes, String winds, String dewetting, String colds, String hots, String autos,
                     String lows, String middles, String highs, String bz1, String bz2, String bz3) {
        this.id = id;
        this.gwid = gwid;
        this.name = name;
        this.brand = brand;
        this.opens = opens;
        this.closes = closes;
        this.winds = winds;
        this.dewetting = dewetting;
        this.colds = colds;
        this.hots = hots;
        this.autos = autos;
        this.lows = lows;
        this.middles = middles;
        this.highs = highs;
        this.bz1 = bz1;
        this.bz2 = bz2;
        this.bz3 = bz3;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id and gwid, then fifteen strings from name
     * to bz3, then the two resource ints. Adding, removing or reordering a field on one side only
     * shifts every later value into the wrong field.
     */
    protected MyAirInfo(Parcel in) {
        id = in.readInt();
        gwid = in.readInt();
        name = in.readString();
        brand = in.readString();
        opens = in.readString();
        closes = in.readString();
        winds = in.readString();
        dewetting = in.readString();
        colds = in.readString();
        hots = in.readString();
        autos = in.readString();
        lows = in.readString();
        middles = in.readString();
        highs = in.readString();
        bz1 = in.readString();
        bz2 = in.readString();
        bz3 = in.readString();
        // The resource ints come last in this class's layout, after all fifteen strings.
        textColorRes = in.readInt();
        imgRes = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel;
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array of the requested size filled with nulls.
     */
    public static final Creator<MyAirInfo> CREATOR = new Creator<MyAirInfo>() {
        @Override
        public MyAirInfo createFromParcel(Parcel in) {
            return new MyAirInfo(in);
        }

        @Override
        public MyAirInfo[] newArray(int size) {
            return new MyAirInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOpens() {
        return opens;
    }

    public void setOpens(String opens) {
        this.opens = opens;
    }

    public String getCloses() {
        return closes;
    }

    public void setCloses(String closes) {
        this.closes = closes;
    }

    public String getWinds() {
        return winds;
    }

    public void setWinds(String winds) {
        this.winds = winds;
    }

    public String getDewetting() {
        return dewetting;
    }

    public void setDewetting(String dewetting) {
        this.dewetting = dewetting;
    }

    public String getColds() {
        return colds;
    }

    public void setColds(String colds) {
        this.colds = colds;
    }

    public String getHots() {
        return hots;
    }

    public void setHots(String hots) {
        this.hots = hots;
    }

    public String getAutos() {
        return autos;
    }

    public void setAutos(String autos) {
        this.autos = autos;
    }

    public String getLows() {
        return lows;
    }

    public void setLows(String lows) {
        this.lows = lows;
    }

    public String getMiddles() {
        return middles;
    }

    public void setMiddles(String middles) {
        this.middles = middles;
    }

    public String getHighs() {
        return highs;
    }

    public void setHighs(String highs) {
        this.highs = highs;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(gwid);
        dest.writeString(name);
        dest.writeString(brand);
        dest.writeString(opens);
        dest.writeString(closes);
        dest.writeString(winds);
        dest.writeString(dewetting);
        dest.writeString(colds);
        dest.writeString(hots);
        dest.writeString(autos);
        dest.writeString(lows);
        dest.writeString(middles);
        dest.writeString(highs);
        dest.writeString(bz1);
        dest.writeString(bz2);
        dest.writeString(bz3);
        // Resource ids are written last, matching the final two reads in the Parcel constructor.
        dest.writeInt(textColorRes);
        dest.writeInt(imgRes);
    }
}

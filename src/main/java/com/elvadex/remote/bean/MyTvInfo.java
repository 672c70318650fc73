/*
 * Holds one TV record as an Android Parcelable: two integer ids, a name, a brand, eighteen further
 * string fields and two display resource ids. Instances are built empty, from all data fields at
 * once, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor must move
 * fields in the same order, with the two resource ints first. Nine fields have two accessor pairs
 * each, one with an uppercase C and one with a lowercase c, and both pairs read and write the same
 * field.
 */
package com.elvadex.remote.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvadex.main.R;

public class MyTvInfo implements Parcelable {
    /**
     * The resource ids are declared first and are also the first values in the parcel layout; they
     * default to fixed R resource ids.
     */
    private int textColorRes = R.color.timer_text_color;
    private int imgRes = R.drawable.icon_control_tv;

    private int id;
    private int gwid;
    /**
     * Unlike the air record, the string fields have no initializer, so a no-argument instance
     * returns null from every string getter until a value is stored.
     */
    private String name;
    private String brand;
    private String power;
    private String inputFar;
    private String cMenu;
    private String cBack;
    private String cMain;
    private String cMute;
    private String volumePlus;
    private String volumeReduce;
    private String channelPlus;
    private String channelReduce;
    private String cUp;
    private String cDown;
    private String cLeft;
    private String cRight;
    private String cOk;
    private String bz1;
    private String bz2;
    private String bz3;


    public MyTvInfo() {
    }

    /**
     * Copies all 22 arguments as given, including nulls; textColorRes and imgRes are not
     * parameters and keep their default resource ids.
     */
    public MyTvInfo(int id, int gwid, String name, String brand, String power, String inputFar,
                    String cMenu, String cBack, String cMain, String cMute, String volumePlus,
                    String volumeReduce, String channelPlus, String channelReduce, String cUp,
                    String cDown, String cLeft, String cRight, String cOk, String bz1,
                    String bz2, String bz3) {
        this.id = id;
        this.gwid = gwid;
        this.name = name;
        this.brand = brand;
        this.power = power;
        this.inputFar = inputFar;
        this.cMenu = cMenu;
        this.cBack = cBack;
        this.cMain = cMain;
        this.cMute = cMute;
        this.volumePlus = volumePlus;
        this.volumeReduce = volumeReduce;
        this.channelPlus = channelPlus;
        this.channelReduce = channelReduce;
        this.cUp = cUp;
        this.cDown = cDown;
        this.cLeft = cLeft;
        this.cRight = cRight;
        this.cOk = cOk;
        this.bz1 = bz1;
        this.bz2 = bz2;
        this.bz3 = bz3;
    }

    /**
     * Reads in the same order writeToParcel writes: the two resource ints, id and gwid, then
     * twenty strings from name to bz3. Any change to one side's order or field count shifts every
     * later value into the wrong field.
     */
    protected MyTvInfo(Parcel in) {
        textColorRes = in.readInt();
        imgRes = in.readInt();
        id = in.readInt();
        gwid = in.readInt();
        name = in.readString();
        brand = in.readString();
        power = in.readString();
        inputFar = in.readString();
        cMenu = in.readString();
        cBack = in.readString();
        cMain = in.readString();
        cMute = in.readString();
        volumePlus = in.readString();
        volumeReduce = in.readString();
        channelPlus = in.readString();
        channelReduce = in.readString();
        cUp = in.readString();
        cDown = in.readString();
        cLeft = in.readString();
        cRight = in.readString();
        cOk = in.readString();
        bz1 = in.readString();
        bz2 = in.readString();
        bz3 = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances; createFromParcel
     * delegates to the protected constructor and newArray returns a null-filled array of the
     * requested size.
     */
    public static final Creator<MyTvInfo> CREATOR = new Creator<MyTvInfo>() {
        @Override
        public MyTvInfo createFromParcel(Parcel in) {
            return new MyTvInfo(in);
        }

        @Override
        public MyTvInfo[] newArray(int size) {
            return new MyTvInfo[size];
        }
    };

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

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getInputFar() {
        return inputFar;
    }

    public void setInputFar(String inputFar) {
        this.inputFar = inputFar;
    }

    /**
     * getCMenu and setCMenu share the cMenu field with getcMenu and setcMenu further down, so a
     * value set through one pair is what the other pair returns. The same holds for cBack, cMain,
     * cMute, cUp, cDown, cLeft, cRight and cOk.
     */
    public String getCMenu() {
        return cMenu;
    }

    public void setCMenu(String cMenu) {
        this.cMenu = cMenu;
    }

    public String getCBack() {
        return cBack;
    }

    public void setCBack(String cBack) {
        this.cBack = cBack;
    }

    public String getCMain() {
        return cMain;
    }

    public void setCMain(String cMain) {
        this.cMain = cMain;
    }

    public String getCMute() {
        return cMute;
    }

    public void setCMute(String cMute) {
        this.cMute = cMute;
    }

    public String getVolumePlus() {
        return volumePlus;
    }

    public void setVolumePlus(String volumePlus) {
        this.volumePlus = volumePlus;
    }

    public String getVolumeReduce() {
        return volumeReduce;
    }

    public void setVolumeReduce(String volumeReduce) {
        this.volumeReduce = volumeReduce;
    }

    public String getChannelPlus() {
        return channelPlus;
    }

    public void setChannelPlus(String channelPlus) {
        this.channelPlus = channelPlus;
    }

    public String getChannelReduce() {
        return channelReduce;
    }

    public void setChannelReduce(String channelReduce) {
        this.channelReduce = channelReduce;
    }

    public String getCUp() {
        return cUp;
    }

    public void setCUp(String cUp) {
        this.cUp = cUp;
    }

    public String getCDown() {
        return cDown;
    }

    public void setCDown(String cDown) {
        this.cDown = cDown;
    }

    public String getCLeft() {
        return cLeft;
    }

    public void setCLeft(String cLeft) {
        this.cLeft = cLeft;
    }

    public String getCRight() {
        return cRight;
    }

    public void setCRight(String cRight) {
        this.cRight = cRight;
    }

    public String getCOk() {
        return cOk;
    }

    public void setCOk(String cOk) {
        this.cOk = cOk;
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


    /**
     * This lowercase-c accessor set works on the same nine fields as the uppercase-C set above, so
     * renaming or retyping one of those fields means updating both sets.
     */
    public String getcMenu() {
        return cMenu;
    }

    public void setcMenu(String cMenu) {
        this.cMenu = cMenu;
    }

    public String getcBack() {
        return cBack;
    }

    public void setcBack(String cBack) {
        this.cBack = cBack;
    }

    public String getcMain() {
        return cMain;
    }

    public void setcMain(String cMain) {
        this.cMain = cMain;
    }

    public String getcMute() {
        return cMute;
    }

    public void setcMute(String cMute) {
        this.cMute = cMute;
    }

    public String getcUp() {
        return cUp;
    }

    public void setcUp(String cUp) {
        this.cUp = cUp;
    }

    public String getcDown() {
        return cDown;
    }

    public void setcDown(String cDown) {
        this.cDown = cDown;
    }

    public String getcLeft() {
        return cLeft;
    }

    public void setcLeft(String cLeft) {
        this.cLeft = cLeft;
    }

    public String getcRight() {
        return cRight;
    }

    public void setcRight(String cRight) {
        this.cRight = cRight;
    }

    public String getcOk() {
        return cOk;
    }

    public void setcOk(String cOk) {
        this.cOk = cOk;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The resource ints go first in this class, while the air record writes them last; each
        // class only has to match its own Parcel constructor.
        dest.writeInt(textColorRes);
        dest.writeInt(imgRes);
        dest.writeInt(id);
        dest.writeInt(gwid);
        dest.writeString(name);
        dest.writeString(brand);
        dest.writeString(power);
        dest.writeString(inputFar);
        dest.writeString(cMenu);
        dest.writeString(cBack);
        dest.writeString(cMain);
        dest.writeString(cMute);
        dest.writeString(volumePlus);
        dest.writeString(volumeReduce);
        dest.writeString(channelPlus);
        dest.writeString(channelReduce);
        dest.writeString(cUp);
        dest.writeString(cDown);
        dest.writeString(cLeft);
        dest.writeString(cRight);
        dest.writeString(cOk);
        dest.writeString(bz1);
        dest.writeString(bz2);
        dest.writeString(bz3);
    }
}

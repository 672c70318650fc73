/*
 * A plain holder of a camera's eleven fields, shared by three paths: the server's JSON, the
 * CAMERA_INFO table through CameraInfoDao, and Android Parcels. The Parcel code writes and reads
 * the fields in one fixed order, id through version. A new field must therefore go into the full
 * constructor, writeToParcel and the Parcel constructor at the same position.
 */
package com.elvadex.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One camera of a gateway as the server lists it (cameraSelect) and as it is stored in the
 * CAMERA_INFO table. code is the camera's TUTK UID; account and password log in to the camera.
 * It travels between the camera screens as the Parcelable extra "info".
 */
public class CameraInfo implements Parcelable {
    /**
     * The server-side camera id; cameraModify and cameraDelete send it back to name the camera.
     */
    private int id;
    private int gwid;
    private int type;
    private String wifiPwd;
    private String wifi;
    private String account;
    private String code;
    private String room;
    private String password;
    private String name;
    private String version;

    /**
     * Gives an empty instance to code that fills fields by setter or by reflection, as Gson does.
     */
    public CameraInfo() {
    }

    /**
     * Takes the fields in table column order; CameraInfoDao.readEntity calls it with cursor
     * columns 0 to 10.
     */
    public CameraInfo(int id, int gwid, int type, String wifiPwd, String wifi, String account,
                      String code, String room, String password, String name, String version) {
        this.id = id;
        this.gwid = gwid;
        this.type = type;
        this.wifiPwd = wifiPwd;
        this.wifi = wifi;
        this.account = account;
        this.code = code;
        this.room = room;
        this.password = password;
        this.name = name;
        this.version = version;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The camera list rows and the delete dialog show a camera by this text, so it is the name.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only ints and Strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.gwid);
        dest.writeInt(this.type);
        dest.writeString(this.wifiPwd);
        dest.writeString(this.wifi);
        dest.writeString(this.account);
        dest.writeString(this.code);
        dest.writeString(this.room);
        dest.writeString(this.password);
        dest.writeString(this.name);
        dest.writeString(this.version);
    }

    /**
     * Reads in exactly writeToParcel's order, three ints and then eight Strings. A Parcel has no
     * field names, so any mismatch shifts every later value into the wrong field.
     */
    protected CameraInfo(Parcel in) {
        this.id = in.readInt();
        this.gwid = in.readInt();
        this.type = in.readInt();
        this.wifiPwd = in.readString();
        this.wifi = in.readString();
        this.account = in.readString();
        this.code = in.readString();
        this.room = in.readString();
        this.password = in.readString();
        this.name = in.readString();
        this.version = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a CameraInfo from an Intent
     * extra; newArray serves typed arrays of them.
     */
    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel source) {
            return new CameraInfo(source);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };
}

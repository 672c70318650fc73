/*
 * Holds one saved remote: the stored fields, filled through the full constructor or the setters,
 * plus two display values. The empty constructor leaves every field at its default (0 or null) for
 * code that fills an instance field by field. Because imgRes and textColorRes are transient, Java
 * serialization and Gson, which skips transient fields by default, leave them out.
 */
package com.elvadex.remote.bean;

/**
 * A saved IR remote of a gateway (remoteNewSelect), stored in RemoteInfoDao. deviceId is the
 * code-library model id (kfid), deviceType the appliance category (1 = air conditioner).
 * imgRes and textColorRes are display values set locally (transient: not sent, not stored).
 */
public class RemoteInfo {
    private int id;
    private int gwid;
    private String deviceId;
    private String modelno;
    private String name;
    private String brand;
    private int deviceType;
    private String logo;

    /**
     * Neither constructor sets these, so they stay 0 until a setter runs, and 0 is never a valid
     * resource id.
     */
    private transient int imgRes;
    private transient int textColorRes;

    public RemoteInfo() {
    }

    /**
     * Takes every stored field in declaration order and leaves the display values at 0. Several
     * parameters share a type, so swapping two of them, such as name and brand, still compiles and
     * stores the wrong values.
     */
    public RemoteInfo(int id, int gwid, String deviceId, String modelno, String name, String brand, int deviceType, String logo) {
        this.id = id;
        this.gwid = gwid;
        this.deviceId = deviceId;
        this.modelno = modelno;
        this.name = name;
        this.brand = brand;
        this.deviceType = deviceType;
        this.logo = logo;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }
}

/*
 * Holds one device or sector record, shaped like the sample JSON above, plus display-only fields:
 * image resource, text colour resource, room name and device type name. writeToParcel writes
 * eighteen fields, and the Parcel constructor reads them back in the same order. The
 * fourteen-argument constructor leaves the four display fields at their defaults, 0 and "".
 * BackgroundRes is implemented over imgRes, so setBackgroundRes and setImgRes change the same
 * value. toString prefers the name and falls back to the code.
 */
package com.elvadex.main.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

//{"dType":19,"did":21038,"productId":3,"state":1,"id":2,"code":"0","room":"0","sectorType":1}
public class SectorInfo implements Parcelable,BackgroundRes {

    private int id;//43,
    private int dType;//70,
    private int productId;//3,
    /**
     * Defaults to 101 only for the no-argument constructor. The full constructor and the Parcel
     * constructor overwrite it.
     */
    private int state = 101;//1,
    private String cameraId;//null,
    private String linkage;//null,
    private int gwid;//1,
    private int sectorType;//0
    private String code;//0,
    private String room;//1,
    private int did;//1818,
    private int sync;//1
    private String name;//区域灯
    private int parentId;// 0 父设备 -》 区域 子设备 -》分控
    private int imgRes;//图片
    private int textColorRes;//字体颜色
    /**
     * These public display fields are not set by either constructor that takes data fields. They
     * start as "" and are carried only through parcels.
     */
    public String roomName = "";//房间名称
    public String deviceType = "";//设备类别名称

    public SectorInfo() {
    }

    /**
     * Takes the fourteen data fields in field order. imgRes and textColorRes stay 0, and roomName
     * and deviceType stay "".
     */
    public SectorInfo(int id, int dType, int productId, int state, String cameraId, String linkage, int gwid, int sectorType, String code, String room, int did, int sync, String name, int parentId) {
        this.id = id;
        this.dType = dType;
        this.productId = productId;
        this.state = state;
        this.cameraId = cameraId;
        this.linkage = linkage;
        this.gwid = gwid;
        this.sectorType = sectorType;
        this.code = code;
        this.room = room;
        this.did = did;
        this.sync = sync;
        this.name = name;
        this.parentId = parentId;
    }

    /**
     * The reads must follow writeToParcel exactly. One field out of place shifts every later field
     * and can mismatch int and string reads.
     */
    protected SectorInfo(Parcel in) {
        id = in.readInt();
        dType = in.readInt();
        productId = in.readInt();
        state = in.readInt();
        cameraId = in.readString();
        linkage = in.readString();
        gwid = in.readInt();
        sectorType = in.readInt();
        code = in.readString();
        room = in.readString();
        did = in.readInt();
        sync = in.readInt();
        name = in.readString();
        parentId = in.readInt();
        imgRes = in.readInt();
        textColorRes = in.readInt();
        roomName = in.readString();
        deviceType = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDType() {
        return dType;
    }

    public void setDType(int dType) {
        this.dType = dType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getLinkage() {
        return linkage;
    }

    public void setLinkage(String linkage) {
        this.linkage = linkage;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public int getSectorType() {
        return sectorType;
    }

    public void setSectorType(int sectorType) {
        this.sectorType = sectorType;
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

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fixes the parcel layout that the Parcel constructor reads: the fourteen
        // data fields first, then imgRes, textColorRes, roomName and deviceType.
        dest.writeInt(id);
        dest.writeInt(dType);
        dest.writeInt(productId);
        dest.writeInt(state);
        dest.writeString(cameraId);
        dest.writeString(linkage);
        dest.writeInt(gwid);
        dest.writeInt(sectorType);
        dest.writeString(code);
        dest.writeString(room);
        dest.writeInt(did);
        dest.writeInt(sync);
        dest.writeString(name);
        dest.writeInt(parentId);
        dest.writeInt(imgRes);
        dest.writeInt(textColorRes);
        dest.writeString(roomName);
        dest.writeString(deviceType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SectorInfo> CREATOR = new Creator<SectorInfo>() {
        @Override
        public SectorInfo createFromParcel(Parcel in) {
            return new SectorInfo(in);
        }

        @Override
        public SectorInfo[] newArray(int size) {
            return new SectorInfo[size];
        }
    };

    @Override
    public String toString() {
        // An empty or null name falls back to the code. With name "" and code "0" the result is
        // "0"; when both are null the result is null.
        return TextUtils.isEmpty(this.getName())?this.getCode():this.getName();
    }

    @Override
    public int getBackgroundRes() {
        // Returns imgRes, the same value getImgRes returns.
        return imgRes;
    }

    @Override
    public void setBackgroundRes(int resId) {
        // Writes imgRes, so this change is also what getImgRes returns and what writeToParcel
        // sends.
        imgRes = resId;
    }
}

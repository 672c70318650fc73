/*
 * Holds one device record of a gateway. It can be created empty, filled through the full
 * constructor with its thirteen record fields, or rebuilt from a Parcel when passed between
 * Android components. writeToParcel and the Parcel constructor carry all sixteen fields, including
 * the three display values, so those survive parcelling even though the transient keyword leaves
 * them out of other serialization. The toString override gives the name for display.
 */
package com.elvadex.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device of a gateway as returned by gatewayDeviceDump and stored in GatewayDeviceResultDao.
 * tid is the local row key; id is the server's device id. imgRes, textColorRes and count are
 * display values set locally (transient: not sent and not stored).
 */
public class GatewayDeviceResult implements Parcelable {
    /**
     * A boxed Long, so it can be null for a record that has no local row key yet.
     */
    private Long tid;
    private long accessTime;
    private String addrCode;//433 地址码
    private long createTime;
    private int deviceType;
    private int gatewayId;
    private int id;
    private String name;
    private int parentId;
    private int productId;
    private String roomKey;
    private int status;
    private String version;

    private transient int imgRes;//图片
    private transient int textColorRes;//字体颜色
    private transient int count;//打开的数量

    public GatewayDeviceResult() {
    }

    /**
     * Takes only the thirteen record fields. imgRes, textColorRes and count keep their default 0
     * until set.
     */
    public GatewayDeviceResult(Long tid, long accessTime, String addrCode, long createTime, int deviceType,
                               int gatewayId, int id, String name, int parentId, int productId,
                               String roomKey, int status, String version) {
        this.tid = tid;
        this.accessTime = accessTime;
        this.addrCode = addrCode;
        this.createTime = createTime;
        this.deviceType = deviceType;
        this.gatewayId = gatewayId;
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.productId = productId;
        this.roomKey = roomKey;
        this.status = status;
        this.version = version;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected GatewayDeviceResult(Parcel in) {
        // readValue pairs with writeValue, which records whether the value was null, so a null tid
        // comes back as null rather than 0.
        tid = (Long) in.readValue(Long.class.getClassLoader());
        accessTime = in.readLong();
        addrCode = in.readString();
        createTime = in.readLong();
        deviceType = in.readInt();
        gatewayId = in.readInt();
        id = in.readInt();
        name = in.readString();
        parentId = in.readInt();
        productId = in.readInt();
        roomKey = in.readString();
        status = in.readInt();
        version = in.readString();
        // The transient fields are read back too, because the Parcel format ignores the transient
        // keyword and writeToParcel writes them explicitly.
        imgRes = in.readInt();
        textColorRes = in.readInt();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields carry no names and are read back purely by position, so a field added here
        // must be read at the same position in the Parcel constructor, or every later field is
        // decoded wrongly.
        dest.writeValue(tid);
        dest.writeLong(accessTime);
        dest.writeString(addrCode);
        dest.writeLong(createTime);
        dest.writeInt(deviceType);
        dest.writeInt(gatewayId);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(parentId);
        dest.writeInt(productId);
        dest.writeString(roomKey);
        dest.writeInt(status);
        dest.writeString(version);
        dest.writeInt(imgRes);
        dest.writeInt(textColorRes);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled form contains no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds parcelled instances through this public static CREATOR field, which
     * delegates to the Parcel constructor.
     */
    public static final Creator<GatewayDeviceResult> CREATOR = new Creator<GatewayDeviceResult>() {
        @Override
        public GatewayDeviceResult createFromParcel(Parcel in) {
            return new GatewayDeviceResult(in);
        }

        @Override
        public GatewayDeviceResult[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel machinery then
            // fills.
            return new GatewayDeviceResult[size];
        }
    };

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public String getAddrCode() {
        return addrCode;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the name, or an empty string when it is null, so string conversion never produces
     * "null".
     */
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}

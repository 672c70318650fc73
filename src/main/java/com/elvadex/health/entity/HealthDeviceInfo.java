package com.elvadex.health.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A health device bound to the gateway (health/findEquipmentHealth.life). type is one of
 * HealthDeviceUtil's device types (1 wristband, 2 BP meter, 3 thermometer, 4 watch, 5 sleep pad);
 * bluetooth is the name the user gave it, deviceUuid its BLE name or MAC; status is true once the
 * device is assigned to a member. backgroundRes only marks the selected device tab.
 */
public class HealthDeviceInfo implements Parcelable, BackgroundRes {
    private int id;
    private int gwid;
    private int type;
    private String bluetooth;
    private String deviceUuid;
    private boolean status;
    private int backgroundRes;

    public HealthDeviceInfo() {
    }

    public int getId() {
        return id;
    }

    public int getGwid() {
        return gwid;
    }

    public int getType() {
        return type;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public boolean isStatus() {
        return status;
    }

    @Override
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Override
    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Device tabs and pager titles show the device's name.
     */
    @Override
    public String toString() {
        return bluetooth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.gwid);
        dest.writeInt(this.type);
        dest.writeString(this.bluetooth);
        dest.writeString(this.deviceUuid);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.backgroundRes);
    }

    protected HealthDeviceInfo(Parcel in) {
        this.id = in.readInt();
        this.gwid = in.readInt();
        this.type = in.readInt();
        this.bluetooth = in.readString();
        this.deviceUuid = in.readString();
        this.status = in.readByte() != 0;
        this.backgroundRes = in.readInt();
    }

    public static final Parcelable.Creator<HealthDeviceInfo> CREATOR = new Parcelable.Creator<HealthDeviceInfo>() {
        @Override
        public HealthDeviceInfo createFromParcel(Parcel source) {
            return new HealthDeviceInfo(source);
        }

        @Override
        public HealthDeviceInfo[] newArray(int size) {
            return new HealthDeviceInfo[size];
        }
    };
}

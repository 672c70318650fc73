/*
 * Pairs a device code with an int value and can be passed through a Parcel. writeToParcel writes
 * deviceCode and then value. The Parcel constructor reads them back in that order, and CREATOR
 * builds instances through it.
 */
package com.elvadex.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceInfo implements Parcelable {

    private String deviceCode;
    private int value;

    public SceneDeviceInfo() {
    }

    public SceneDeviceInfo(String deviceCode, int value){
        this.deviceCode = deviceCode;
        this.value = value;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor; swapping them would misread
        // both fields.
        dest.writeString(this.deviceCode);
        dest.writeInt(this.value);
    }

    protected SceneDeviceInfo(Parcel in) {
        this.deviceCode = in.readString();
        this.value = in.readInt();
    }

    public static final Creator<SceneDeviceInfo> CREATOR = new Creator<SceneDeviceInfo>() {
        @Override
        public SceneDeviceInfo createFromParcel(Parcel source) {
            return new SceneDeviceInfo(source);
        }

        @Override
        public SceneDeviceInfo[] newArray(int size) {
            return new SceneDeviceInfo[size];
        }
    };
}

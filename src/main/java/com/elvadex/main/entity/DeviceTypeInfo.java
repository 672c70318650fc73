/*
 * Pairs a device-type code with a display name and a background resource, the last exposed through
 * the BackgroundRes getter and setter.
 */
package com.elvadex.main.entity;

/**
 * One entry of a device-type list; the list adapters show its name and its background.
 */
public class DeviceTypeInfo implements BackgroundRes {
    private int deviceType;
    private String name;
    private int backgroundRes;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getBackgroundRes() {
        return backgroundRes;
    }

    @Override
    public void setBackgroundRes(int resId) {
        this.backgroundRes = resId;
    }

    /**
     * Returns the name, or an empty string when it is null, so converting the object to a string
     * never yields "null".
     */
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}

package com.elvadex.remote.bean;

/**
 * One appliance category of the IR code library (getdevicelist.asp): id, device_name and logo
 * (image URL).
 */
public class DeviceCate {
    private int id;
    private String device_name;
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

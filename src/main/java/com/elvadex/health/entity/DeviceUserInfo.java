package com.elvadex.health.entity;

/**
 * A family member of the gateway who can be given health devices
 * (equipmentUser/findEquipmentUser.life), also kept in the DEVICE_USER_INFO table.
 */
public class DeviceUserInfo {
    private int id;
    private String userName;
    private int gwid;
    private boolean status;

    /**
     * Used by DeviceUserInfoDao.readEntity, in column order.
     */
    public DeviceUserInfo(int id, String userName, int gwid, boolean status) {
        this.id = id;
        this.userName = userName;
        this.gwid = gwid;
        this.status = status;
    }

    public DeviceUserInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * The user picker (ListDialog) shows each user by this text.
     */
    @Override
    public String toString() {
        return userName;
    }
}

/*
 * RemotePackage that also carries a deviceid; the constructor hands cmd, devtype and key to the
 * parent and keeps deviceid itself.
 */
package com.elvadex.mqtt.model;

public class MyRemotePackage extends RemotePackage {

    private int deviceid;

    public MyRemotePackage(String cmd,int devtype,int deviceid, int key) {
        super(cmd, devtype,key);
        this.deviceid = deviceid;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }
}

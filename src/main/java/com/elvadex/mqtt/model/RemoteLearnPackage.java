/*
 * Mutable holder for a command string and three integers (devtype, deviceid and key), all set by
 * its single constructor. It holds the same four values as MyRemotePackage but does not extend
 * RemotePackage, so it cannot be passed where a RemotePackage is expected.
 */
package com.elvadex.mqtt.model;

public class RemoteLearnPackage {
    private String cmd;
    private int devtype;
    private int deviceid;
    private int key;

    public RemoteLearnPackage(String cmd, int devtype, int deviceid, int key) {
        this.cmd = cmd;
        this.devtype = devtype;
        this.deviceid = deviceid;
        this.key = key;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getDevtype() {
        return devtype;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}

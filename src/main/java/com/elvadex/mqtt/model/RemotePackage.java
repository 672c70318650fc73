/*
 * Holder for a command string plus devtype and key integers, set by the single constructor and
 * changeable through plain setters. BaseRemotePackage and MyRemotePackage extend it with one more
 * integer each.
 */
package com.elvadex.mqtt.model;

public class RemotePackage {

    private String cmd;
    private int devtype;
    private int key;

    public RemotePackage(String cmd,int devtype,int key) {
        this.cmd =cmd;
        this.devtype = devtype;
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

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}

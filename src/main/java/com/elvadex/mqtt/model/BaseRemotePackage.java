/*
 * RemotePackage plus one integer, codearr; cmd, devtype and key go to the parent constructor.
 */
package com.elvadex.mqtt.model;

public class BaseRemotePackage extends RemotePackage {

    private int codearr;

    public BaseRemotePackage(String cmd, int devtype, int codearr, int key) {
        super(cmd,devtype, key);
        this.codearr = codearr;
    }

    public int getCodearr() {
        return codearr;
    }

    public void setCodearr(int codearr) {
        this.codearr = codearr;
    }
}

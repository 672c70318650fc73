/*
 * Mutable holder for a command string, two integer codes (type and value) and an optional data
 * string. Byte-typed constructor arguments and the chaining setters setType and setValue keep only
 * the low eight bits, so those values read back in 0..255. Int constructor arguments are stored
 * unmasked.
 */
package com.elvadex.mqtt.model;

public class BasePackage {

    private String cmd;
    private int type;
    private int value;
    private String data;

    public BasePackage() { }

    public BasePackage(String cmd, int type, int value) {
        this.cmd = cmd;
        this.type = type;
        this.value = value;
    }
    public BasePackage(String cmd, int type, int value, String data) {
        this.cmd = cmd;
        this.type = type;
        this.value = value;
        this.data = data;
    }

    public BasePackage(String cmd, byte type, byte value) {
        this.cmd = cmd;
        // Masking reads a signed byte as unsigned: (byte) 0xFF, which is -1, is stored as 255.
        this.type = type & 0xFF;
        this.value = value & 0xFF;
    }

    public BasePackage(String cmd, int type, byte value) {
        this.cmd = cmd;
        this.type = type;
        this.value = value & 0xFF;
    }

    public BasePackage(String cmd, byte type, int value) {
        this.cmd = cmd;
        this.type = type & 0xFF;
        this.value = value;
    }

    public String getCmd() {
        return cmd;
    }

    public BasePackage setCmd(String cmd) {
        this.cmd = cmd;
        return this;
    }

    public int getType() {
        return type;
    }

    public BasePackage setType(int type) {
        // Example: setType(300) stores 44, since 300 & 0xFF drops the 256 bit.
        this.type = type & 0xFF;
        return this;
    }

    public int getValue() {
        return value;
    }

    public BasePackage setValue(int value) {
        this.value = value & 0xFF;
        return this;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

package com.elvadex.mqtt.model;

/**
 * "states" request: asks the gateway for the states of the devices listed in devices
 * ("A1/B2/..."). Sent as JSON {"cmd","type","devices"}.
 */
public class StateInfo {

    private String cmd;
    private int type;
    private String devices;

    public StateInfo(String cmd, int type, String devices) {
        this.cmd = cmd;
        this.type = type;
        this.devices = devices;
    }
}

package com.elvadex.health.entity;

/**
 * A Bluetooth LE device found by a scan: its name, MAC address and signal strength (dBm).
 */
public class MyBluetoothDevice {
    private String name;
    private String address;
    private int rssi;

    public MyBluetoothDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}

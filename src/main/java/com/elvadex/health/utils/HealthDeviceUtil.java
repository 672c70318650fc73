/*
 * Maps a device name to one of five integer device-type codes by comparing it case-insensitively
 * against four known names. Any name that matches none of them gets the watch type.
 */
package com.elvadex.health.utils;

public class HealthDeviceUtil {
    public static final String DEVICE_BP = "Bluetooth BP";
    public static final String DEVICE_TEMP = "KEDAO_BLE";
    public static final String DEVICE_FZD = "KEDAO_FZD";
    public static final String DEVICE_SLEEP = "KEDAO_SLEEP";

    public static final int DEVICE_TYPE_WATCH = 1;
    public static final int DEVICE_TYPE_BP = 2;
    public static final int DEVICE_TYPE_TEMP = 3;
    public static final int DEVICE_TYPE_FZD_WATCH = 4;
    public static final int DEVICE_TYPE_SLEEP = 5;

    // choose the device by name
    public static int getDeviceTypeByName(String name) {
        // The constant is the receiver, so a null name cannot throw here. equalsIgnoreCase simply
        // returns false, and a null name ends at the watch fallback.
        if (DEVICE_BP.equalsIgnoreCase(name)) {
            return DEVICE_TYPE_BP;
        } else if (DEVICE_TEMP.equalsIgnoreCase(name)) {
            return DEVICE_TYPE_TEMP;
        } else if (DEVICE_FZD.equalsIgnoreCase(name)) {
            return DEVICE_TYPE_FZD_WATCH;
        } else if (DEVICE_SLEEP.equalsIgnoreCase(name)) {
            return DEVICE_TYPE_SLEEP;
        }
        // Reached for null, an empty string or any unmatched name, so an unknown device is treated
        // as a watch rather than rejected.
        return DEVICE_TYPE_WATCH;
    }


}

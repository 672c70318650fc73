/*
 * Remembers the last status per MAC string in one static ArrayMap. setStatus ignores 0xFF, so the
 * earlier value stays, and getStatus returns the caller's default for unseen MACs.
 */
package com.elvadex.devicebase;

import android.util.ArrayMap;

public class DeviceStatus {

    private static ArrayMap<String, Integer> statusMap = new ArrayMap<>();

    public static void setStatus(String mac, int status) {
        if (status == 0xFF) return;
        statusMap.put(mac, status);
    }

    public static int getStatus(String mac, int defStatus) {
        Integer status = statusMap.get(mac);
        if (status == null) return defStatus;
        return status;
    }
}

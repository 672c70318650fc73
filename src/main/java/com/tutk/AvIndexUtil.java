/*
 * Keeps one process-wide map from device ID to the AV channel index opened for it. TutkCamera
 * writes it on connect, removes the entry on stop and reads it before each command.
 */
package com.tutk;

import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public class AvIndexUtil {
    private static volatile AvIndexUtil instance;
    private ArrayMap<String, Integer> avIndexMap = new ArrayMap<String, Integer>();
    private Map<String, Object> properties = new HashMap<String, Object>();

    private AvIndexUtil() {

    }

    public static AvIndexUtil getInstance() {
        if (instance == null) {
            synchronized (AvIndexUtil.class) {
                if (instance == null) {
                    instance = new AvIndexUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 for an ID with no recorded channel, which callers treat as not connected.
     */
    public int getAvIndex(String did) {
        if (avIndexMap.containsKey(did)) {
            return avIndexMap.get(did);
        }
        return -1;
    }

    public void removeAvIndex(String did) {
        avIndexMap.remove(did);
    }

    public void setAvIndex(String did, int avIndex) {
        avIndexMap.put(did, avIndex);
    }

}

// Stand-in for the TUTK IOTC SDK's com.tutk.IOTC.IOTCAPIs (P2P sessions to cameras by UID). No
// network: the LAN search and connections reach the cameras StandInCameras lists (the
// "tutk.cameras" setting); an unknown UID cannot be found. Error codes are the SDK's.
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IOTCAPIs {

    public static final int IOTC_ER_NoERROR = 0;
    static final int IOTC_ER_NOT_INITIALIZED = -12;
    static final int IOTC_ER_INVALID_SID = -14;
    static final int IOTC_ER_EXCEED_MAX_SESSION = -18;
    static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;

    private static final int MAX_SESSIONS = 128;

    private static boolean initialized;
    /** sid -> camera; a sid taken by IOTC_Get_SessionID and not yet connected maps to null. */
    private static final Map<Integer, StandInCameras.Camera> sessions = new HashMap<>();

    public static synchronized int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_Get_SessionID() {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        for (int sid = 0; sid < MAX_SESSIONS; sid++) {
            if (!sessions.containsKey(sid)) {
                sessions.put(sid, null);
                return sid;
            }
        }
        return IOTC_ER_EXCEED_MAX_SESSION;
    }

    /** Returns the session id, or an error code. */
    public static synchronized int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        if (!sessions.containsKey(sid) || sessions.get(sid) != null) {
            return IOTC_ER_INVALID_SID;
        }
        StandInCameras.Camera camera = StandInCameras.camera(uid);
        if (camera == null) {
            return IOTC_ER_CAN_NOT_FIND_DEVICE;
        }
        sessions.put(sid, camera);
        return sid;
    }

    public static void IOTC_Session_Close(int sid) {
        synchronized (IOTCAPIs.class) {
            sessions.remove(sid);
        }
        AVAPIs.closeSession(sid);
    }

    /**
     * Searches the LAN for cameras. nArray[0] receives the number found; the result is never null.
     */
    public static st_LanSearchInfo2[] IOTC_Lan_Search2_Ex(int[] nArray, int nWaitTimeMs, int nSendIntervalMs) {
        List<StandInCameras.Camera> found = StandInCameras.all();
        st_LanSearchInfo2[] result = new st_LanSearchInfo2[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new st_LanSearchInfo2(found.get(i).uid);
        }
        if (nArray != null && nArray.length > 0) {
            nArray[0] = result.length;
        }
        return result;
    }

    /** The camera a connected session leads to, or null. */
    static synchronized StandInCameras.Camera sessionCamera(int sid) {
        return sessions.get(sid);
    }
}

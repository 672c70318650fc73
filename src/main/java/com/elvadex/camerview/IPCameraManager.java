/*
 * Creates one shared IPCameraPTZ, the TutkCamera instance, when the class loads.
 */
package com.elvadex.camerview;

import com.elvadex.camer.IPCameraPTZ;
import com.tutk.TutkCamera;

public class IPCameraManager {
    public static IPCameraPTZ ipCameraPTZ;

    static {
        ipCameraPTZ = TutkCamera.getInstance();
    }
}

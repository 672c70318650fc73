/*
 * Callback for one H.264 frame per device uid, with frame info and data.
 */
package com.elvadex.devicebase.camera;

public interface VoideDataEvent {

     void onVoideDataForH264(String uid, byte[] frameInfo, byte[] data);
}

/*
 * Callback receiving a device id, integer header fields and one H.264 frame.
 */
package com.elvadex.camer;

public interface VoideDataEvent {

    void onVoideDataForH264(String did, int []headInfo, byte []frame);

}

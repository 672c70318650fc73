/*
 * Adds up, down, left and right moves and a video-mode request, each keyed by device uid, to the
 * camera interface.
 */
package com.elvadex.devicebase.camera;

/**
 * Description: ipc camera通用接口
 */
public interface IPCameraPTZ<T> extends IPCamera<T>{
    int RES_ERROR1= -1;
    int RES_ERROR2= -2;

    /** 挪动摄像机投向(上，下，左，右)  */
    int up(String uid);
    int down(String uid);
    int left(String uid);
    int right(String uid);

    int commandSetVideoModeReq(String uid,byte videoType);
}

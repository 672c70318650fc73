/*
 * Gives camera subclasses a helper that sends a whole buffer as one control message on a channel.
 */
package com.tutk;

import com.elvadex.camer.IPCameraPTZ;
import com.tutk.IOTC.AVAPIs;

public abstract class BaseTutkCamera<T> implements IPCameraPTZ<T> {

    public int sendIOCtrl(int avIndex, int ioType, byte[] ioCtrlBuf) {
        return AVAPIs.avSendIOCtrl(avIndex, ioType, ioCtrlBuf, ioCtrlBuf.length);
    }
}

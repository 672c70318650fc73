// Stand-in for the TUTK AV SDK's com.tutk.IOTC.AVAPIs (AV client channels over an IOTC session).
// No network: a client channel opens on a session IOTCAPIs connected when the password matches the
// camera's (else AV_ER_WRONG_VIEWACCorPWD, -20009); IO-control requests go to the StandInCameras
// camera, whose replies avRecvIOCtrl returns in order. The cameras send no video, so
// avRecvFrameData2 reports AV_ER_DATA_NOREADY on an open channel. Error codes are the SDK's.
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AVAPIs {

    static final int AV_ER_NoERROR = 0;
    static final int AV_ER_INVALID_ARG = -20000;
    static final int AV_ER_BUFPARA_MAXSIZE_INSUFF = -20001;
    static final int AV_ER_EXCEED_MAX_CHANNEL = -20002;
    static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    public static final int AV_ER_INVALID_SID = -20010;
    static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_INCOMPLETE_FRAME = -20013;
    public static final int AV_ER_LOSED_THIS_FRAME = -20014;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;
    static final int AV_ER_NOT_INITIALIZED = -20019;

    private static int maxChannels;
    /** avIndex -> channel. A session carries one client channel (channel 0), so avIndex == sid. */
    private static final Map<Integer, StandInCameras.Channel> channels = new HashMap<>();

    public static synchronized int avInitialize(int nMaxChannelNum) {
        maxChannels = nMaxChannelNum;
        return nMaxChannelNum;
    }

    /** Returns the avIndex (>= 0) or an error code. */
    public static int avClientStartEx(St_AVClientStartInConfig in, St_AVClientStartOutConfig out) {
        if (in == null || out == null) {
            return AV_ER_INVALID_ARG;
        }
        StandInCameras.Camera camera = IOTCAPIs.sessionCamera(in.iotc_session_id);
        synchronized (AVAPIs.class) {
            if (maxChannels <= 0) {
                return AV_ER_NOT_INITIALIZED;
            }
            if (camera == null) {
                return AV_ER_INVALID_SID;
            }
            if (in.password_or_token == null || !in.password_or_token.equals(StandInCameras.password(camera.uid))) {
                return AV_ER_WRONG_VIEWACCorPWD;
            }
            if (!channels.containsKey(in.iotc_session_id) && channels.size() >= maxChannels) {
                return AV_ER_EXCEED_MAX_CHANNEL;
            }
            channels.put(in.iotc_session_id, new StandInCameras.Channel(camera));
            out.resend = in.resend;
            out.server_type = 0;
            return in.iotc_session_id;
        }
    }

    public static synchronized void avClientStop(int avIndex) {
        channels.remove(avIndex);
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] ioCtrlBuf, int ioCtrlBufSize) {
        StandInCameras.Channel channel = channel(avIndex);
        if (channel == null) {
            return AV_ER_INVALID_SID;
        }
        if (ioCtrlBuf == null || ioCtrlBufSize < 0) {
            return AV_ER_INVALID_ARG;
        }
        byte[] data = new byte[Math.min(ioCtrlBufSize, ioCtrlBuf.length)];
        System.arraycopy(ioCtrlBuf, 0, data, 0, data.length);
        StandInCameras.receive(channel, ioType, data);
        return AV_ER_NoERROR;
    }

    /**
     * Waits up to timeoutMs for the next IO-control message from the camera; its type goes to
     * pnIOCtrlType[0]. Returns the payload size or an error code.
     */
    public static int avRecvIOCtrl(int avIndex, int[] pnIOCtrlType, byte[] abIOCtrlData, int nIOCtrlMaxDataSize,
                                   int nTimeout) {
        StandInCameras.Channel channel = channel(avIndex);
        if (channel == null) {
            return AV_ER_INVALID_SID;
        }
        StandInCameras.IOCtrl reply;
        try {
            reply = channel.replies.poll(Math.max(0, nTimeout), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_TIMEOUT;
        }
        if (reply == null) {
            return AV_ER_TIMEOUT;
        }
        if (reply.data.length > Math.min(nIOCtrlMaxDataSize, abIOCtrlData.length)) {
            return AV_ER_BUFPARA_MAXSIZE_INSUFF;
        }
        pnIOCtrlType[0] = reply.type;
        System.arraycopy(reply.data, 0, abIOCtrlData, 0, reply.data.length);
        return reply.data.length;
    }

    /** The cameras send no video: no frame is ever ready on an open channel. */
    public static int avRecvFrameData2(int avIndex, byte[] abFrameData, int nFrameDataMaxSize, int[] pnActualFrameSize,
                                       int[] pnExpectedFrameSize, byte[] abFrameInfo, int nFrameInfoMaxSize,
                                       int[] pnActualFrameInfoSize, int[] pnFrameIdx) {
        return channel(avIndex) == null ? AV_ER_INVALID_SID : AV_ER_DATA_NOREADY;
    }

    static synchronized void closeSession(int sid) {
        channels.remove(sid);
    }

    private static synchronized StandInCameras.Channel channel(int avIndex) {
        return channels.get(avIndex);
    }
}

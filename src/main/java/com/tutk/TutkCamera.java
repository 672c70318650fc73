/*
 * Drives cameras over the IOTC and AV client APIs, keyed by device ID. start opens a session and
 * an AV channel, records the channel in AvIndexUtil and the session here. Each other command looks
 * that channel up first and returns -1 for an empty ID, or -2 (null for the WiFi getters) when
 * none is recorded. startIpcamStream hands the channel to VoideReceive so its thread reads frames,
 * and stop and stopIpcamStream take it back before sending anything.
 */
package com.tutk;

import android.text.TextUtils;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_AVClientStartInConfig;
import com.tutk.IOTC.St_AVClientStartOutConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TutkCamera extends BaseTutkCamera<AVIOCTRLDEFs.SWifiAp> {
    private static volatile TutkCamera instance;
    /**
     * Session ID per device, kept so stop can close the session after stopping its channel; a
     * concurrent map because start may be called from several threads.
     */
    private final Map<String, Integer> sessionIds = new ConcurrentHashMap<>();

    private TutkCamera() {
    }

    public static TutkCamera getInstance() {
        if (instance == null) {
            synchronized (TutkCamera.class) {
                if (instance == null) {
                    instance = new TutkCamera();
                }
            }
        }
        return instance;
    }

    @Override
    public int init() {
        // IOTC is initialised first; if that fails its error code is returned and the AV layer is
        // not initialised.
        int ret = IOTCAPIs.IOTC_Initialize2(0);
        System.out.printf("IOTC_Initialize2() ret = %d\n", ret);
        if (ret != IOTCAPIs.IOTC_ER_NoERROR) {
            System.out.printf("IOTCAPIs_Device exit...!!\n");
            return ret;
        }
        return AVAPIs.avInitialize(50);
    }

    @Override
    public int unInit() {
        // Returns 0 and releases nothing; sessions and channels stay open until stop.
        return 0;
    }


    @Override
    public int getDevcieState(String did) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex != -1) {
            return 2;
        }
        return 0;
    }

    @Override
    public int start(final String did, final String account, final String password, final boolean auto) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        // An existing channel is reused instead of opening a second session; with auto the stream
        // is started on it, otherwise its index is returned.
        if (avIndex != -1) {
            if (auto) {
                return startIpcamStream(did);
            }
            return avIndex;
        }
        System.out.println("StreamClient start...");
        int sID = IOTCAPIs.IOTC_Get_SessionID();
        if (sID < 0) {
            System.out.printf("IOTC_Get_SessionID error code [%d]\n", sID);
            return sID;
        }
        int ret = IOTCAPIs.IOTC_Connect_ByUID_Parallel(did, sID);
        // Each failure path from here closes the session just obtained, so a failed start leaves
        // no open session.
        if (ret < 0) {
            IOTCAPIs.IOTC_Session_Close(sID);
            return ret;
        }
        System.out.printf("Step 2: call IOTC_Connect_ByUID_Parallel(%s).......\n", did);
        St_AVClientStartInConfig av_client_in_config = new St_AVClientStartInConfig();
        St_AVClientStartOutConfig av_client_out_config = new St_AVClientStartOutConfig();

        av_client_in_config.iotc_session_id = sID;
        av_client_in_config.iotc_channel_id = 0;
        // The AV client runs on channel 0 of the session just connected, and avClientStartEx may
        // wait up to 20 seconds for the device.
        av_client_in_config.timeout_sec = 20;
        av_client_in_config.account_or_identity = account;
        av_client_in_config.password_or_token = password;
        av_client_in_config.resend = 1;
        av_client_in_config.security_mode = 0;
        av_client_in_config.auth_type = 0;

        int avIndex_ = AVAPIs.avClientStartEx(av_client_in_config, av_client_out_config);

        System.out.printf("Step 2: call avClientStartEx(%d).......\n", avIndex_);
        if (avIndex_ < 0) {
            System.out.printf("avClientStartEx failed[%d]\n", avIndex_);
            IOTCAPIs.IOTC_Session_Close(sID);
            return avIndex_;
        }
        // Both maps are written only once the channel is up, so a failed start leaves no entry and
        // a later start tries again from scratch.
        AvIndexUtil.getInstance().setAvIndex(did, avIndex_);
        sessionIds.put(did, sID);
        // Returns the new channel index, or with auto the result of starting the stream.
        if (auto) {
            return startIpcamStream(did);
        } else {
            return avIndex_;
        }
    }

    @Override
    public int stop(final String did) {
        // The receive thread is released from this device before its channel is closed, even when
        // the ID later proves empty or unknown.
        VoideReceive.getInstance().setDid("");
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        // The channel is stopped before the session it runs on is closed; a device with no stored
        // session skips the close.
        AVAPIs.avClientStop(avIndex);
        System.out.printf("avClientStop OK\n");
        Integer sID = sessionIds.remove(did);
        if (sID != null) {
            IOTCAPIs.IOTC_Session_Close(sID);
        }
        System.out.printf("IOTC_Session_Close OK\n");
        // Forget the closed channel so a later start() reconnects
        AvIndexUtil.getInstance().removeAvIndex(did);
        return 0;
    }

    @Override
    public int startIpcamStream(final String did) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        // Type 800 carries a stream-control body built for this channel with value 5; its result
        // is not checked, so only the next two sends decide success.
        AVAPIs.avSendIOCtrl(avIndex, 800,
                AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(avIndex, (byte) 5), 8);
        // If type 255 fails the whole connection goes: the stream is stopped and stop closes
        // channel and session and removes the index, so the next start reconnects.
        int ret = AVAPIs.avSendIOCtrl(avIndex, 255, new byte[2], 2);
        if (ret < 0) {
            System.out.printf("start_ipcam_stream failed[%d]\n", ret);
            stopIpcamStream(did);
            stop(did);
            AvIndexUtil.getInstance().removeAvIndex(did);
            return ret;
        }
        // If type 511 fails only the stream is stopped; the channel stays recorded and the stream
        // can be started again.
        ret = AVAPIs.avSendIOCtrl(avIndex,
                511,
                new byte[8], 8);
        if (ret < 0) {
            System.out.printf("start_ipcam_stream failed[%d]\n", ret);
            stopIpcamStream(did);
            return ret;
        }
        // Only after both sends succeed is the ID handed to VoideReceive, which starts or wakes
        // its thread to read frames from this channel.
        VoideReceive.getInstance().setDid(did);
        return ret;
    }

    @Override
    public int stopIpcamStream(final String did) {
        // Clearing the receive ID first parks the reader thread before the stop request goes out.
        VoideReceive.getInstance().setDid("");
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        // Type 767 with eight zero bytes; the send result is returned and no reply is read.
        return sendIOCtrl(avIndex, 767, new byte[8]);
    }

    @Override
    public int left(String did) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        // left, right, up and down differ only in the first byte, 3, 6, 1 and 2; each sends type
        // 4097 with second byte 26 and returns the send result.
        byte[] ch = new byte[2];
        ch[0] = 3;
        ch[1] = 26;
        return sendIOCtrl(avIndex, 4097, ch);
    }

    @Override
    public int right(String did) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        byte[] ch = new byte[2];
        ch[0] = 6;
        ch[1] = 26;
        return sendIOCtrl(avIndex, 4097, ch);
    }

    @Override
    public int up(String did) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        byte[] ch = new byte[2];
        ch[0] = 1;
        ch[1] = 26;
        return sendIOCtrl(avIndex, 4097, ch);
    }

    @Override
    public int down(final String did) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        byte[] ch = new byte[2];
        ch[0] = 2;
        ch[1] = 26;
        return sendIOCtrl(avIndex, 4097, ch);
    }
    @Override
    public int commandSetVideoModeReq(final String did, final byte mode) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        // Type 880 with the mode packed for this channel; no reply is read, so the result only
        // says whether the request was sent.
        return sendIOCtrl(avIndex, 880,
                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(avIndex, mode));
    }

    @Override
    public int editPassword(String did, String oldPassword, String newPassword) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        // A send failure is returned before any reply is awaited.
        int ret = sendIOCtrl(avIndex, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq
                .parseContent(oldPassword, newPassword));
        if (ret < 0) {
            return ret;
        }
        // Replies are read with a 1000 timeout until one reports type 819, whose first byte
        // becomes the result. Other replies are skipped while receives succeed, and a receive
        // returning 0 or less ends the loop with that value.
        int ioctrl_type[] = {819};
        byte[] ioctrl_buf = new byte[1024];
        while (true) {
            ret = AVAPIs.avRecvIOCtrl(avIndex, ioctrl_type, ioctrl_buf, ioctrl_buf.length, 1000);
            if (ioctrl_type[0] == 819) {
                if (ret > 0) {
                    return ioctrl_buf[0];
                }
                return ret;
            }
            if (ret <= 0) {
                return ret;
            }
        }
    }

    @Override
    public AVIOCTRLDEFs.SWifiAp getCurWiFi(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return null;
        }
        int ret;
        // Sends type 836 and looks for a type 837 reply; null comes back for an empty or
        // unconnected ID or a failed send.
        ret = sendIOCtrl(avIndex, 836, AVIOCTRLDEFs.SMsgAVIoctrlGetWifiReq.parseContent());
        if (ret >= 0) {
            int ioCtrlType[] = {837};
            int wifiApSize = 0;
            byte[] outBuf = new byte[1024];

            // Reads replies until the 837 one is found or a receive returns 0 or less.
            ret = AVAPIs.avRecvIOCtrl(avIndex, ioCtrlType, outBuf, 1024, 1000);
            wifiApSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
            AVIOCTRLDEFs.SWifiAp stWifiAp = null;
            if (ret > 0) {
                do {
                    if (ioCtrlType[0] == 837) {
                        if (ret > 0) {
                            // outBuf[0] is read as a signed byte, so a first byte of 0, or of 128
                            // and above, is skipped and the next reply is read.
                            int wifiIndex = outBuf[0];
                            byte[] bWifiBuf = new byte[wifiApSize];
                            if (wifiIndex > 0) {
                                // Only the first 32 bytes go into the record and the rest of its
                                // buffer stays zero; mode, encryption type, signal and status are
                                // then set from reply bytes 64 to 67.
                                System.arraycopy(outBuf, 0, bWifiBuf, 0, 32);
                                stWifiAp = new AVIOCTRLDEFs.SWifiAp(bWifiBuf);
                                stWifiAp.mode = outBuf[64];
                                stWifiAp.enctype = outBuf[65];
                                stWifiAp.signal = outBuf[66];
                                stWifiAp.status = outBuf[67];
                                return stWifiAp;
                            }
                        }
                    }
                    ret = AVAPIs.avRecvIOCtrl(avIndex, ioCtrlType, outBuf, 1024, 1000);
                } while (ret > 0);
            }
        }
        return null;
    }

    @Override
    public List<AVIOCTRLDEFs.SWifiAp> getWifiList(String did) {

        if (TextUtils.isEmpty(did)) {
            return null;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return null;
        }
        int ret;
        // Sends type 832 and collects records from every type 833 reply until a receive returns 0
        // or less, so the call ends only when a receive fails or brings nothing; the list may be
        // empty.
        ret = sendIOCtrl(avIndex, 832, AVIOCTRLDEFs.SMsgAVIoctrlGetWifiReq.parseContent());
        if (ret >= 0) {
            List<AVIOCTRLDEFs.SWifiAp> wifiList = new ArrayList<>();
            int ioCtrlType[] = {833};
            int wifiApSize = 0;
            byte[] outBuf = new byte[1024];
            do {
                ret = AVAPIs.avRecvIOCtrl(avIndex, ioCtrlType, outBuf, 1024, 1000);
                wifiApSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
                if (ioCtrlType[0] == 833) {
                    if (ret > 0) {
                        // Little-endian AP count, followed by the AP records
                        int apCount = outBuf[0] & 0xff;
                        apCount |= (outBuf[1] & 0xff) << 8;
                        apCount |= (outBuf[2] & 0xff) << 16;
                        apCount |= (outBuf[3] & 0xff) << 24;
                        byte[] bWifiBuf = new byte[wifiApSize];
                        // Caps parsing at what both the reply length and the buffer hold.
                        int received = Math.min(ret, outBuf.length);
                        // Records sit back to back after the 4-byte count and one is read only if
                        // it ends inside the received bytes. Example: with a record size of 40 and
                        // ret 90, the ends are 44 and 84 for i 0 and 1 but 124 for i 2, so at most
                        // two records are read whatever apCount says.
                        for (int i = 0; i < apCount && (i + 1) * wifiApSize + 4 <= received; i++) {
                            // bWifiBuf is refilled for each record just before the SWifiAp is
                            // built from it.
                            System.arraycopy(outBuf, i * wifiApSize + 4, bWifiBuf, 0, wifiApSize);
                            wifiList.add(new AVIOCTRLDEFs.SWifiAp(bWifiBuf));
                        }
                    }
                }
            } while (ret > 0);
            return wifiList;
        }
        return null;
    }

    @Override
    public int setWifiInfo(String did, String ssid, String password, byte mode, byte enctype) {
        if (TextUtils.isEmpty(did)) {
            return -1;
        }
        int avIndex = AvIndexUtil.getInstance().getAvIndex(did);
        if (avIndex == -1) {
            return -2;
        }
        // ssid and password must be non-null and are encoded with the platform default charset;
        // the send result is returned without waiting for a reply.
        return sendIOCtrl(avIndex,
                834,
                AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ssid.getBytes(),
                        password.getBytes(), mode, enctype));
    }

    @Override
    public boolean getWiFiSettingSupported(String did) {

        // Reports support for every ID without contacting the device.
        return true;
    }
}

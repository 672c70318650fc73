// Not part of the TUTK SDK: the cameras on the other end of the IOTC/AV stand-ins (IOTCAPIs,
// AVAPIs). The cameras on the LAN come from the Java system property "tutk.cameras", formatted
// "UID:password,UID2:password2" (empty or unset: none); the Wi-Fi networks they can see come from
// "tutk.wifi", formatted "SSID1,SSID2". Each camera answers the IO-control requests the app sends
// (stream control, video mode, password change, Wi-Fi list / get / set) as a TUTK camera does, keeps
// its password and Wi-Fi settings while the "tutk.cameras" value stays the same, and records every
// request it receives. It sends no video frames.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class StandInCameras {

    public static final String CAMERAS_PROPERTY = "tutk.cameras";
    public static final String WIFI_PROPERTY = "tutk.wifi";

    static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 0x320;
    static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP = 0x321;
    static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 0x332;
    static final int IOTYPE_USER_IPCAM_SETPASSWORD_RESP = 0x333;
    static final int IOTYPE_USER_IPCAM_LISTWIFIAP_REQ = 0x340;
    static final int IOTYPE_USER_IPCAM_LISTWIFIAP_RESP = 0x341;
    static final int IOTYPE_USER_IPCAM_SETWIFI_REQ = 0x342;
    static final int IOTYPE_USER_IPCAM_SETWIFI_RESP = 0x343;
    static final int IOTYPE_USER_IPCAM_GETWIFI_REQ = 0x344;
    static final int IOTYPE_USER_IPCAM_GETWIFI_RESP = 0x345;
    static final int IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ = 0x370;
    static final int IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP = 0x371;

    private static final byte WIFI_MODE_MANAGED = 1;
    private static final byte WIFI_ENC_WPA2_AES = 6;
    private static final byte WIFI_SIGNAL = 80;
    private static final int MAX_IOCTRL_SIZE = 1024;

    /** One IO-control message: its type and payload. */
    public static final class IOCtrl {
        public final int type;
        public final byte[] data;

        IOCtrl(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    static final class Camera {
        final String uid;
        String password;
        String wifiSsid = "";
        String wifiPassword = "";
        byte wifiMode;
        byte wifiEnctype;
        final List<IOCtrl> received = new ArrayList<>();

        Camera(String uid, String password) {
            this.uid = uid;
            this.password = password;
        }
    }

    /** An AV client channel to a camera, with the replies waiting to be read. */
    static final class Channel {
        final Camera camera;
        final LinkedBlockingQueue<IOCtrl> replies = new LinkedBlockingQueue<>();

        Channel(Camera camera) {
            this.camera = camera;
        }
    }

    private static String loadedSetting;
    private static Map<String, Camera> cameras = new LinkedHashMap<>();

    private StandInCameras() {
    }

    /** The IO-control requests the camera with this UID has received, oldest first. */
    public static synchronized List<IOCtrl> received(String uid) {
        Camera camera = camera(uid);
        return camera == null ? new ArrayList<IOCtrl>() : new ArrayList<>(camera.received);
    }

    /** The camera's current password, or null for an unknown UID. */
    public static synchronized String password(String uid) {
        Camera camera = camera(uid);
        return camera == null ? null : camera.password;
    }

    /** The SSID of the Wi-Fi the camera is set to ("" for none), or null for an unknown UID. */
    public static synchronized String wifiSsid(String uid) {
        Camera camera = camera(uid);
        return camera == null ? null : camera.wifiSsid;
    }

    static synchronized List<Camera> all() {
        load();
        return new ArrayList<>(cameras.values());
    }

    static synchronized Camera camera(String uid) {
        load();
        return uid == null ? null : cameras.get(uid.trim());
    }

    private static void load() {
        String setting = System.getProperty(CAMERAS_PROPERTY, "");
        if (setting.equals(loadedSetting)) {
            return;
        }
        Map<String, Camera> parsed = new LinkedHashMap<>();
        for (String entry : setting.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int colon = entry.indexOf(':');
            String uid = colon < 0 ? entry : entry.substring(0, colon).trim();
            String password = colon < 0 ? "" : entry.substring(colon + 1);
            parsed.put(uid, new Camera(uid, password));
        }
        cameras = parsed;
        loadedSetting = setting;
    }

    /** The camera's handling of one request; replies go to the channel's queue. */
    static synchronized void receive(Channel channel, int type, byte[] data) {
        Camera camera = channel.camera;
        camera.received.add(new IOCtrl(type, data));
        switch (type) {
            case IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ:
                channel.replies.add(new IOCtrl(IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP, new byte[8]));
                break;
            case IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ: {
                byte[] resp = new byte[8];
                System.arraycopy(data, 0, resp, 0, Math.min(4, data.length));
                channel.replies.add(new IOCtrl(IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP, resp));
                break;
            }
            case IOTYPE_USER_IPCAM_SETPASSWORD_REQ: {
                int result = -1;
                if (data.length >= 64
                        && AVIOCTRLDEFs.getString(data, 0, 32).equals(camera.password)) {
                    camera.password = AVIOCTRLDEFs.getString(data, 32, 32);
                    result = 0;
                }
                byte[] resp = new byte[8];
                AVIOCTRLDEFs.putInt(resp, 0, result);
                channel.replies.add(new IOCtrl(IOTYPE_USER_IPCAM_SETPASSWORD_RESP, resp));
                break;
            }
            case IOTYPE_USER_IPCAM_LISTWIFIAP_REQ:
                channel.replies.add(new IOCtrl(IOTYPE_USER_IPCAM_LISTWIFIAP_RESP, wifiList(camera)));
                break;
            case IOTYPE_USER_IPCAM_SETWIFI_REQ: {
                int result = -1;
                if (data.length >= 66) {
                    camera.wifiSsid = AVIOCTRLDEFs.getString(data, 0, 32);
                    camera.wifiPassword = AVIOCTRLDEFs.getString(data, 32, 32);
                    camera.wifiMode = data[64];
                    camera.wifiEnctype = data[65];
                    result = 0;
                }
                byte[] resp = new byte[8];
                AVIOCTRLDEFs.putInt(resp, 0, result);
                channel.replies.add(new IOCtrl(IOTYPE_USER_IPCAM_SETWIFI_RESP, resp));
                break;
            }
            case IOTYPE_USER_IPCAM_GETWIFI_REQ: {
                // struct { ssid[32]; password[32]; mode; enctype; signal; status; }
                byte[] resp = new byte[68];
                boolean connected = !camera.wifiSsid.isEmpty();
                AVIOCTRLDEFs.putString(resp, 0, 32, camera.wifiSsid.getBytes(AVIOCTRLDEFs.UTF8));
                AVIOCTRLDEFs.putString(resp, 32, 32, camera.wifiPassword.getBytes(AVIOCTRLDEFs.UTF8));
                resp[64] = camera.wifiMode;
                resp[65] = camera.wifiEnctype;
                resp[66] = connected ? WIFI_SIGNAL : 0;
                resp[67] = (byte) (connected ? 1 : 0);
                channel.replies.add(new IOCtrl(IOTYPE_USER_IPCAM_GETWIFI_RESP, resp));
                break;
            }
            default:
                // start/stop stream, PTZ and the rest: carried out, no reply
                break;
        }
    }

    /** struct { unsigned int number; SWifiAp stWifiAp[number]; } within one IO-control message. */
    private static byte[] wifiList(Camera camera) {
        List<String> ssids = new ArrayList<>();
        for (String ssid : System.getProperty(WIFI_PROPERTY, "").split(",")) {
            ssid = ssid.trim();
            if (!ssid.isEmpty() && !ssids.contains(ssid)) {
                ssids.add(ssid);
            }
        }
        int size = AVIOCTRLDEFs.SWifiAp.getTotalSize();
        int count = Math.min(ssids.size(), (MAX_IOCTRL_SIZE - 4) / size);
        byte[] resp = new byte[4 + count * size];
        AVIOCTRLDEFs.putInt(resp, 0, count);
        for (int i = 0; i < count; i++) {
            int offset = 4 + i * size;
            AVIOCTRLDEFs.putString(resp, offset, 32, ssids.get(i).getBytes(AVIOCTRLDEFs.UTF8));
            resp[offset + 32] = WIFI_MODE_MANAGED;
            resp[offset + 33] = WIFI_ENC_WPA2_AES;
            resp[offset + 34] = WIFI_SIGNAL;
            resp[offset + 35] = (byte) (ssids.get(i).equals(camera.wifiSsid) ? 1 : 0);
        }
        return resp;
    }
}

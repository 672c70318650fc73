// Stand-in for the TUTK AV SDK's com.tutk.IOTC.AVIOCTRLDEFs: the IO-control message layouts
// (little-endian C structs) the app sends to a camera with AVAPIs.avSendIOCtrl and reads back.
package com.tutk.IOTC;

import java.nio.charset.Charset;

public class AVIOCTRLDEFs {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** struct { unsigned int channel; unsigned char quality; unsigned char reserved[3]; } */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            byte[] result = new byte[8];
            putInt(result, 0, channel);
            result[4] = quality;
            return result;
        }
    }

    /** struct { unsigned int channel; unsigned char mode; unsigned char reserved[3]; } */
    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, byte mode) {
            byte[] result = new byte[8];
            putInt(result, 0, channel);
            result[4] = mode;
            return result;
        }
    }

    /** struct { unsigned char reserved[4]; } (used for both list-Wi-Fi and get-Wi-Fi requests) */
    public static class SMsgAVIoctrlGetWifiReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** struct { char oldpasswd[32]; char newpasswd[32]; } */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPassword, String newPassword) {
            byte[] result = new byte[64];
            putString(result, 0, 32, oldPassword == null ? new byte[0] : oldPassword.getBytes(UTF8));
            putString(result, 32, 32, newPassword == null ? new byte[0] : newPassword.getBytes(UTF8));
            return result;
        }
    }

    /**
     * struct { unsigned char ssid[32]; unsigned char password[32]; unsigned char mode;
     * unsigned char enctype; unsigned char reserved[10]; }
     */
    public static class SMsgAVIoctrlSetWifiReq {
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
            byte[] result = new byte[76];
            putString(result, 0, 32, ssid);
            putString(result, 32, 32, password);
            result[64] = mode;
            result[65] = enctype;
            return result;
        }
    }

    /**
     * struct { char ssid[32]; char mode; char enctype; char signal; char status; }
     * mode: 0 none, 1 managed, 2 ad-hoc. enctype: 0 invalid, 1 none, 2 WEP, 3 WPA-TKIP, 4 WPA-AES,
     * 5 WPA2-TKIP, 6 WPA2-AES. signal: 0-100. status: 0 not connected, 1 connected.
     */
    public static class SWifiAp {
        public byte[] ssid = new byte[32];
        public byte mode;
        public byte enctype;
        public byte signal;
        public byte status;

        public SWifiAp(byte[] data) {
            System.arraycopy(data, 0, ssid, 0, Math.min(32, data.length));
            if (data.length >= 36) {
                mode = data[32];
                enctype = data[33];
                signal = data[34];
                status = data[35];
            }
        }

        public static int getTotalSize() {
            return 36;
        }

        public String getSsid() {
            int len = 0;
            while (len < ssid.length && ssid[len] != 0) {
                len++;
            }
            return new String(ssid, 0, len, UTF8);
        }
    }

    static void putInt(byte[] buf, int offset, int value) {
        buf[offset] = (byte) value;
        buf[offset + 1] = (byte) (value >> 8);
        buf[offset + 2] = (byte) (value >> 16);
        buf[offset + 3] = (byte) (value >> 24);
    }

    static int getInt(byte[] buf, int offset) {
        return (buf[offset] & 0xff) | (buf[offset + 1] & 0xff) << 8
                | (buf[offset + 2] & 0xff) << 16 | (buf[offset + 3] & 0xff) << 24;
    }

    /** Copies at most size-1 bytes, leaving the field NUL-terminated. */
    static void putString(byte[] buf, int offset, int size, byte[] value) {
        if (value != null) {
            System.arraycopy(value, 0, buf, offset, Math.min(value.length, size - 1));
        }
    }

    static String getString(byte[] buf, int offset, int size) {
        int len = 0;
        while (len < size && offset + len < buf.length && buf[offset + len] != 0) {
            len++;
        }
        return new String(buf, offset, len, UTF8);
    }
}

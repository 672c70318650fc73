/*
 * Turns a hex string into a byte array, two characters per byte with the first as the high nibble;
 * e.g. "1F" gives 0x1F, and an odd final character is ignored.
 */
package com.elvadex.remote.util;

public class RemoteUtil {

    public static byte[] hexItr2Arr(String hexstring) {
        int len = (hexstring.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hexstring.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    private static byte toByte(char c) {
        return (byte) (Character.digit(c, 16) & 0xff);
    }
}

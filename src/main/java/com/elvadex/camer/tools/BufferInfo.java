/*
 * Pairs a byte array with an int length, both public mutable fields.
 */
package com.elvadex.camer.tools;

public class BufferInfo {
    public int len;
    public byte[] buffer;

    public BufferInfo(int len, byte[] buffer) {
        this.len = len;
        this.buffer = buffer;
    }
}

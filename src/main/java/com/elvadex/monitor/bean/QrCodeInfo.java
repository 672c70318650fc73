package com.elvadex.monitor.bean;

/**
 * Content of a camera's QR code when it is JSON, e.g. {"ID":"ABCD1234EFGH5678XXXX"}. Gson fills
 * the field by its name, so it keeps the upper-case spelling of the key.
 */
public class QrCodeInfo {
    private String ID;

    public String getID() {
        return ID;
    }
}

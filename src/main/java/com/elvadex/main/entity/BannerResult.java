/*
 * Holds one picture URL, which starts as an empty string rather than null.
 */
package com.elvadex.main.entity;

public class BannerResult {
    private String picUrl = "";

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}

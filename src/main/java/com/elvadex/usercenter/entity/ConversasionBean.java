/*
 * Plain holder for one conversation row: a name, a phone number, an int time field that starts at
 * 0, an image resource id and a display date string. Each field is read and written through its
 * own getter and setter pair.
 */
package com.elvadex.usercenter.entity;

import com.elvadex.usercenter.R;

public class ConversasionBean {
    private String name = "土豪";
    private String phone = "13800000000";
    private int timeMillis;
    /**
     * Defaults to the outgoing-call button drawable, so a row shows that icon unless setImgRes
     * replaces it.
     */
    private int imgRes = R.drawable.btn_call_out;
    private String showDate = "2019-09-29";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(int timeMillis) {
        this.timeMillis = timeMillis;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}

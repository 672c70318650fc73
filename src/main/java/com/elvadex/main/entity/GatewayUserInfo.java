/*
 * Holds one gateway user as the server sends it, with a transient background resource that the
 * list sets through the BackgroundRes interface to style the row.
 */
package com.elvadex.main.entity;

import android.text.TextUtils;

/**
 * One user of a gateway as returned by gatewayDumpUser. type 2 is the administrator.
 */
public class GatewayUserInfo implements BackgroundRes {
    private int id;
    private int uid;
    private int type;
    private String telphone;
    private String nickName;
    private String name;
    /**
     * Transient, so Gson skips it: it is never read from or sent in JSON and starts at 0.
     */
    private transient int backgroundRes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getBackgroundRes() {
        return backgroundRes;
    }

    @Override
    public void setBackgroundRes(int resId) {
        this.backgroundRes = resId;
    }

    /**
     * The list text: the nickname on this gateway, else the user name, else the phone number.
     */
    @Override
    public String toString() {
        // TextUtils.isEmpty treats null and "" alike, so a blank nickname also falls through; for
        // example, nickName "" and name "Kitchen tablet" gives "Kitchen tablet".
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // The phone is tested only for null, not for emptiness, so the result is never null; with
        // all three unset it is "".
        return telphone == null ? "" : telphone;
    }
}

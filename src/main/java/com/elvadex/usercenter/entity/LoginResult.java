package com.elvadex.usercenter.entity;

/**
 * The data of a successful user/userLogin.life reply: the session token and id of the user, and
 * the profile shown on the My page (name, phone, avatar file name and picture url).
 */
public class LoginResult {
    private int id;
    private String userToken;
    private String name;
    private String telphone;
    private String userImg;
    private String picUrl;

    public int getId() {
        return id;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getName() {
        return name;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getPicUrl() {
        return picUrl;
    }
}

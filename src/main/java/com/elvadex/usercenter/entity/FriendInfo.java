/*
 * Plain holder for a friend entry: a nickname, an int time field starting at 0 and a display date
 * string, with non-null defaults for both strings so a fresh instance can be shown directly.
 */
package com.elvadex.usercenter.entity;

public class FriendInfo {
    private String nickname = "马云";
    private int timeMillis;
    private String showDate = "2019-09-09";

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(int timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}

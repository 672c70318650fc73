/*
 * Holds robot status values as plain fields: volume and maximum volume, wakeup, battery, version
 * code and name, and an int timestamp. Nothing is validated; for example, voice is never compared
 * with maxVoice.
 */
package com.elvadex.main.entity;

public class RobotInfo {
    private int voice; //  机器人标签音量
    private String wakeup;
    private int battery;
    private int versionCode;
    private String versionName;
    private int maxVoice;// 支持的最大音量
    private int timestamp; //获取到瑞云地址的时间

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public String getWakeup() {
        return wakeup;
    }

    /**
     * setWakeups and setWakeup both assign the same wakeup field, so either name has the same
     * effect.
     */
    public void setWakeups(String wakeup) {
        this.wakeup = wakeup;
    }

    public int getMaxVoice() {
        return maxVoice;
    }

    public void setMaxVoice(int maxVoice) {
        this.maxVoice = maxVoice;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setWakeup(String wakeup) {
        this.wakeup = wakeup;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

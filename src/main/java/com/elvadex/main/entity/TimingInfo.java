package com.elvadex.main.entity;

/**
 * A timed action, stored as the JSON of a type-3 profile: action, deviceType, key (the target),
 * name, repeat (weekday bitmask, Sunday = 0x01, Monday = 0x02 … Saturday = 0x40) and time "H:M".
 * gwid and pid (the profile id) are set locally. Stored in TimingInfoDao.
 */
public class TimingInfo {
    private int action;
    private int deviceType;
    private int gwid;
    private String key;
    private String name;
    private int pid;
    private int repeat;
    private String time;

    /**
     * Display text of repeat, built by TimingPresenter; not stored.
     */
    public transient String repeatInfo;

    public TimingInfo() {
    }

    public TimingInfo(int action, int deviceType, int gwid, String key, String name, int pid, int repeat, String time) {
        this.action = action;
        this.deviceType = deviceType;
        this.gwid = gwid;
        this.key = key;
        this.name = name;
        this.pid = pid;
        this.repeat = repeat;
        this.time = time;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepeatInfo() {
        return repeatInfo;
    }
}

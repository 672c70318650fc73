package com.elvadex.main.entity;

/**
 * A room of a gateway. The gateway record carries its rooms as a JSON array of
 * {"roomKey","roomName"}; gwid is set locally to the owning gateway. Stored in RoomInfoDao.
 */
public class RoomInfo implements AddView, BackgroundRes {
    private String roomKey;
    private String roomName;
    private int gwid;

    /**
     * Local only (transient: not stored, not sent): marks the "add room" placeholder cell and the
     * strip highlight.
     */
    public transient boolean isAdd;
    private transient int backgroundRes;

    public RoomInfo() {
    }

    public RoomInfo(String roomKey, String roomName, int gwid) {
        this.roomKey = roomKey;
        this.roomName = roomName;
        this.gwid = gwid;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    @Override
    public boolean isAdd() {
        return isAdd;
    }

    @Override
    public int getBackgroundRes() {
        return backgroundRes;
    }

    @Override
    public void setBackgroundRes(int resId) {
        this.backgroundRes = resId;
    }

    @Override
    public String toString() {
        return roomName == null ? "" : roomName;
    }
}

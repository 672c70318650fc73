/*
 * Holds one log entry as it arrives: recordTime in milliseconds and its title. strTime is
 * transient, so Gson neither reads nor writes it, and it stays null until a caller sets it.
 */
package com.elvadex.main.entity;

/**
 * One operation-log entry from GetOperationalLog.
 */
public class GatewayLogResult {
    private long recordTime;//记录时间(ms)
    private String title;
    /**
     * Display time, built locally from recordTime.
     */
    private transient String strTime;

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }
}

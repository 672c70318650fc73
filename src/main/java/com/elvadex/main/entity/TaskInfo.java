/*
 * Holds one task record (an id, a text field, an action time and count, a gateway id, two flags
 * and a type) and carries it between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor must handle the fields in the same order. CREATOR links that
 * constructor to the framework so a TaskInfo can be rebuilt from a Parcel.
 */
package com.elvadex.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskInfo implements Parcelable {

    private int id;
    private String taskMation;
    private int taskActionTime;
    private int taskActionNum;

    private int gwid;

    private boolean state;

    private boolean status;

    private int taskType;

    /**
     * Nothing in this class limits taskType to these two values, so any int can be stored through
     * setTaskType or the full constructor.
     */
    public static final int ALARM=0;
    public static final int SCHEDULE=1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskMation() {
        return taskMation;
    }

    public void setTaskMation(String taskMation) {
        this.taskMation = taskMation;
    }

    public int getTaskActionTime() {
        return taskActionTime;
    }

    public void setTaskActionTime(int taskActionTime) {
        this.taskActionTime = taskActionTime;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskActionNum() {
        return taskActionNum;
    }

    public void setTaskActionNum(int taskActionNum) {
        this.taskActionNum = taskActionNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, taskMation, taskActionTime, gwid, state, status, taskType,
        // taskActionNum, and the Parcel constructor reads in the same order; reordering only one
        // side shifts every later field. Each boolean goes out as a single byte, 1 for true and 0
        // for false.
        dest.writeInt(this.id);
        dest.writeString(this.taskMation);
        dest.writeInt(this.taskActionTime);
        dest.writeInt(this.gwid);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.taskType);
        dest.writeInt(this.taskActionNum);
    }

    /**
     * getState and getStatus return the same fields as isState and isStatus.
     */
    public boolean getState() {
        return this.state;
    }

    public boolean getStatus() {
        return this.status;
    }

    public TaskInfo() {
    }

    protected TaskInfo(Parcel in) {
        this.id = in.readInt();
        this.taskMation = in.readString();
        this.taskActionTime = in.readInt();
        this.gwid = in.readInt();
        // Any nonzero byte reads back as true, so the 1 written for true restores true.
        this.state = in.readByte() != 0;
        this.status = in.readByte() != 0;
        this.taskType = in.readInt();
        this.taskActionNum = in.readInt();
    }

    /**
     * The parameter order is not the declaration order: gwid comes before the two flags, and
     * taskActionNum comes last.
     */
    public TaskInfo(int id, String taskMation, int taskActionTime, int gwid, boolean state, boolean status, int taskType, int taskActionNum) {
        this.id = id;
        this.taskMation = taskMation;
        this.taskActionTime = taskActionTime;
        this.gwid = gwid;
        this.state = state;
        this.status = status;
        this.taskType = taskType;
        this.taskActionNum = taskActionNum;
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * the requested size with every slot null.
     */
    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}

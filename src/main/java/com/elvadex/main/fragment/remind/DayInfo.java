package com.elvadex.main.fragment.remind;

/**
 * One cell of the schedule calendar: the day's start in seconds, the day number shown, its text
 * colour and whether the day has a task.
 */
public class DayInfo {
    private int time;
    private String title;
    private int textColorRes;
    private boolean check;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return title == null ? "" : title;
    }
}

package com.elvadex.commonbase.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the app. The int times are epoch seconds (as the server and the gateway use them),
 * counted in the phone's time zone where a day, week or month starts; months are 0-based as in
 * Calendar.
 */
public class TimeUtil {

    /**
     * Seconds of one day.
     */
    public static final int OneDayTimes = 24 * 60 * 60;

    public static final String patternYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String patternYMD = "yyyy-MM-dd";
    public static final String patternHM = "HH:mm";

    /**
     * Now, in epoch seconds.
     */
    public static int GetCurrTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Start (00:00) of today, in epoch seconds.
     */
    public static int getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        toDayStart(calendar);
        return toSeconds(calendar);
    }

    /**
     * Start (Monday 00:00) of the current week, in epoch seconds.
     */
    public static int getFirstDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        toDayStart(calendar);
        // Days back to Monday: Monday 0 ... Sunday 6.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return toSeconds(calendar);
    }

    /**
     * Start (00:00) of the first day of the month, in epoch seconds.
     */
    public static int getFirstDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return toSeconds(calendar);
    }

    /**
     * Start (00:00) of the last day of the month, in epoch seconds.
     */
    public static int getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return toSeconds(calendar);
    }

    /**
     * Minutes since the start of that day, e.g. a time at 13:15 gives 795.
     */
    public static int getDayOfMinute(int time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * "yyyy-MM-dd" of a time in epoch seconds.
     */
    public static String getDateYMD(int time) {
        return showStrTime(time, patternYMD);
    }

    /**
     * A time in epoch seconds in the given SimpleDateFormat pattern.
     */
    public static String showStrTime(int time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time * 1000L));
    }

    /**
     * "HH:mm" of a task time in epoch seconds.
     */
    public static String showTimeHistroy(int time) {
        return showStrTime(time, patternHM);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of a time in epoch milliseconds (the long times of the server).
     */
    public static String showYMDHMS(long time) {
        return new SimpleDateFormat(patternYMDHMS, Locale.getDefault()).format(new Date(time));
    }

    private static void toDayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static int toSeconds(Calendar calendar) {
        return (int) (calendar.getTimeInMillis() / 1000L);
    }
}

package com.elvadex.main.fragment.remind;

/**
 * Weekly repeat of an alarm clock as a bitmask: Sunday = 0x01, Monday = 0x02 … Saturday = 0x40.
 */
public class AlarmClockInfo {
    private int weekRepeat;

    public int getWeekRepeat() {
        return weekRepeat;
    }

    public void setWeekRepeat(int weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    /**
     * True when the given day bit is set in weekRepeat.
     */
    public boolean isRepeated(byte week) {
        return (weekRepeat & week) != 0;
    }
}

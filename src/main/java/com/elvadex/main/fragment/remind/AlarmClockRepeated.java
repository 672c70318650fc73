/*
 * Defines one bit per weekday, from Sunday at bit 0 to Saturday at bit 6, so a repeat set is the
 * bitwise OR of its days; for example, MONDAY | FRIDAY gives 0x22.
 */
package com.elvadex.main.fragment.remind;

public class AlarmClockRepeated {

    /**
     * 星期天
     */
    public static final byte SUNDAY = (byte) 0x1;
    /**
     * 星期一
     */
    public static final byte MONDAY = (byte) 0x2;
    /**
     * 星期二
     */
    public static final byte TUESDAY = (byte) 0x4;
    /**
     * 星期三
     */
    public static final byte WEDNESDAY = (byte) 0x8;
    /**
     * 星期四
     */
    public static final byte THURSDAY = (byte) 0x10;
    /**
     * 星期五
     */
    public static final byte FRIDAY = (byte) 0x20;

    /**
     * 星期六
     */
    public static final byte SATURDAY = (byte) 0x40;

}

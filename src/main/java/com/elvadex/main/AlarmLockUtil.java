/*
 * Turns a weekday bitmask into display text. Each weekday flag from Cmd is tested against the
 * mask, and the localized names of the set days are joined with spaces; no days or all seven days
 * get their own strings.
 */
package com.elvadex.main;

import com.elvadex.commonbase.base.BaseApplication;
import com.elvadex.devicebase.Cmd;

public class AlarmLockUtil {

    public static String getRepeatInfo(int repeat) {
        // The two arrays are parallel: index i pairs a weekday flag with its string resource, so
        // their orders must match.
        Byte[] repeats = new Byte[]{Cmd.MONDAY, Cmd.TUESDAY, Cmd.WEDNESDAY, Cmd.THURSDAY, Cmd.FRIDAY, Cmd.SATURDAY, Cmd.SUNDAY};
        int[] repeatStrings = new int[]{R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};
        StringBuffer str = new StringBuffer();
        boolean isOpen = false;
        boolean isEveryDay = true;
        for (int i = 0; i < repeats.length; ++i) {
            // Example: a mask holding only the Monday and Friday flags yields the two localized
            // names joined by a space, and any cleared flag marks isEveryDay false.
            if (isRepeated(repeats[i], repeat)) {
                if (isOpen) {
                    str.append(" ");
                }
                str.append(BaseApplication.getApplication().getResources().getString(repeatStrings[i]));
                isOpen = true;
            } else {
                isEveryDay = false;
            }
        }
        // A mask with no matching flags returns no_repetition; all seven set returns every_day
        // instead of the joined names.
        if (!isOpen) {
            return BaseApplication.getApplication().getResources().getString(R.string.no_repetition);
        } else if (isEveryDay) {
            return BaseApplication.getApplication().getResources().getString(R.string.every_day);
        }
        return str.toString();
    }


    public static boolean isRepeated(byte hasrepeat, int repeat) {

        if ((hasrepeat & repeat) != 0) {
            return true;
        }
        return false;
    }
}

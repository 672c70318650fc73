package com.elvadex.commonbase.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * Vibrates with the pattern (off/on durations in ms, starting with a pause); isRepeat repeats
     * it from the second entry until cancel() is called on the returned Vibrator.
     */
    public static Vibrator Vibrate(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(pattern, isRepeat ? 1 : -1);
        }
        return vibrator;
    }
}

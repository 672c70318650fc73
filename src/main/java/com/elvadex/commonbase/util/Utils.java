package com.elvadex.commonbase.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Random;
import java.util.UUID;

public class Utils {

    private static final Random RANDOM = new Random();

    /**
     * A new random id (UUID text), used as room key, device code, profile key and call channel.
     */
    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * A random number from min to max, both included.
     */
    public static long getRandom(long min, long max) {
        return min + (long) (RANDOM.nextDouble() * (max - min + 1));
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

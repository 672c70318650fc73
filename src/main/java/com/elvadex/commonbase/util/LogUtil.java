/*
 * Wraps Logcat behind one switch, isDebug. writeLogs also appends a timestamped line to a file and
 * is the only method that touches the disk.
 */
package com.elvadex.commonbase.util;

import android.util.Log;

import com.elvadex.commonbase.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logcat wrapper; the one-argument forms log under the tag TAG. writeLogs appends a line to
 * logs/log.txt in the app's files folder.
 */
public class LogUtil {

    public static final String TAG = "elvadex";

    /**
     * Public and mutable, and it only gates Logcat; writeLogs writes its file line whatever its
     * value.
     */
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is handed to Log.
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    /**
     * Synchronized so lines appended from several threads are written one after another.
     */
    public static synchronized void writeLogs(String msg) {
        d(msg);
        // Before the application object exists, the message only reaches Logcat.
        if (BaseApplication.getApplication() == null) {
            return;
        }
        File dir = new File(BaseApplication.getApplication().getFilesDir(), "logs");
        // The folder is created on first use; if it cannot be made, the line is dropped.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        FileWriter writer = null;
        try {
            // true opens the file in append mode, so earlier lines are kept.
            writer = new FileWriter(new File(dir, "log.txt"), true);
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the file handle is released even when the write fails.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

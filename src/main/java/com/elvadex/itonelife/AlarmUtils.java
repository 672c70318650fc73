/*
 * Plays a looping alarm sound with a vibration pattern and stops both either on request or after
 * one minute. One lazily created instance holds the player, the id of the sound it was built for,
 * the vibrator and a warning flag. play always calls stopWarning first and then schedules
 * playRunnable on the main looper. If the player exists when that runnable fires, it dismisses the
 * current activity's custom dialog if it is showing and then stops the alarm. stopWarning records
 * the time whenever it ends a warning that was running.
 */
package com.elvadex.itonelife;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.util.VibratorUtil;

public class AlarmUtils {

    private static AlarmUtils instance;

    /**
     * Bound to the main looper, so the one-minute timeout runs on the UI thread whichever thread
     * called play, and can dismiss a dialog there.
     */
    private static Handler myHandler = new Handler(Looper.getMainLooper());

    private AppManager appManager;

    private MediaPlayer mediaPlayer = null;

    private int soundId;

    private Vibrator vibrator;

    private long lastWarningTime = 0;

    private boolean warning = false;

    private AlarmUtils() {
        appManager = AppManager.getAppManager();
    }

    /**
     * Double-checked creation: the outer check avoids locking once the instance exists, and the
     * inner check stops two racing callers from each building one.
     */
    public static AlarmUtils getInstance() {
        if (instance == null) {
            synchronized (AlarmUtils.class) {
                if (instance == null) {
                    instance = new AlarmUtils();
                }
            }
        }
        return instance;
    }


    public void stopWarning() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
        if (warning) {
            lastWarningTime = System.currentTimeMillis();
        }
        warning = false;
        // Removing the pending timeout keeps the timer from an earlier play from cutting short an
        // alarm started later.
        myHandler.removeCallbacks(playRunnable);
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (appManager.currentActivity() != null
                        && appManager.currentActivity().customDialog != null) {
                    if (appManager.currentActivity().customDialog.isShowing()) {
                        appManager.currentActivity().customDialog.dismiss();
                    }
                }
                stopWarning();
            }
        }
    };


    public void play(Context context, int id) {
        stopWarning();
        // 60 * 1000 = 60000 ms. The stopWarning call just above has already cancelled any previous
        // timeout.
        myHandler.postDelayed(playRunnable, 60 * 1000);
        try {
            // A player of the same sound is stopped and re-prepared asynchronously;
            // preparedListener starts it once ready. For another sound (alarm or call ring) a new
            // player from create is started directly.
            if (mediaPlayer != null && id == soundId) {
                mediaPlayer.stop();
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.prepareAsync();
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                soundId = id;
                mediaPlayer = MediaPlayer.create(context, id);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
            // Eight 1000 ms entries and a false flag are handed to the helper. The returned
            // Vibrator is kept so stopWarning can cancel it.
            vibrator = VibratorUtil.Vibrate(context, new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000}, false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Set even after an IllegalStateException was caught, so the next stopWarning still
        // records lastWarningTime.
        warning = true;
    }

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Uses the field rather than mp. They are the same player, because only the re-prepare
            // branch of play registers this listener.
            mediaPlayer.start();
        }
    };
}

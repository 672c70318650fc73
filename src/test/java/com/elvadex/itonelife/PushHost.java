package com.elvadex.itonelife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** What the push, alarm and call tests check: the alarm sound, the vibration, the alarm dialog. */
public final class PushHost {
    private PushHost() {
    }

    /** The media player has no decoder here: every sound is taken as a one-minute clip. */
    public static void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The raw sound the alarm player is playing, or 0 when it is silent. */
    public static int playing() {
        MediaPlayer player = ReflectionHelpers.getField(AlarmUtils.getInstance(), "mediaPlayer");
        if (player == null || !player.isPlaying()) return 0;
        return shadowOf(player).getSourceResId();
    }

    public static boolean vibrating() {
        return shadowOf(AppHost.app().getSystemService(Vibrator.class)).isVibrating();
    }

    /** The message of the showing alarm/call dialog, or null. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.dialog_message)).getText().toString() : null;
    }

    public static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}

package com.elvadex.monitor;

import static com.elvadex.itonelife.AppHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AppHost;
import com.elvadex.monitor.activity.CameraListActivity;
import com.elvadex.monitor.activity.CameraSettingActivity;
import com.tutk.AvIndexUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_AVClientStartInConfig;
import com.tutk.IOTC.St_AVClientStartOutConfig;
import com.tutk.IOTC.StandInCameras;
import com.tutk.TutkCamera;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the camera tests do as a user, and the cameras on the LAN (the TUTK stand-in's setting). */
final class CameraHost {
    private static int serial;
    private static final List<String> used = new ArrayList<>();

    private CameraHost() {
    }

    /** A fresh 20-character TUTK UID (the SDK stand-ins keep their sessions for the whole run). */
    static String uid() {
        String uid = String.format("ELVX%016d", ++serial);
        used.add(uid);
        return uid;
    }

    /** The cameras on the LAN, "UID:password" each, and the Wi-Fi networks they see. */
    static void lan(String wifi, String... cameras) {
        System.setProperty(StandInCameras.CAMERAS_PROPERTY, String.join(",", cameras));
        System.setProperty(StandInCameras.WIFI_PROPERTY, wifi);
    }

    /** Closes what the app left open to the cameras. */
    static void reset() {
        for (String uid : used) {
            TutkCamera.getInstance().stop(uid);
        }
        used.clear();
    }

    /**
     * A camera the server holds for the home's gateway, with the camera account "admin" the live
     * view needs (the app's own add form sends no account).
     */
    static void inCloud(String uid, String password, String name) throws Exception {
        AppHost.post("camera/cameraAdd.life", "gwid", String.valueOf(AppHost.GWID), "type", "0",
                "account", "admin", "code", uid, "password", password, "name", name);
    }

    /** Another phone, over its own session, puts the camera on a Wi-Fi network. */
    static void wifiByOtherPhone(String uid, String password, String ssid) {
        int sid = IOTCAPIs.IOTC_Get_SessionID();
        IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, sid);
        St_AVClientStartInConfig in = new St_AVClientStartInConfig();
        in.iotc_session_id = sid;
        in.account_or_identity = "admin";
        in.password_or_token = password;
        int av = AVAPIs.avClientStartEx(in, new St_AVClientStartOutConfig());
        byte[] set = AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ssid.getBytes(StandardCharsets.UTF_8),
                "other-pw".getBytes(StandardCharsets.UTF_8), (byte) 1, (byte) 6);
        AVAPIs.avSendIOCtrl(av, 0x342, set, set.length);
        AVAPIs.avClientStop(av);
        IOTCAPIs.IOTC_Session_Close(sid);
    }

    /** The IO-control types the camera received, in order. */
    static List<Integer> sent(String uid) {
        List<Integer> types = new ArrayList<>();
        for (StandInCameras.IOCtrl c : StandInCameras.received(uid)) {
            types.add(c.type);
        }
        return types;
    }

    static boolean connected(String uid) {
        return AvIndexUtil.getInstance().getAvIndex(uid) != -1;
    }

    /** The next screen the app starts, with its controller (to bring it back to the front later). */
    static <A extends Activity> ActivityController<A> next(Class<A> expected) throws Exception {
        Intent intent = await(() -> shadowOf(AppHost.app()).getNextStartedActivity());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** HOME › My › camera. */
    static ActivityController<CameraListActivity> list(Activity home) throws Exception {
        home.findViewById(R.id.tab_my).performClick();
        View item = await(() -> {
            View v = home.findViewById(R.id.tv_camera_manager);
            return v != null && v.isShown() ? v : null;
        });
        item.performClick();
        return next(CameraListActivity.class);
    }

    /** Camera list (of that many rows) › tap row i. */
    static CameraSettingActivity settings(Activity list, int i, int rows) throws Exception {
        // the swipe list wraps each row in its menu layout: the tap lands on the row itself
        View text = rows(list, R.id.recycler_view, rows).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_single);
        ((View) text.getParent()).performClick();
        return next(CameraSettingActivity.class).get();
    }

    /** The list once it shows n laid-out rows. */
    static RecyclerView rows(Activity screen, int id, int n) throws Exception {
        RecyclerView rv = screen.findViewById(id);
        return await(() -> {
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n
                && rv.getChildCount() == n ? rv : null;
        });
    }

    static String rowText(RecyclerView rv, int i, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    /** Clicks the right button of the screen's title bar. */
    static void titleRight(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(2).performClick();
    }

    /** Types into the latest dialog's field and presses its positive button. */
    static void dialog(int field, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (field != 0) {
            ((EditText) d.findViewById(field)).setText(text);
        }
        d.findViewById(R.id.dialog_positive_btn).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

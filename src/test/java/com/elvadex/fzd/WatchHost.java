package com.elvadex.fzd;

import static com.elvadex.itonelife.AppHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AppHost;
import com.elvadex.main.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stand.watch.WatchServer;

/**
 * What the watch tests do: the cloud (one gateway with a watch "Kid" as a dType 120 sector), the
 * watch platform on the port of the fzd_url setting (the watch with its family and SOS numbers and
 * a point reported today), and the way a user walks from home to the watch screens.
 */
final class WatchHost {
    static final String MID = "860000000000001";
    static final String UID = "U-1";
    static WatchServer platform;

    private WatchHost() {
    }

    static void start() throws Exception {
        AppHost.start();
        platform = new WatchServer().start(8090);
        addWatch(MID, UID, "Kid");
        call("setPHL", "{\"UID\":\"" + UID + "\",\"SL\":\"13900000001,13900000002\",\"NL\":\"Mum,Dad\"}");
        call("setSOS", "{\"UID\":\"" + UID + "\",\"SOS\":\"110,120\"}");
        platform.report(MID, day(0) + " 08:00:00", 39.90, 116.40, "School Road 1");
    }

    static void stop() {
        if (platform != null) platform.stop();
        platform = null;
        AppHost.stop();
    }

    /** A watch known to the platform and bound to the gateway as the app binds it (a dType 120 sector). */
    static void addWatch(String mid, String uid, String name) throws Exception {
        platform.register(mid, uid, "W-" + uid, name + " watch");
        AppHost.post("defenceArea/defenceAreaAdd.life", "gwid", String.valueOf(AppHost.GWID), "dType", "120",
                "state", "101", "code", mid, "name", name, "room", "");
    }

    /** A call to the platform as another party (the watch's other guardian) makes it. */
    static void call(String call, String json) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + platform.getPort() + "/device/" + call)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    /** yyyy-MM-dd of today plus offset days. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** HOME › Health › watch. */
    static ActivityController<FzdWatchActivity> watches() throws Exception {
        Activity home = AppHost.home();
        View card = await(() -> {
            View v = home.findViewById(R.id.card_item_watch);
            return v != null && v.isShown() ? v : null;
        });
        card.performClick();
        return next(FzdWatchActivity.class);
    }

    /** The page of a watch once it shows the platform's data. */
    static View page(FzdWatchActivity list, String mid) throws Exception {
        return await(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                View v = f.getView();
                if (f instanceof MainFragment && v != null && mid.equals(text(v, R.id.tv_device_id))
                        && !text(v, R.id.tv_battery).isEmpty()) {
                    return v;
                }
            }
            return null;
        });
    }

    /** HOME › Health › watch › the watch's settings. */
    static FzdSettingActivity settings() throws Exception {
        FzdWatchActivity list = watches().get();
        page(list, MID).findViewById(R.id.tv_device_setting).performClick();
        FzdSettingActivity settings = AppHost.next(FzdSettingActivity.class);
        await(() -> platform.lastBody("deviceLocationQuery") != null);
        return settings;
    }

    /** The next screen the app starts, as AppHost.next, with its controller (to pause and resume it). */
    static <A extends Activity> ActivityController<A> next(Class<A> expected) throws Exception {
        Intent intent = await(() -> shadowOf(AppHost.app()).getNextStartedActivity());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Hands the result a finished screen set to the screen that started it, as Android does. */
    static void result(Activity caller, Activity finished) throws Exception {
        await(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Clicks the right button of the screen's title bar. */
    static void titleRight(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(2).performClick();
    }

    /** Confirms the latest two-button dialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
    }

    /** The list once it shows n rows. */
    static RecyclerView rows(Activity screen, int list, int n) throws Exception {
        RecyclerView rv = screen.findViewById(list);
        return await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n
                && rv.getChildCount() == n ? rv : null);
    }

    static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

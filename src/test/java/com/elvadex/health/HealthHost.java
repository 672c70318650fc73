package com.elvadex.health;

import static com.elvadex.itonelife.AppHost.await;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AppHost;

import org.robolectric.shadows.ShadowDialog;

/** What the health tests do as a user: open a screen from home, use the title bar, dialogs and list rows. */
final class HealthHost {
    private HealthHost() {
    }

    /** HOME › tab (R.id.tab_my / tab_health) › item: the screen the item opens. */
    static <A extends Activity> A open(Activity home, int tab, int item, Class<A> screen) throws Exception {
        home.findViewById(tab).performClick();
        View v = await(() -> {
            View found = home.findViewById(item);
            return found != null && found.isShown() ? found : null;
        });
        v.performClick();
        return AppHost.next(screen);
    }

    /** Clicks the right button of the screen's title bar (R.id.title_bar). */
    static void titleRight(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(2).performClick();
    }

    /** Types into the latest single-input dialog and confirms it. */
    static void input(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText(text);
        d.findViewById(R.id.dialog_positive_btn).performClick();
    }

    /** Confirms the latest two-button dialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
    }

    /** The list (R.id.recycler_view unless given) once it shows n rows. */
    static RecyclerView rows(Activity screen, int list, int n) throws Exception {
        RecyclerView rv = screen.findViewById(list);
        return await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n
                && rv.getChildCount() == n ? rv : null);
    }

    /** A view of row i of the list. */
    static View child(RecyclerView rv, int i, int id) {
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The view with that id which is on screen (fragments hidden in tabs hold views of the same ids). */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = shown(g.getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Waits until the on-screen text view with that id reads text. */
    static void awaitText(Activity screen, int id, String text) throws Exception {
        await(() -> {
            View v = shown(screen.getWindow().getDecorView(), id);
            return v != null && text.equals(text(v));
        });
    }

    /** Lets the answers still on their way (a screen may ask twice: view created, resumed) land. */
    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Clicks the on-screen view with that id. */
    static void tap(Activity screen, int id) throws Exception {
        await(() -> shown(screen.getWindow().getDecorView(), id)).performClick();
    }

    /** Binds a health device to the test gateway as another phone would; answers its id. */
    static int bind(String name, String uuid, int type) throws Exception {
        AppHost.post("health/equipmentBinding.life", "gwid", String.valueOf(AppHost.GWID), "bluetooth", name,
                "equipmentUUid", uuid, "type", String.valueOf(type));
        java.util.List<java.util.Map<String, Object>> all = AppHost.cloud.records("healthDevice");
        return ((Number) all.get(all.size() - 1).get("id")).intValue();
    }

    /** A measurement the gateway uploads for a device (health/upload.life of the cloud stand-in). */
    static void upload(int equipmentId, int type, String recodeJson, long recordTime) throws Exception {
        AppHost.post("health/upload.life", "equipmentId", String.valueOf(equipmentId), "type", String.valueOf(type),
                "recodeJson", recodeJson, "recordTime", String.valueOf(recordTime));
    }

    /** A day of ten-minute samples (144) starting with the given values, the rest 0. */
    static String day(int... first) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < 144; i++) {
            b.append(i == 0 ? "" : ",").append(i < first.length ? first[i] : 0);
        }
        return b.append(']').toString();
    }

    /** The statistics request's fields: equipmentId, type, startTime, endTime. */
    static String stats() {
        java.util.Map<String, String> f = AppHost.cloud.lastForm("health/equipmentMessageStatistics.shop");
        return f == null ? null : f.get("equipmentId") + " " + f.get("type") + " " + f.get("startTime") + " " + f.get("endTime");
    }

    /** The on-screen view with that id inside the screen's pager (its pages reuse ids of the screen). */
    static View inPage(Activity screen, int id) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen)
                .getSupportFragmentManager().getFragments()) {
            // the pager marks the page it shows as visible to the user, the pages beside it not
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == screen.findViewById(R.id.viewpager)) {
                return shown(f.getView(), id);
            }
        }
        return null;
    }

    /** The list inside the screen's pager once it shows n rows. */
    static RecyclerView pageRows(Activity screen, int n) throws Exception {
        return await(() -> {
            RecyclerView r = (RecyclerView) inPage(screen, R.id.recycler_view);
            return r != null && r.getAdapter().getItemCount() == n && r.getChildCount() == n ? r : null;
        });
    }

    /** The points a line chart (GraphView2) holds: its values. */
    @SuppressWarnings("unchecked")
    static float[] series(View chart) throws Exception {
        java.lang.reflect.Field f = chart.getClass().getDeclaredField("graphDataInfoList");
        f.setAccessible(true);
        java.util.List<com.example.statisticsview.pojo.GraphDataInfo4> points =
                (java.util.List<com.example.statisticsview.pojo.GraphDataInfo4>) f.get(chart);
        float[] values = new float[points.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = points.get(i).getData();
        }
        return values;
    }

    /** Another phone of the home publishes on {gwid}/433/switch/{suffix}, as the app does. */
    static void publish(String suffix, String payload) throws Exception {
        org.eclipse.paho.client.mqttv3.MqttClient phone = new org.eclipse.paho.client.mqttv3.MqttClient(
                "tcp://127.0.0.1:1883", "phone-" + System.nanoTime(), new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        phone.connect();
        phone.publish(AppHost.GWID + "/433/switch/" + suffix, payload.getBytes("UTF-8"), 0, false);
        phone.disconnect();
        phone.close();
    }

    static float total(float[] values) {
        float t = 0;
        for (float v : values) {
            t += v;
        }
        return t;
    }

    /** Draws the view into a bitmap of the given size, as the screen would. */
    static void draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)));
    }
}

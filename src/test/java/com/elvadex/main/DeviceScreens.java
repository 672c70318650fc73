package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.widget.pickerview.PickerView;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.MainActivityOld;
import com.elvadex.main.db.DbManager;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.event.MqttCallbackEvent;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stand.gateway.Gateway;

/** What the device, sector, scene, task and room tests do as a user, and the records they start from. */
final class DeviceScreens {
    static final String GW = String.valueOf(AppHost.GWID);

    private DeviceScreens() {
    }

    /** AppHost.home(), then until the app listens to the gateway (it asks for the LAN link once subscribed). */
    static Activity home() throws Exception {
        Activity home = AppHost.home();
        await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/gethost/cmd"), 50));
        return home;
    }

    /** Lets the requests in flight come back and be handled (about 1.5 s). */
    static void settle() throws Exception {
        int[] n = {0};
        await(() -> {
            Thread.sleep(120);
            return ++n[0] >= 10;
        });
    }

    /** A device of a room (roomKey) of the gateway, in the cloud. */
    static void device(String addr, int type, String name, String room) throws Exception {
        AppHost.post("gateway/gatewayDeviceLogin.life", "gwid", GW, "deviceCode", addr, "deviceType",
                String.valueOf(type), "name", name, "status", "0", "room", room);
    }

    /** The gateway's rooms on the cloud (its record's room JSON), as another phone set them. */
    static void rooms(String json) throws Exception {
        AppHost.cloud.bindGateway(AppHost.uid, AppHost.GWID, "home");
        AppHost.post("gateway/gatewayModify.life", "gwid", GW, "room", json);
    }

    /** Home, then the old three-page home (MainActivityOld, no route: started by its class). */
    static MainActivityOld oldHome() throws Exception {
        Activity home = home();
        home.startActivity(new Intent(home, MainActivityOld.class));
        return AppHost.next(MainActivityOld.class);
    }

    /** Old home › a menu entry of its pages, once laid out where it shows (not cut to no height); the fragment it shows, once shown. */
    static <F extends Fragment> F oldMenu(MainActivityOld old, int item, Class<F> cls) throws Exception {
        View entry = await(() -> {
            View v = ((ViewGroup) old.findViewById(R.id.viewpager)).findViewById(item);
            return v != null && v.isShown() && v.getHeight() > 0 ? v : null;
        });
        entry.performClick();
        return await(() -> {
            for (Fragment f : old.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null && f.isVisible()) return cls.cast(f);
            }
            return null;
        });
    }

    /** A child fragment of a fragment, once its view is there. */
    static <F extends Fragment> F child(Fragment parent, Class<F> cls) throws Exception {
        return await(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
            }
            return null;
        });
    }

    /** A device the cloud lists for the gateway (bound earlier). */
    static void device(String addr, int type, String name) throws Exception {
        device(addr, type, name, "");
    }

    /** A sector (defence area) of the gateway in the cloud. */
    static void sector(String code, int type, String name, int state) throws Exception {
        AppHost.post("defenceArea/defenceAreaAdd.life", "gwid", GW, "dType", String.valueOf(type),
                "state", String.valueOf(state), "cameraId", "", "linkage", "", "sectorType", "2",
                "code", code, "name", name);
    }

    /** Home › tab: the fragment the tab shows, once shown. */
    static <F extends Fragment> F tab(Activity home, int tabId, Class<F> cls) throws Exception {
        home.findViewById(tabId).performClick();
        return await(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null && f.isVisible()) return cls.cast(f);
            }
            return null;
        });
    }

    /** The list of a screen (or fragment view) once it holds n items. */
    static RecyclerView list(View root, int id, int n) throws Exception {
        RecyclerView rv = root.findViewById(id);
        return await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n ? rv : null);
    }

    static RecyclerView list(Activity screen, int n) throws Exception {
        return list(screen.getWindow().getDecorView(), R.id.recycler_view, n);
    }

    /** The row view of adapter position i, scrolled into view and laid out. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps row i (the item itself, inside a swipe-menu row). */
    static void clickRow(RecyclerView rv, int i) {
        View row = row(rv, i);
        if (row instanceof SwipeMenuLayout) {
            row = ((ViewGroup) row.findViewById(R.id.swipe_content)).getChildAt(0);
        }
        row.performClick();
    }

    /** Home › My › item: the screen the item opens. */
    static <A extends Activity> A open(Activity home, int item, Class<A> screen) throws Exception {
        home.findViewById(R.id.tab_my).performClick();
        View v = await(() -> {
            View found = home.findViewById(item);
            return found != null && found.isShown() ? found : null;
        });
        v.performClick();
        return AppHost.next(screen);
    }

    /** Swipes row i open and taps its (only) menu item, "delete". */
    static void swipeDelete(RecyclerView rv, int i) {
        SwipeMenuLayout row = (SwipeMenuLayout) row(rv, i);
        row.smoothOpenRightMenu(0);
        row.computeScroll();
        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
    }

    /** The latest popup's list (R.id.recycler_view) row i, clicked. */
    static void popupRow(int i) throws Exception {
        View content = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        RecyclerView rv = await(() -> {
            RecyclerView r = content.findViewById(R.id.recycler_view);
            return r.getAdapter().getItemCount() > i ? r : null;
        });
        clickRow(rv, i);
    }

    /** The latest drop-down (SpinerPopWindow) item i, picked. */
    static void dropDown(int i) {
        ListView lv = (ListView) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** A user turns the wheel to entry index and lets go. */
    static void pick(PickerView picker, int index) {
        picker.setSelected(index);
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static void titleRight(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(2).performClick();
    }

    /** Confirms the latest two-button dialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
    }

    /** Types into the latest single-input dialog and confirms it. */
    static void input(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText(text);
        d.findViewById(R.id.dialog_positive_btn).performClick();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Hands a screen's result back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** A command of that value the gateway got (or gets) for addr ({gwid}/433/switch/addr/cmd). */
    static Gateway.Received command(String addr, int value) throws Exception {
        return await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/switch/" + addr + "/cmd")
                && "control".equals(m.cmd()) && m.json().get("value").getAsInt() == value, 50));
    }

    /** The gateway is told to reload list type (cmd "update" on {gwid}/433/switch/update/cmd). */
    static void updated(int type) throws Exception {
        await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/update/cmd")
                && m.json().get("type").getAsInt() == type, 50));
    }

    /** The record of a table whose field has that value, once there. */
    static Map<String, Object> record(String table, String field, Object value) throws Exception {
        return await(() -> {
            for (Map<String, Object> r : AppHost.cloud.records(table)) {
                if (String.valueOf(value).equals(String.valueOf(r.get(field)))) return r;
            }
            return null;
        });
    }
}

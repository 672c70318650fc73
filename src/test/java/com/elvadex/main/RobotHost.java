package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AppHost;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stand.gateway.Gateway;

/** What the robot, member, call and alarm tests do as a user. */
final class RobotHost {
    static final String GW = String.valueOf(AppHost.GWID);

    private RobotHost() {
    }

    /** The home screen, once the app's MQTT link is up (it then asks the gateway for its LAN address). */
    static Activity home() throws Exception {
        Activity home = AppHost.home();
        await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/gethost/cmd"), 50));
        return home;
    }

    /** Home › tab: the fragment the tab shows. */
    static <F extends Fragment> F tab(Activity home, int tabId, Class<F> cls) throws Exception {
        home.findViewById(tabId).performClick();
        return await(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null && f.isVisible()) return cls.cast(f);
            }
            return null;
        });
    }

    /** Home › My › entry: the screen the entry opens. */
    static <A extends Activity> A fromMy(Activity home, int entryId, Class<A> screen) throws Exception {
        Fragment my = tab(home, R.id.tab_my, com.elvadex.main.fragment.main.MyFragment.class);
        my.getView().findViewById(entryId).performClick();
        return AppHost.next(screen);
    }

    /** The next control_direction of that type the robot received from this phone. */
    static Gateway.Received robot(int type) throws Exception {
        return await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/" + AppHost.PHONE + "/control")
                && "control_direction".equals(m.cmd()) && m.json().get("type").getAsInt() == type, 50));
    }

    /** The next call message of that type ({gwid}/433/switch/{appId}/call). */
    static Gateway.Received call(int type) throws Exception {
        return await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/call")
                && m.json().get("type").getAsInt() == type, 50));
    }

    /** The row view of adapter position i, scrolled to and laid out. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list once it holds n items. */
    static RecyclerView list(View root, int id, int n) throws Exception {
        RecyclerView rv = root.findViewById(id);
        return await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n ? rv : null);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id, Object... args) {
        return AppHost.app().getString(id, args);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A swipe (fling) across a view, from (x1,y1) to (x2,y2) in 30 ms. */
    static void swipe(View v, float x1, float y1, float x2, float y2) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** A tap on a view at (x,y). */
    static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Brings a screen's result back to the screen that asked for it. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }
}

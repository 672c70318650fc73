package com.elvadex.remote;

import static com.elvadex.itonelife.AppHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.commonbase.widget.SingleInputDialog;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.R;
import com.elvadex.main.fragment.main.ControlFragment;
import com.elvadex.remote.activity.RemoteListActivity;

import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.List;

import stand.gateway.Gateway;
import stand.irlib.IrLibrary;

/** What the remote tests do on the screens: find and tap texts, answer the name dialog, open tabs. */
final class Screens {

    private Screens() {
    }

    /** The IR code library stand-in on the port of the ir_library_url setting. */
    static IrLibrary library() throws Exception {
        return new IrLibrary().start(URI.create(AppHost.app().getString(R.string.ir_library_url)).getPort());
    }

    /** HOME › a bottom tab. */
    static void tab(Activity home, int tabId) throws Exception {
        ((RadioButton) home.findViewById(tabId)).performClick();
        await(() -> ((RadioButton) home.findViewById(tabId)).isChecked());
    }

    /** HOME › My › Remote. */
    static RemoteListActivity remoteList(Activity home) throws Exception {
        tab(home, R.id.tab_my);
        AppHost.<View>await(() -> home.findViewById(R.id.tv_remote)).performClick();
        return AppHost.next(RemoteListActivity.class);
    }

    /** HOME › Control › the tile named name, scrolled to and tapped. */
    static void tapTile(Activity home, String name) throws Exception {
        tab(home, R.id.tab_control);
        ControlFragment control = await(() -> {
            for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
                if (f instanceof ControlFragment && f.isVisible()) {
                    return (ControlFragment) f;
                }
            }
            return null;
        });
        RecyclerView tiles = control.getView().findViewById(R.id.recycler_view);
        View tile = await(() -> {
            for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
                tiles.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                TextView t = find(tiles, name);
                if (t != null) {
                    return t;
                }
            }
            return null;
        });
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
    }

    /** The shown view (under root) whose text is text, once it is there. */
    static TextView text(View root, String text) throws Exception {
        return await(() -> find(root, text));
    }

    /** Whether a view under root shows exactly text. */
    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The title the screen's title bar shows. */
    static String title(Activity screen) {
        NavigationBar bar = screen.findViewById(R.id.title_bar);
        return ((TextView) bar.getChildAt(0)).getText().toString();
    }

    /** Waits until the loading dialog a learn request shows is gone (the code has come). */
    static void loadingGone() throws Exception {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the shown text: the view handling the tap is the text or the nearest parent listening. */
    static void tap(View root, String text) throws Exception {
        click(text(root, text));
    }

    /** Clicks the view, or the nearest parent that takes clicks. */
    static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void tap(Activity screen, String text) throws Exception {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** The title bar's right button. */
    static void titleRight(Activity screen) {
        NavigationBar bar = screen.findViewById(R.id.title_bar);
        bar.getChildAt(2).performClick();
    }

    /** Types text into the name dialog now shown and confirms it. */
    static void answer(String text) throws Exception {
        SingleInputDialog dialog = await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i) instanceof SingleInputDialog && shown.get(i).isShowing()) {
                    return (SingleInputDialog) shown.get(i);
                }
            }
            return null;
        });
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
    }

    /** Waits until the gateway has blasted the IR code. */
    static Gateway.Received irBlast(String code) throws Exception {
        return await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/remote_new/remoteControlNew")
                && code.equals(m.cmd()), 10));
    }

    /** Waits for the code the gateway learned for a learn request of devtype, after `before` earlier ones. */
    static String learned(int devtype, int before) throws Exception {
        return await(() -> {
            int n = 0;
            for (String e : AppHost.gateway.events()) {
                if (e.startsWith("learn " + devtype + " ") && n++ == before) {
                    return e.substring(e.lastIndexOf(' ') + 1);
                }
            }
            return null;
        });
    }

    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}

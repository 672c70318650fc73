package com.elvadex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.commonbase.widget.CustomDialog;
import com.elvadex.itonelife.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the user-centre tests share: reaching a screen, the title bar's right button, toasts, dialogs, rows. */
final class UserScreens {
    private UserScreens() {
    }

    /** The next screen the app starts, set up as Android would; the controller lets a test pause and resume it. */
    static <A extends Activity> ActivityController<A> open(Class<A> expected) throws Exception {
        Intent intent = AppHost.await(() -> shadowOf(AppHost.app()).getNextStartedActivity());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** HOME › My › the item with this id, and the screen it opens. */
    static <A extends Activity> ActivityController<A> fromMyTab(Activity home, int item, Class<A> screen) throws Exception {
        ((RadioButton) home.findViewById(R.id.tab_my)).performClick();
        View view = AppHost.await(() -> {
            View v = home.findViewById(item);
            return v != null && v.isShown() ? v : null;
        });
        view.performClick();
        return open(screen);
    }

    /** Taps the button on the right of the screen's title bar (NavigationBar: title, left, right). */
    static void titleRight(Activity screen) {
        ViewGroup right = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(2);
        right.getChildAt(0).performClick();
    }

    /** Runs the looper until a toast newer than the count given shows; returns its text. */
    static String toastAfter(int shownBefore) throws Exception {
        AppHost.await(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's own dialog (CustomDialog) shown last and showing now, or null. */
    static Dialog dialog() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomDialog && d.isShowing()) last = d;
        }
        return last;
    }

    static Dialog awaitDialog() throws Exception {
        return AppHost.await(UserScreens::dialog);
    }

    /** The row at position once the list has laid it out. */
    static View row(RecyclerView list, int position) throws Exception {
        return AppHost.await(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        });
    }
}

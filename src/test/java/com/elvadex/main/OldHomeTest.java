/*
 * Exercises the old home screen under Robolectric: each test seeds the host's cloud with banners,
 * a bound gateway, news or a timing profile, opens the screen and waits for the views to show that
 * data, then checks the form the app sent back to the cloud. The power settings test instead
 * reaches its screen by ARouter route path and checks that the title bar's back control finishes
 * it without a result. setUp and tearDown bracket every test with AppHost.start and AppHost.stop.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static com.elvadex.main.DeviceScreens.GW;
import static com.elvadex.main.DeviceScreens.list;
import static com.elvadex.main.DeviceScreens.oldHome;
import static com.elvadex.main.DeviceScreens.oldMenu;
import static com.elvadex.main.DeviceScreens.row;
import static com.elvadex.main.DeviceScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.EditPowerActivity;
import com.elvadex.main.activity.MainActivityOld;
import com.elvadex.main.fragment.main.TimingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The old home (banner, news), its timing profiles, the power screen by its route. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    @Test
    public void oldHomeShowsBannerAndNews() throws Exception {
        // Two banners, so the pager's adapter count below is 2 and one automatic page turn moves
        // it to item 1.
        AppHost.cloud.addBanner("a.jpg", new byte[]{1});
        AppHost.cloud.addBanner("b.jpg", new byte[]{2});
        // Binds the host's gateway to the test user under the name home before the home screen
        // opens.
        AppHost.cloud.bindGateway(AppHost.uid, AppHost.GWID, "home");
        AppHost.post("gateway/newsUpload.life", "gwid", GW, "news", "Firmware 2.1 is ready");
        MainActivityOld old = oldHome();
        View banner = old.findViewById(R.id.banner_home);
        // The banner's first child is read as its ViewPager only once the banner is on screen.
        await(banner::isShown);
        ViewPager pages = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        await(() -> pages.getCurrentItem() == 1);                             // plays every 5 s
        // The news posted for the gateway has to end up in tv_news, and the app then sends
        // gatewayAcceptNews with this user's uid.
        await(() -> "Firmware 2.1 is ready".equals(text(old.findViewById(R.id.tv_news))));
        assertEquals(String.valueOf(AppHost.uid), AppHost.cloud.lastForm("gateway/gatewayAcceptNews.life").get("uid"));
        // the fold button hides the banner
        AppHost.click(old, R.id.hide_new);
        // Checked straight after the click with no wait, so the banner must be hidden by the time
        // the click returns.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void timingProfiles() throws Exception {
        AppHost.cloud.bindGateway(AppHost.uid, AppHost.GWID, "home");
        // A type 3 profile whose raw time 7:5 must show as 07:05, and whose repeat 62 the row
        // below is expected to show as Monday to Friday.
        AppHost.post("profile/profileAdd.life", "gwid", GW, "name", "t1", "type", "3", "profile",
                "{\"action\":1,\"deviceType\":1,\"key\":\"9\",\"name\":\"Morning lights\",\"repeat\":62,\"time\":\"7:5\"}");
        MainActivityOld old = oldHome();
        ViewPager menus = old.findViewById(R.id.viewpager);
        // The timing entry sits on the second menu page, so the pager has to move to item 1 first.
        menus.findViewById(R.id.iv_right).performClick();                     // the second menu page
        assertEquals(1, menus.getCurrentItem());
        TimingFragment timing = oldMenu(old, R.id.tv_menu_timing, TimingFragment.class);
        RecyclerView rows = list(timing.getView(), R.id.rv_timings, 1);
        assertEquals("Morning lights", text(row(rows, 0).findViewById(R.id.tv_name)));
        assertEquals("07:05", text(row(rows, 0).findViewById(R.id.tv_time)));
        assertEquals("Monday Tuesday Wednesday Thursday Friday", text(row(rows, 0).findViewById(R.id.tv_repeat)));
        // The timing list is loaded through profileDump with type 3, the same type the profile was
        // added under.
        assertEquals("3", AppHost.cloud.lastForm("profile/profileDump.life").get("type"));
    }

    @Test
    public void powerSettingsByRoute() throws Exception {
        DeviceScreens.home();
        // Navigates by path alone; AppHost.next then picks up the activity that the route started.
        ARouter.getInstance().build("/main/EditPowerActivity").navigation();
        EditPowerActivity power = AppHost.next(EditPowerActivity.class);
        ViewGroup bar = power.findViewById(R.id.title_bar);
        // Child 0 of the title bar holds the title text and child 1 is the back control clicked
        // below.
        assertEquals(power.getString(R.string.setting_power), text(bar.getChildAt(0)));
        bar.getChildAt(1).performClick();                                     // back
        assertTrue(power.isFinishing());
        // Back sets no result, so the result code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(power).getResultCode());
    }
}

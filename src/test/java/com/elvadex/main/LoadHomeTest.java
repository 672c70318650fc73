/*
 * Drives the app under Robolectric from login to the home screen and checks three cases. An
 * account with no gateway sees its own QR code and is sent back to login when it leaves. A full
 * home load stores the gateway's rooms, devices and other lists in the local database. A gethost
 * reply opens the LAN link, and a control tile's command then reaches the gateway over it. AppHost
 * is started before and stopped after every test, so no test inherits another's state. Lists that
 * load outside the start path are polled for with await instead of being read once.
 */
package com.elvadex.main;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.AddGatewayActivity;
import com.elvadex.main.activity.InitDataActivity;
import com.elvadex.main.activity.MainActivity;
import com.elvadex.main.activity.ShowImageActivity;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.db.MyTvInfoDao;
import com.elvadex.main.db.RemoteInfoDao;
import com.elvadex.main.db.RoomInfoDao;
import com.elvadex.main.db.SectorInfoDao;
import com.elvadex.main.entity.GatewayDeviceResult;
import com.elvadex.main.entity.GatewayResult;
import com.elvadex.main.entity.RoomInfo;
import com.elvadex.main.entity.SectorInfo;
import com.elvadex.main.fragment.main.ControlFragment;
import com.elvadex.monitor.bean.CameraInfo;
import com.elvadex.monitor.db.CameraInfoDao;
import com.elvadex.mqtt.tcp.IHandler;
import com.elvadex.remote.bean.MyTvInfo;
import com.elvadex.remote.bean.RemoteInfo;
import com.elvadex.usercenter.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stand.gateway.Gateway;

/** Loading the home after login, the gateway link over MQTT and the LAN, no gateway yet. */
@RunWith(RobolectricTestRunner.class)
public class LoadHomeTest {

    @Before
    public void setUp() throws Exception {
        // Brings up the app's backing services for this test; tearDown stops them again.
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void withoutAGatewayTheAppShowsMyQrAndLeavingGoesBackToLogin() throws Exception {
        InitDataActivity init = AppHost.login();
        AddGatewayActivity add = AppHost.next(AddGatewayActivity.class);
        // The expected QR payload is compared as a whole string, so key order, quoting and the
        // absence of spaces all matter: account, the fixed codeType, then the logged-in user's
        // numeric id.
        String mine = "{\"account\":\"" + AppHost.PHONE + "\",\"codeType\":20002,\"id\":" + AppHost.uid + "}";
        assertEquals(mine, Steps.qr(add.findViewById(R.id.iv_qr_code)));
        AppHost.click(add, R.id.showImage);
        // The enlarged image must carry the same payload as the small one on the add page.
        assertEquals(mine, Steps.qr(AppHost.next(ShowImageActivity.class).findViewById(R.id.img)));

        Steps.back(add, R.id.title_bar);
        assertTrue(add.isFinishing());
        // Robolectric does not pass a finished activity's result back to its caller on its own, so
        // the result code and intent of the add page are handed to InitDataActivity here, as the
        // framework would.
        shadowOf(init).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(init.getString(R.string.loadDataFail), ShadowToast.getTextOfLatestToast());
        // Moves the main looper's clock forward 2900 ms so messages posted with a delay due by
        // then run; at that moment the test expects nothing to have been started yet, and the
        // login screen to be the screen opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), Steps.started());
        assertTrue(init.isFinishing());
    }

    @Test
    public void loadingTheHomeKeepsTheGatewaysListsOnThePhone() throws Exception {
        Steps.homeWithLists();
        DbManager db = DbManager.getInstance();
        int gw = AppHost.GWID;
        List<String> gateways = new ArrayList<>();
        // Each gateway is joined as "id addr", so one list equality checks the count, the ids and
        // the names together.
        for (GatewayResult g : db.getGatewayResultDao().loadAll()) gateways.add(g.getId() + " " + g.getAddr());
        assertEquals(Arrays.asList(gw + " home"), gateways);
        List<String> rooms = new ArrayList<>();
        // Filtered by the gateway id so rooms stored for any other gateway are not counted.
        for (RoomInfo r : db.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Gwid.eq(gw)).list()) {
            rooms.add(r.getRoomKey() + " " + r.getRoomName());
        }
        assertEquals(Arrays.asList("r1 Kitchen"), rooms);
        List<String> devices = new ArrayList<>();
        for (GatewayDeviceResult d : db.getDeviceResultDao().queryBuilder()
                .where(GatewayDeviceResultDao.Properties.GatewayId.eq(gw)).list()) {
            devices.add(d.getAddrCode() + " " + d.getDeviceType() + " " + d.getName());
        }
        // Compared in the order the query returns them, each as "address code, device type, name".
        assertEquals(Arrays.asList("A1 129 Lamp", "B2 124 Spot", "C3 135 Lock"), devices);
        // the other lists come in parallel, not awaited by the start
        assertEquals("Air", await(() -> {
            // Yields null while this gateway has no remote row yet, so await keeps polling, then
            // the first row's name.
            List<RemoteInfo> l = db.getRemoteInfoDao().queryBuilder().where(RemoteInfoDao.Properties.Gwid.eq(gw)).list();
            return l.isEmpty() ? null : l.get(0).getName();
        }));
        assertEquals("Tv", await(() -> {
            List<MyTvInfo> l = db.getMyTvDao().queryBuilder().where(MyTvInfoDao.Properties.Gwid.eq(gw)).list();
            return l.isEmpty() ? null : l.get(0).getName();
        }));
        assertEquals("S1 Door", await(() -> {
            List<SectorInfo> l = db.getSectorDao().queryBuilder().where(SectorInfoDao.Properties.Gwid.eq(gw)).list();
            return l.isEmpty() ? null : l.get(0).getCode() + " " + l.get(0).getName();
        }));
        assertEquals("CAM-1 Porch", await(() -> {
            // Camera rows live in the monitor module's own DbManager, named in full because the
            // main module's DbManager is the one imported.
            List<CameraInfo> l = com.elvadex.monitor.db.DbManager.getInstance().getCameraInfoDao().queryBuilder()
                    .where(CameraInfoDao.Properties.Gwid.eq(gw)).list();
            return l.isEmpty() ? null : l.get(0).getCode() + " " + l.get(0).getName();
        }));
    }

    @Test
    public void theGethostReplyOpensTheLanLinkAndControlGoesOverIt() throws Exception {
        Steps.freshLanLink();
        MainActivity home = Steps.homeWithLists();
        // Waits until the LAN handler reports a connection before any tile is used.
        assertTrue(await(() -> IHandler.getInstance().isConnect()));

        RecyclerView tiles = Steps.tab(home, R.id.tab_control, ControlFragment.class).getView()
                .findViewById(R.id.recycler_view);
        // The Spot tile's position can change while lists arrive, e.g. it sits at index 5 once the
        // Air and Tv tiles are in. indexOf gives -1 while it is absent, which is mapped to null so
        // await retries.
        int spot = await(() -> {
            int i = Steps.texts(tiles, R.id.tv_name).indexOf("Spot");
            return i < 0 ? null : i;
        });
        assertEquals(R.drawable.icon_control_spolight, Steps.image(Steps.row(tiles, spot), R.id.iv_device));
        Steps.row(tiles, spot).performClick();
        // Waits for a message the gateway received on a topic ending in the spotlight's address
        // code B2.
        Gateway.Received sent = await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/B2/cmd"), 10));
        // The tcp flag must be set: the command is expected over the LAN link, not through the
        // broker.
        assertTrue(sent.tcp);
        assertEquals("control", sent.cmd());
        assertEquals(129, sent.json().get("type").getAsInt());
        assertEquals(101, sent.json().get("value").getAsInt());
        // the gateway's state report comes back over MQTT and the tile turns on (found again: the
        // remote lists, not awaited by the start, may still come in and move it)
        assertTrue(await(() -> {
            // Found again on each poll, not reused from above, for the reason given in the comment
            // above.
            int i = Steps.texts(tiles, R.id.tv_name).indexOf("Spot");
            return i >= 0 && Steps.image(Steps.row(tiles, i), R.id.iv_device) == R.drawable.icon_control_spolight_white;
        }));
    }
}

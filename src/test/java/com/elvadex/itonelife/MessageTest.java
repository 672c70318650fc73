/*
 * Exercises how MainApp turns incoming MQTT messages into MessageInfo events and how it reacts to
 * them. A listener on MessageEvent collects each dispatched MessageInfo into a queue. Two tests
 * feed MainApp.setMessage directly, without logging in. The other two log in through AppHost and
 * publish over the broker with Steps.publish. otherLoginShown tells whether the other-login notice
 * is on screen.
 */
package com.elvadex.itonelife;

import static com.elvadex.itonelife.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.main.Steps;
import com.elvadex.main.activity.AboutActivity;
import com.elvadex.main.activity.MainActivity;
import com.elvadex.main.db.DbManager;
import com.elvadex.main.db.GatewayDeviceResultDao;
import com.elvadex.main.db.RemoteInfoDao;
import com.elvadex.main.db.SectorInfoDao;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.model.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stand.gateway.Gateway;

/** The MQTT messages MainApp takes in: topic parsing, the other-login notice, list updates. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Read with timed polls, so a test can wait for an event or prove that none came.
     */
    private final LinkedBlockingQueue<MessageInfo> seen = new LinkedBlockingQueue<>();
    /**
     * Kept in a field so the very same listener can be removed in tearDown; AppHost.stop only
     * drops activity, fragment and application listeners, not this one.
     */
    private final IMessageEvent listener = seen::add;

    @After
    public void tearDown() {
        MessageEvent.getInstance().removeInterceptor(listener);
        AppHost.stop();
    }

    /**
     * Looks through every dialog shown so far, not only the latest. It counts one only if it is
     * still showing and its dialog_message view holds the other-login text; dialogs without that
     * view are skipped.
     */
    private static boolean otherLoginShown() {
        String tip = AppHost.app().getString(R.string.other_login_tip);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.dialog_message);
            if (d.isShowing() && message != null && tip.contentEquals(message.getText())) return true;
        }
        return false;
    }

    @Test
    public void myAccountLoggingInOnAnotherPhoneIsShown() throws Exception {
        AppHost.start();
        AppHost.home();
        MessageEvent.getInstance().addInterceptor(listener);
        String appId = AppCache.getInstance().getAppId();
        // 10 s after the start the app tells the family's phones it is logged in; the notice comes
        // back to it as well, and being its own it shows nothing
        Gateway.Received hello = await(() -> AppHost.gateway.await(m -> m.topic.endsWith("/" + appId + "/app"), 10));
        // The notice carries the logged-in phone as its data, the same payload that is later sent
        // under the other-phone topic.
        assertEquals("{\"cmd\":\"app\",\"type\":600,\"value\":0,\"data\":\"" + AppHost.PHONE + "\"}", hello.payload);
        // The app's own notice must first reach the bus; otherwise the assertFalse below could
        // pass only because nothing had arrived yet.
        await(() -> seen.stream().anyMatch(m -> m.getTopic().endsWith("/" + appId + "/app")));
        assertFalse(otherLoginShown());

        // The same payload from a different client id in the topic does show the notice.
        Steps.publish(AppHost.GWID + "/433/switch/other-phone/app",
                "{\"cmd\":\"app\",\"type\":600,\"value\":0,\"data\":\"" + AppHost.PHONE + "\"}");
        assertTrue(await(MessageTest::otherLoginShown));
    }

    /**
     * Feeds one message to MainApp and waits up to 5 s for the next event on the bus, returning
     * null if none comes. An event left over from an earlier message would be returned instead, so
     * each call should produce at most one event.
     */
    private MessageInfo receive(MainApp app, String topic, String payload) throws Exception {
        app.setMessage(topic, payload);
        return seen.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void topicsNameTheDeviceAndTheGatewayAndOnlyRepliesAreTakenIn() throws Exception {
        MainApp app = (MainApp) AppHost.app();
        MessageEvent.getInstance().addInterceptor(listener);
        // Trace: for topic 1234/433/switch/A1/rsp, gwid 1234 comes from the first segment and
        // device code A1 from the fourth. cmd, type and value come from the JSON, and the topic
        // and payload are kept as they were.
        MessageInfo m = receive(app, "1234/433/switch/A1/rsp", "{\"cmd\":\"state\",\"type\":129,\"value\":101}");
        assertEquals("A1 1234 state 129 101", m.getDeviceCode() + " " + m.getGwid() + " " + m.getCmd() + " "
                + m.getType() + " " + m.getValue());
        assertEquals("1234/433/switch/A1/rsp", m.getTopic());
        assertEquals("{\"cmd\":\"state\",\"type\":129,\"value\":101}", m.getMessage());
        assertEquals("13800000009", receive(app, "1234/433/switch/13800000009/callRes",
                "{\"cmd\":\"ch\",\"type\":-3,\"value\":0}").getDeviceCode());
        // A first segment that is not a number gives gwid 0 rather than an error.
        assertEquals(0, receive(app, "gw/433/switch/B2/rsp", "{\"cmd\":\"state\",\"type\":129,\"value\":0}").getGwid());
        // "device" stands for a new one: each message gets a code of its own
        String first = receive(app, "1234/433/switch/device/rsp", "{\"cmd\":\"state\",\"type\":129,\"value\":0}").getDeviceCode();
        String second = receive(app, "1234/433/switch/device/rsp", "{\"cmd\":\"state\",\"type\":129,\"value\":0}").getDeviceCode();
        assertNotEquals("device", first);
        assertNotEquals(first, second);
        // commands of other phones and the last will are not for the app
        app.setMessage("1234/433/switch/A1/cmd", "{\"cmd\":\"control\",\"type\":129,\"value\":101}");
        app.setMessage("1234/433/switch", "{\"terminal_uid\":\"1\"}");
        // Had either dropped message been dispatched, this poll would return its event instead of
        // C3's. The 200 ms poll after it checks that nothing is left over.
        assertEquals("C3", receive(app, "1234/433/switch/C3/rsp", "{\"cmd\":\"state\",\"type\":129,\"value\":0}")
                .getDeviceCode());
        assertNull(seen.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void otherLoginNeedsMyPhoneFromAnotherApp() throws Exception {
        MainApp app = (MainApp) AppHost.app();
        // This test never logs in, so the phone is put in the cache and initSdk is called by hand
        // before listening.
        AppCache.getInstance().setTelphone(AppHost.PHONE);
        String me = AppCache.getInstance().getAppId();
        app.initSdk();
        MessageEvent.getInstance().addInterceptor(listener);
        Robolectric.buildActivity(AboutActivity.class).setup();
        String notice = "{\"cmd\":\"update\",\"type\":600,\"value\":0,\"data\":\"%s\"}";
        // Three cases: the own app id with the own phone, another id with a different phone, then
        // another id with the own phone. Only the last should show the notice, here with cmd
        // update instead of app.
        receive(app, "1234/433/switch/" + me + "/app", String.format(notice, AppHost.PHONE));
        receive(app, "1234/433/switch/other/app", String.format(notice, "13900000000"));
        // Runs the main-looper work that is already posted, so a dialog from either of the first
        // two notices would be showing by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(otherLoginShown());
        receive(app, "1234/433/switch/other/app", String.format(notice, AppHost.PHONE));
        assertTrue(await(MessageTest::otherLoginShown));
    }

    @Test
    public void listsChangedOnAnotherPhoneAreLoadedAgain() throws Exception {
        AppHost.start();
        MainActivity home = (MainActivity) AppHost.home();
        String gw = String.valueOf(AppHost.GWID);
        // The records are added to the cloud directly, as another phone would add them, so the app
        // only learns of them through the notices below.
        AppHost.post("gateway/gatewayDeviceLogin.life", "gwid", gw, "deviceCode", "D4", "deviceType", "129",
                "name", "Hall", "status", "0", "room", "");
        AppHost.post("defenceArea/defenceAreaAdd.life", "gwid", gw, "dType", "133", "state", "0", "code", "S2",
                "sectorType", "2", "name", "Window");
        AppHost.post("remoteNew/remoteNewAdd.life", "gwid", gw, "brand", "Gree", "deviceId", "8", "deviceType", "2",
                "logo", "", "name", "Fan");
        String topic = gw + "/433/switch/other-phone/app";
        // One notice per list, sent back to back. Each table is then awaited on its own, so the
        // order in which the reloads finish does not matter.
        Steps.publish(topic, "{\"cmd\":\"app\",\"type\":7,\"value\":0}");
        Steps.publish(topic, "{\"cmd\":\"app\",\"type\":2,\"value\":0}");
        Steps.publish(topic, "{\"cmd\":\"update\",\"type\":20,\"value\":0}");
        DbManager db = DbManager.getInstance();
        assertTrue(await(() -> db.getDeviceResultDao().queryBuilder()
                .where(GatewayDeviceResultDao.Properties.AddrCode.eq("D4")).count() == 1));
        assertTrue(await(() -> db.getSectorDao().queryBuilder().where(SectorInfoDao.Properties.Code.eq("S2")).count() == 1));
        assertTrue(await(() -> db.getRemoteInfoDao().queryBuilder().where(RemoteInfoDao.Properties.DeviceId.eq("8")).count() == 1));
    }
}

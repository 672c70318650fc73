package com.elvadex.itonelife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.elvadex.commonbase.event.DataEvent;
import com.elvadex.commonbase.util.SPUtils;
import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.main.db.DbManager;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.event.MqttCallbackEvent;
import com.elvadex.mqtt.MQTTService;
import com.elvadex.mqtt.tcp.IHandler;
import com.elvadex.usercenter.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stand.cloud.CloudServer;
import stand.gateway.Gateway;

/**
 * Starts the stand-ins a test needs (the cloud server on the port of the server_url setting, the
 * gateway on the broker .ci/run starts) and walks the app from its start to a screen, as a user does.
 */
public final class AppHost {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "secret1";
    public static final int GWID = 1234;

    public static CloudServer cloud;
    public static Gateway gateway;
    public static int uid;
    private static ServiceController<MqttService> paho;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The cloud server with one registered account; the app's consent to the privacy terms given. */
    public static void start() throws Exception {
        forgetProcess(app());
        cloud = new CloudServer().start(8088);
        post("user/userRegister.life", "tel", PHONE, "passwd", PASSWORD, "zone", "86", "securityCode", "1234");
        uid = post("user/userLogin.life", "tel", PHONE, "passwd", PASSWORD, "securityCode", "")
                .getAsJsonObject("data").get("id").getAsInt();
        SPUtils.put(app(), "is_privacy_agreement", true);
    }

    public static void stop() {
        try {
            forgetProcess(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The LAN link is the process's (IHandler): closed as the app's exit closes it, so the next
        // test's start asks the gateway for it again.
        IHandler.getInstance().Uninit();
        if (paho != null) paho.destroy();
        paho = null;
        if (gateway != null) gateway.stop();
        gateway = null;
        if (cloud != null) cloud.stop();
        cloud = null;
    }

    /** A request to the cloud server as another party (the gateway, another phone) would send it. */
    public static JsonObject post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:" + cloud.getPort() + "/" + path)
                .post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static <T> T await(Callable<T> what) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = what.call();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    /** The next screen the app starts, set up as Android would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Class<A> expected) throws Exception {
        Intent intent = await(() -> shadowOf(app()).getNextStartedActivity());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }

    /**
     * Android binds the app's services for it; Robolectric does not, so the services are created
     * here and handed to the bind calls the app and the Paho client make.
     */
    public static void bindServices() {
        ShadowApplication shadow = shadowOf(app());
        Intent mqtt = new Intent(app(), MQTTService.class);
        shadow.setComponentNameAndServiceForBindServiceForIntent(mqtt, mqtt.getComponent(),
                Robolectric.buildService(MQTTService.class).create().get().onBind(mqtt));
        Intent client = new Intent();
        client.setClassName(app(), MqttService.class.getName());
        paho = Robolectric.buildService(MqttService.class, client).create();
        shadow.setComponentNameAndServiceForBindServiceForIntent(client, client.getComponent(),
                paho.get().onBind(client));
    }

    /** Launch → login with the registered account → the screen that loads its home. */
    public static com.elvadex.main.activity.InitDataActivity login() throws Exception {
        bindServices();
        Robolectric.buildActivity(FirstActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_pwd, PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login, R.id.login);
        return next(com.elvadex.main.activity.InitDataActivity.class);
    }

    /** Launch → login with the registered account → the home screen of its gateway. */
    public static Activity home() throws Exception {
        Activity home = homeScreen();
        // linked: once connected the app asks the gateway for its LAN address
        await(() -> gateway.await(m -> m.topic.endsWith("/gethost/cmd"), 10));
        return home;
    }

    /** Launch → login → the home screen, without waiting for the gateway link. */
    public static Activity homeScreen() throws Exception {
        cloud.bindGateway(uid, GWID, "home");
        gateway = new Gateway("tcp://127.0.0.1:1883", String.valueOf(GWID));
        gateway.start();
        login();
        return next(com.elvadex.main.activity.MainActivity.class);
    }

    /**
     * Robolectric runs every test in one process: what the app keeps process-wide (its event buses'
     * listeners, device states, the database helper) is forgotten between tests, as a new process would.
     */
    private static void forgetProcess(Application current) throws Exception {
        for (Object bus : new Object[]{MessageEvent.getInstance(), DataEvent.getInstance(), MqttCallbackEvent.getInstance()}) {
            Field f = bus.getClass().getDeclaredField("globalInterceptors");
            f.setAccessible(true);
            List<?> list = (List<?>) f.get(bus);
            for (Object o : list) {
                if (o instanceof Activity || o instanceof Fragment
                        || (o instanceof Application && o != current)) {
                    list.remove(o);
                }
            }
        }
        Field states = DeviceStatus.class.getDeclaredField("statusMap");
        states.setAccessible(true);
        ((Map<?, ?>) states.get(null)).clear();
        Field db = DbManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }
}

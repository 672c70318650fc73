package com.elvadex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvadex.devicebase.DeviceStatus;
import com.elvadex.itonelife.AppHost;
import com.elvadex.main.activity.MainActivity;
import com.elvadex.mqtt.event.IMessageEvent;
import com.elvadex.mqtt.event.MessageEvent;
import com.elvadex.mqtt.tcp.ClientConnect;
import com.elvadex.mqtt.tcp.IHandler;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stand.gateway.Gateway;

/** What a user does on the home screens and what the tests read off them. */
public final class Steps {

    private Steps() {
    }

    /**
     * The gateway's lists on the cloud, as the gateway and the family's phones put them there
     * (a room, three devices, an IR remote, a learned TV, a door sector, a camera), the gateway
     * holding lamp A1 on and spotlight B2 off; then launch → login → the home screen, returned once
     * the app has taken in the gateway's answer to its states request.
     */
    public static MainActivity homeWithLists() throws Exception {
        String gw = String.valueOf(AppHost.GWID);
        AppHost.cloud.bindGateway(AppHost.uid, AppHost.GWID, "home");
        AppHost.post("gateway/gatewayModify.life", "gwid", gw, "room", "[{\"roomKey\":\"r1\",\"roomName\":\"Kitchen\"}]");
        AppHost.post("gateway/gatewayDeviceLogin.life", "gwid", gw, "deviceCode", "A1", "deviceType", "129",
                "name", "Lamp", "status", "0", "room", "r1");
        AppHost.post("gateway/gatewayDeviceLogin.life", "gwid", gw, "deviceCode", "B2", "deviceType", "124",
                "name", "Spot", "status", "0", "room", "r1");
        AppHost.post("gateway/gatewayDeviceLogin.life", "gwid", gw, "deviceCode", "C3", "deviceType", "135",
                "name", "Lock", "status", "0", "room", "r1");
        AppHost.post("remoteNew/remoteNewAdd.life", "gwid", gw, "brand", "Gree", "deviceId", "7", "deviceType", "1",
                "logo", "", "name", "Air");
        AppHost.post("customize/customizeTvAdd.life", "gwid", gw, "brand", "Sony", "name", "Tv");
        AppHost.post("defenceArea/defenceAreaAdd.life", "gwid", gw, "dType", "133", "state", "0", "code", "S1",
                "sectorType", "2", "name", "Door");
        AppHost.post("camera/cameraAdd.life", "gwid", gw, "type", "1", "account", "admin", "code", "CAM-1",
                "password", "pw", "name", "Porch");
        AppHost.gateway = new Gateway("tcp://127.0.0.1:1883", gw);
        AppHost.gateway.start();
        AppHost.gateway.addDevice("A1", 129, 101);
        AppHost.gateway.addDevice("B2", 124, 0);
        AtomicBoolean synced = new AtomicBoolean();
        IMessageEvent states = m -> synced.compareAndSet(false, "states".equals(m.getCmd()));
        MessageEvent.getInstance().addInterceptor(states);
        try {
            AppHost.login();
            MainActivity home = AppHost.next(MainActivity.class);
            AppHost.await(() -> synced.get() && DeviceStatus.getStatus("A1", -1) == 101
                    && DeviceStatus.getStatus("B2", -1) == 0);
            return home;
        } finally {
            MessageEvent.getInstance().removeInterceptor(states);
        }
    }

    /** The row at position as the list lays it out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view id in every row of the list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The drawable resource an image view of a row shows. */
    public static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text a QR code image shows, read as a scanner reads it. */
    public static String qr(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    /** The back button of a screen's NavigationBar (title, left, right). */
    public static void back(Activity screen, int navigationBar) {
        ((ViewGroup) screen.findViewById(navigationBar)).getChildAt(1).performClick();
    }

    /** Taps a tab of the home screen; returns its page once shown. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F tab(FragmentActivity home, int tab, Class<F> page) throws Exception {
        home.findViewById(tab).performClick();
        return (F) AppHost.await(() -> page.isInstance(shown(home)) ? shown(home) : null);
    }

    /** The visible fragment of the home screen's content. */
    public static Fragment shown(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /** The class name of the next screen the app starts. */
    public static String started() throws Exception {
        Intent intent = AppHost.await(() -> shadowOf(AppHost.app()).getNextStartedActivity());
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /**
     * The LAN link tries at most once a minute per process; a test starts as a new process would,
     * with no earlier attempt.
     */
    public static void freshLanLink() throws Exception {
        Field link = IHandler.class.getDeclaredField("clientConnect");
        link.setAccessible(true);
        Field last = ClientConnect.class.getDeclaredField("lastInitTime");
        last.setAccessible(true);
        last.setLong(link.get(IHandler.getInstance()), 0);
    }

    /** Another phone of the family (or anyone on the broker) publishes a message. */
    public static void publish(String topic, String payload) throws Exception {
        MqttClient phone = new MqttClient("tcp://127.0.0.1:1883", "phone-" + System.nanoTime(), new MemoryPersistence());
        phone.connect();
        phone.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
        phone.disconnect();
        phone.close();
    }
}

/*
 * Plain stand-in of the home gateway / robot "xiaoke": the device on the other end of MQTT that
 * answers the app's commands. It connects to the broker as an MQTT client, listens on
 * {gwid}/433/switch/+/{cmd,call,control,app} and {gwid}/433/switch/remote_new/remoteControlNew,
 * keeps its devices, robot, air-con and health-hub state in memory and replies on the
 * /rsp, /app and /callRes topics the app subscribes to. It also opens the LAN TCP link the app
 * asks for with "gethost"; commands arriving there are handled like MQTT ones and answered over
 * MQTT. Run on its own: java stand.gateway.Gateway [brokerUrl] [gwid].
 */
package stand.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class Gateway {

    /** One message the gateway received: topic, raw payload, and whether it came over the LAN TCP link. */
    public static final class Received {
        public final String topic;
        public final String payload;
        public final boolean tcp;

        Received(String topic, String payload, boolean tcp) {
            this.topic = topic;
            this.payload = payload;
            this.tcp = tcp;
        }

        /** The payload as a JSON object (empty object when it is not one). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(payload);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The "cmd" of the payload, or null. */
        public String cmd() {
            JsonObject o = json();
            return o.has("cmd") && !o.get("cmd").isJsonNull() ? o.get("cmd").getAsString() : null;
        }

        @Override
        public String toString() {
            return (tcp ? "tcp " : "") + topic + " " + payload;
        }
    }

    /** The robot's status as sent in control_robot_res type 10004 (the app's RobotInfo). */
    public static final class RobotInfo {
        public int voice = 5;
        public int maxVoice = 10;
        public int battery = 80;
        public int timestamp = (int) (System.currentTimeMillis() / 1000);
        public String versionName = "1.0.0";
        public int versionCode = 1;
        public String wakeup = "xiaoke";
    }

    /** State of one robot-hosted IR air conditioner (the app's AirState); temp is an offset from 16 °C. */
    public static final class AirState {
        public long id;
        public String kfid;
        public int temp = 10;
        public int wind;
        public int windDirection;
        public int power = 1;
        public int model;
        public int key = 3;
        public String irdata = "";
    }

    static final int AIR_MODES = 5;          // auto, cool, dry, fan, heat
    static final int AIR_TEMP_MAX = 14;      // 16..30 °C
    static final int AIR_WIND_SPEEDS = 4;    // auto, low, middle, high
    static final int AIR_WIND_DIRECTIONS = 5;    // auto, direction 1..4

    private final String brokerUrl;
    private final String gwid;
    private final String prefix;
    private final Gson gson = new Gson();
    private final Random random = new Random();

    private final Map<String, int[]> devices = new LinkedHashMap<String, int[]>(); // addr -> {type, state}
    private final List<Received> received = new ArrayList<Received>();
    private final List<String> events = new ArrayList<String>();
    private final RobotInfo robot = new RobotInfo();
    private final Map<String, AirState> airStates = new HashMap<String, AirState>();
    private final Map<String, Integer> healthBattery = new HashMap<String, Integer>();
    private final Map<String, ScheduledFuture<?>> streams = new HashMap<String, ScheduledFuture<?>>();
    private volatile boolean busy;
    private int nextAddr = 1;
    private int nextLearn = 1;
    private long nextAirId = 1;

    private volatile MqttClient client;
    private volatile ServerSocket tcpServer;
    private final List<Socket> tcpClients = Collections.synchronizedList(new ArrayList<Socket>());
    private volatile ScheduledExecutorService worker;

    public Gateway(String brokerUrl, String gwid) {
        this.brokerUrl = brokerUrl;
        this.gwid = gwid;
        this.prefix = gwid + "/433/switch/";
    }

    public static void main(String[] args) throws Exception {
        String broker = args.length > 0 ? args[0] : "tcp://127.0.0.1:1883";
        String gwid = args.length > 1 ? args[1] : "1";
        final Gateway gw = new Gateway(broker, gwid);
        gw.start();
        final CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                gw.stop();
                done.countDown();
            }
        });
        done.await();
    }

    // ---------------------------------------------------------------- life cycle

    /** Opens the LAN TCP server, connects to the broker and subscribes to the app's command topics. */
    public void start() throws MqttException, IOException {
        worker = Executors.newSingleThreadScheduledExecutor();
        tcpServer = new ServerSocket();
        tcpServer.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "gateway-tcp");
        acceptor.setDaemon(true);
        acceptor.start();

        client = new MqttClient(brokerUrl, "gateway-" + gwid + "-" + System.nanoTime(), new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                System.out.println("[gateway] connection lost: " + cause);
            }

            @Override
            public void messageArrived(final String topic, MqttMessage message) {
                // Handled off Paho's callback thread: a publish made on that thread waits on it.
                final String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handle(topic, payload, false);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        client.connect(options);
        client.subscribe(new String[]{prefix + "+/cmd", prefix + "+/call", prefix + "+/control",
                prefix + "+/app", prefix + "remote_new/remoteControlNew"}, new int[]{1, 1, 1, 1, 1});
        System.out.println("[gateway] gwid " + gwid + " on " + brokerUrl + ", LAN TCP 127.0.0.1:" + tcpPort());
    }

    /** Disconnects from the broker, stops the health streams and closes the TCP link. */
    public void stop() {
        synchronized (this) {
            if (worker != null) {
                worker.shutdownNow();
            }
            streams.clear();
        }
        try {
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
            if (client != null) {
                client.close();
            }
        } catch (MqttException e) {
            System.out.println("[gateway] disconnect: " + e);
        }
        client = null;
        try {
            if (tcpServer != null) {
                tcpServer.close();
            }
        } catch (IOException ignored) {
        }
        synchronized (tcpClients) {
            for (Socket s : tcpClients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            tcpClients.clear();
        }
    }

    /** Port of the LAN TCP server (handed out in the gethost reply). */
    public int tcpPort() {
        return tcpServer == null ? -1 : tcpServer.getLocalPort();
    }

    // ---------------------------------------------------------------- state for tests

    /** Adds (or replaces) a device or sector the gateway knows. */
    public synchronized void addDevice(String addr, int type, int state) {
        devices.put(addr, new int[]{type, state});
    }

    /** Current state of addr, or null when the gateway does not know it. */
    public synchronized Integer state(String addr) {
        int[] d = devices.get(addr);
        return d == null ? null : d[1];
    }

    /** Copy of every message received so far, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<Received>(received);
    }

    public synchronized void clearReceived() {
        received.clear();
    }

    /**
     * Waits until a received message (already there or arriving later) matches, up to timeoutMs.
     * Returns the first match, or null on timeout.
     */
    public synchronized Received await(Predicate<Received> match, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        int checked = 0;
        while (true) {
            for (; checked < received.size(); checked++) {
                if (match.test(received.get(checked))) {
                    return received.get(checked);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /** What the gateway did that has no reply: "scene 12", "ir <code>", "update 7", "pan 30000", "robot 30006 <v>", "call -3 <channel>", "learn 2 <code>". */
    public synchronized List<String> events() {
        return new ArrayList<String>(events);
    }

    /** When busy, monitor requests are answered with -4. */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** A device reports by itself (a wall switch pressed, a sensor or panel button): state type value from addr. */
    public void report(String addr, int type, int value) {
        synchronized (this) {
            devices.put(addr, new int[]{type, value});
        }
        send(addr + "/rsp", pkg("state", type, value));
    }

    /** The robot calls the phone: callRes type 2 with the channel name as cmd, deviceCode = phone. */
    public void placeCall(String phone, String channel) {
        send(phone + "/callRes", pkg(channel, 2, 0));
    }

    /** Tells the app a health measurement was uploaded: update_health type 4 (blood pressure) or 5 (temperature). */
    public void pushHealth(String deviceCode, int type) {
        send(deviceCode + "/app", pkg("update_health", type, 0));
    }

    /** Battery level (0..8, negative = not connected) reported for a health hub; 6 until set. */
    public synchronized void setHealthBattery(String deviceUuid, int level) {
        healthBattery.put(deviceUuid, level);
    }

    /** Whether live update_health type 8 data is being sent for that health hub. */
    public synchronized boolean streaming(String deviceUuid) {
        return streams.containsKey(deviceUuid);
    }

    /** The robot's status (mutable). */
    public RobotInfo robot() {
        return robot;
    }

    /** The air-con state held for kfid (created with defaults on first use, mutable). */
    public synchronized AirState airState(String kfid) {
        AirState s = airStates.get(kfid);
        if (s == null) {
            s = new AirState();
            s.id = nextAirId++;
            s.kfid = kfid;
            airStates.put(kfid, s);
        }
        return s;
    }

    // ---------------------------------------------------------------- message handling

    private synchronized void handle(String topic, String payload, boolean tcp) {
        if (!topic.startsWith(prefix)) {
            return;
        }
        String rest = topic.substring(prefix.length());
        int slash = rest.lastIndexOf('/');
        if (slash < 0) {
            return;
        }
        String code = rest.substring(0, slash);
        String kind = rest.substring(slash + 1);
        JsonObject o;
        try {
            JsonElement e = JsonParser.parseString(payload);
            if (!e.isJsonObject()) {
                return;
            }
            o = e.getAsJsonObject();
        } catch (RuntimeException e) {
            System.out.println("[gateway] bad payload on " + topic + ": " + payload);
            return;
        }
        String cmd = str(o, "cmd");
        // On the app topic only the phones' own "app" notices are for the gateway; the rest are its replies.
        if ("app".equals(kind) && !"app".equalsIgnoreCase(cmd)) {
            return;
        }
        System.out.println("[gateway] <- " + (tcp ? "tcp " : "") + topic + " " + payload);
        received.add(new Received(topic, payload, tcp));
        notifyAll();

        int type = num(o, "type");
        int value = num(o, "value");
        if ("cmd".equals(kind)) {
            onCmd(code, cmd, type, value, o);
        } else if ("control".equals(kind)) {
            onControl(code, cmd, type, value, str(o, "data"));
        } else if ("call".equals(kind)) {
            onCall(code, cmd, type, value);
        } else if ("remoteControlNew".equals(kind)) {
            events.add("ir " + cmd);
        }
    }

    private void onCmd(String code, String cmd, int type, int value, JsonObject o) {
        if ("states".equalsIgnoreCase(cmd)) {
            StringBuilder addrs = new StringBuilder();
            StringBuilder states = new StringBuilder();
            for (String addr : str(o, "devices").split("/")) {
                int[] d = devices.get(addr);
                if (addr.isEmpty() || d == null) {
                    continue;
                }
                if (addrs.length() > 0) {
                    addrs.append('/');
                    states.append('/');
                }
                addrs.append(addr);
                states.append(d[1]);
            }
            JsonObject r = pkg("states", 0, 0);
            r.addProperty("devices", addrs.toString());
            r.addProperty("states", states.toString());
            send(code + "/rsp", r);
        } else if ("gethost".equalsIgnoreCase(cmd)) {
            JsonObject r = pkg("gethost", 0, 0);
            r.addProperty("ip", "127.0.0.1");
            r.addProperty("port", tcpPort());
            send(code + "/rsp", r);
        } else if ("update".equalsIgnoreCase(cmd)) {
            events.add("update " + type);
        } else if ("learn".equalsIgnoreCase(cmd)) {
            // The learned code is the device's to invent: a fresh one per learn request.
            int devtype = num(o, "devtype");
            String data = String.format("%02X%04X%08X", devtype, nextLearn++, random.nextInt());
            events.add("learn " + devtype + " " + data);
            JsonObject r = pkg("infdata", devtype, 0);
            r.addProperty("data", data);
            send(code + "/rsp", r);
        } else if ("control".equalsIgnoreCase(cmd)) {
            onDeviceControl(code, type, value);
        }
    }

    private void onDeviceControl(String addr, int type, int value) {
        int[] d = devices.get(addr);
        if (value == 114 && "0".equals(addr)) {
            // Pairing: a new device of that type joins and reports itself.
            String found = String.format("F%05X", nextAddr++);
            devices.put(found, new int[]{type, 0});
            send(found + "/rsp", pkg("state", type, 0));
        } else if (value == 112 || value == 117) {
            if (value == 112 && d == null) {
                devices.put(addr, new int[]{type, 0});
            } else if (value == 117) {
                devices.remove(addr);
            }
            JsonObject r = pkg("control_ret", type, value);
            r.addProperty("result", 1);
            send(addr + "/rsp", r);
        } else if (d == null && type == 1) {
            events.add("scene " + addr);
        } else if (value == 101 || value == 0) {
            if (d == null) {
                d = new int[]{type, value};
                devices.put(addr, d);
            }
            d[1] = value;
            send(addr + "/rsp", pkg("state", type, value));
        }
    }

    private void onControl(String account, String cmd, int type, int value, String data) {
        if ("real_time_data".equalsIgnoreCase(cmd)) {
            stream(account, value == 1);
        } else if ("get_health_battery".equalsIgnoreCase(cmd)) {
            Integer level = healthBattery.get(account);
            JsonObject r = pkg("get_health_battery_res", 5, 0);
            r.addProperty("data", String.valueOf(level == null ? 6 : level));
            send(account + "/app", r);
        } else if ("control_direction".equalsIgnoreCase(cmd)) {
            onRobot(account, type, value, data);
        }
    }

    private void onRobot(String phone, int type, int value, String data) {
        switch (type) {
            case 30004:
                robot.voice = Math.max(0, Math.min(robot.maxVoice, value));
                robotStatus(phone);
                break;
            case 30005:
                // The robot refuses an empty wake-up word: it keeps its word and reports it.
                if (data != null && !data.trim().isEmpty()) {
                    robot.wakeup = data;
                }
                robotStatus(phone);
                break;
            case 10004:
                robotStatus(phone);
                break;
            case 30000:
            case 30001:
            case 30002:
            case 30003:
                events.add("pan " + type);
                break;
            case 30006:
            case 30007:
                events.add("robot " + type + " " + value);
                break;
            case 30009:
                airReply(phone, airState(data == null ? "" : data));
                break;
            case 30012: {
                JsonObject a = JsonParser.parseString(data).getAsJsonObject();
                AirState s = airState(str(a, "kfid"));
                int action = num(a, "action");
                switch (action) {
                    case 0:
                        s.power = s.power == 0 ? 1 : 0;
                        break;
                    case 1:
                        s.model = (s.model + 1) % AIR_MODES;
                        break;
                    case 2:
                        s.temp = Math.min(AIR_TEMP_MAX, s.temp + 1);
                        break;
                    case 3:
                        s.temp = Math.max(0, s.temp - 1);
                        break;
                    case 4:
                        s.wind = (s.wind + 1) % AIR_WIND_SPEEDS;
                        break;
                    case 5:
                        s.windDirection = (s.windDirection + 1) % AIR_WIND_DIRECTIONS;
                        break;
                    default:
                        break;
                }
                s.key = action;
                airReply(phone, s);
                break;
            }
            default:
                events.add("robot " + type + " " + value);
                break;
        }
    }

    private void robotStatus(String phone) {
        JsonObject r = pkg("control_robot_res", 10004, 0);
        r.addProperty("data", gson.toJson(robot));
        send(phone + "/app", r);
    }

    private void airReply(String phone, AirState s) {
        JsonObject r = pkg("control_robot_res", 30009, 0);
        r.addProperty("data", gson.toJson(s));
        send(phone + "/app", r);
    }

    private void onCall(String appId, String channel, int type, int value) {
        if (type == 1) {
            send(appId + "/callRes", pkg(channel, busy ? -4 : 1, 0));
        } else {
            events.add("call " + type + " " + channel);
        }
    }

    private void stream(final String uuid, boolean on) {
        ScheduledFuture<?> running = streams.remove(uuid);
        if (running != null) {
            running.cancel(false);
        }
        if (!on) {
            return;
        }
        streams.put(uuid, worker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                JsonObject data = new JsonObject();
                data.addProperty("heartRate", 60 + random.nextInt(20));
                data.addProperty("breathing", 12 + random.nextInt(8));
                JsonObject r = pkg("update_health", 8, 0);
                r.addProperty("data", data.toString());
                send(uuid + "/app", r);
            }
        }, 0, 1, TimeUnit.SECONDS));
    }

    // ---------------------------------------------------------------- LAN TCP link

    private void acceptLoop() {
        while (tcpServer != null && !tcpServer.isClosed()) {
            try {
                final Socket s = tcpServer.accept();
                tcpClients.add(s);
                System.out.println("[gateway] tcp client " + s.getRemoteSocketAddress());
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLoop(s);
                    }
                }, "gateway-tcp-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The app writes TcpBasePackage JSON objects back to back, without separators. */
    private void readLoop(Socket s) {
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            reader.setLenient(true);
            while (reader.peek() != JsonToken.END_DOCUMENT) {
                JsonElement e = JsonParser.parseReader(reader);
                if (e.isJsonObject() && e.getAsJsonObject().has("topic")) {
                    handle(e.getAsJsonObject().get("topic").getAsString(), e.toString(), true);
                }
            }
        } catch (IOException | RuntimeException e) {
            // link closed or garbage: drop the client
        } finally {
            tcpClients.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject pkg(String cmd, int type, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", cmd);
        o.addProperty("type", type);
        o.addProperty("value", value);
        return o;
    }

    /** Publishes on {gwid}/433/switch/{suffix}, QoS 0, not retained. */
    private void send(String suffix, JsonObject payload) {
        String topic = prefix + suffix;
        String text = payload.toString();
        System.out.println("[gateway] -> " + topic + " " + text);
        MqttClient c = client;
        if (c == null) {
            return;
        }
        try {
            c.publish(topic, text.getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            System.out.println("[gateway] publish failed: " + e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }
}

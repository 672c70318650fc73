/*
 * Plain stand-in of the anti-lost watch platform: the server that commands the watches, called by
 * the app's com.elvadex.fzd.mvp.FzdApiService (base URL: setting fzd_url). It keeps in memory, per
 * watch (by its MID): UID, WID, name, SIM, battery, last location, report interval FQCY (seconds),
 * family numbers (PNL names and PSL phones, comma-joined, paired by index), SOS numbers ("a,b") and
 * the points the watch reported, per day; it answers from them in the envelope the app reads,
 * {"resultCode":20000,"message":"...","data":...}, and records the commands sent to a watch
 * ("find" for findDevice, "gps" for openGPS). appId/appKey are not checked (the app sends several).
 * Refusals: 40012 parameter missing or malformed, 50000 no such watch.
 *
 * Calls the app makes (JSON bodies POSTed to device/<call>):
 *   deviceLocationQuery {deviceList: "MID[,MID...]"} -> [watch, ...] (known watches only)
 *   deviceFootprintQuery {MID, date: yyyyMMdd} -> {pos:[{detail:[{UT, lat, lon, str}, ...]}]}
 *        (the day's points in time order; pos is empty on a day without points)
 *   findDevice {MID}, locationFrequency {MID, FQCY: seconds}, setPHL {UID, SL, NL},
 *   setSOS {UID, SOS}, openGPS {UID}, getDeviceInfo {MID} -> {psl, clock, pnl}
 * Calls of the stand-in's own (a watch or a test makes them, the app never does):
 *   register {MID, UID, WID, Name [, SIM, B]}: a watch joins the platform.
 *   report {MID, UT: "yyyy-MM-dd HH:mm:ss", lat, lon [, str, B]}: a watch reports where it is; the
 *        point goes into that day's footprint and becomes the watch's location when it is the newest.
 *
 * Run on its own (port default 8090):
 *   GSON=~/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar
 *   javac -d /tmp/watch -cp $GSON stubs/server/java/stand/watch/WatchServer.java
 *   java -cp /tmp/watch:$GSON stand.watch.WatchServer [port]
 * In a test: WatchServer watches = new WatchServer().start(8090); watches.register(...); ... stop().
 */
package stand.watch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WatchServer {

    /** A request turned down with a result code. */
    static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What the platform keeps of one watch. */
    private static final class Watch {
        final String mid;
        String uid;
        String wid;
        String name;
        String sim = "";
        int battery = 100;
        int fqcy = 300;
        String pnl = "";
        String psl = "";
        String sos = "";
        JsonObject location;
        /** yyyyMMdd -> UT -> point {UT, lat, lon, str}. */
        final TreeMap<String, TreeMap<String, JsonObject>> days = new TreeMap<String, TreeMap<String, JsonObject>>();
        final List<String> commands = new ArrayList<String>();

        Watch(String mid) {
            this.mid = mid;
        }

        /** The watch as deviceLocationQuery answers it (the field names of FzdDeviceInfo). */
        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("MID", mid);
            o.addProperty("UID", uid);
            o.addProperty("WID", wid);
            o.addProperty("Name", name);
            o.addProperty("SIM", sim);
            o.addProperty("B", battery);
            o.addProperty("FQCY", fqcy);
            o.addProperty("PNL", pnl);
            o.addProperty("PSL", psl);
            o.addProperty("SOS", sos);
            if (location != null) {
                o.addProperty("UT", location.get("UT").getAsString());
                o.addProperty("Lat", location.get("lat").getAsDouble());
                o.addProperty("Lon", location.get("lon").getAsDouble());
                o.addProperty("Str", location.get("str").getAsString());
            }
            return o;
        }
    }

    private interface Handler {
        JsonElement handle(JsonObject body) throws Refused;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Watch> watches = new LinkedHashMap<String, Watch>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, JsonObject> lastBodies = new HashMap<String, JsonObject>();
    private HttpServer http;

    public WatchServer() {
        handlers.put("deviceLocationQuery", this::locationQuery);
        handlers.put("deviceFootprintQuery", this::footprintQuery);
        handlers.put("findDevice", b -> {
            watchByMid(b).commands.add("find");
            return null;
        });
        handlers.put("openGPS", b -> {
            watchByUid(b).commands.add("gps");
            return null;
        });
        handlers.put("locationFrequency", b -> {
            Watch w = watchByMid(b);
            try {
                w.fqcy = Integer.parseInt(need(b, "FQCY"));
            } catch (NumberFormatException e) {
                throw new Refused(40012, "FQCY is not a number of seconds");
            }
            return null;
        });
        handlers.put("setPHL", b -> {
            Watch w = watchByUid(b);
            w.psl = need(b, "SL");
            w.pnl = need(b, "NL");
            return null;
        });
        handlers.put("setSOS", b -> {
            watchByUid(b).sos = need(b, "SOS");
            return null;
        });
        handlers.put("getDeviceInfo", b -> {
            Watch w = watchByMid(b);
            JsonObject o = new JsonObject();
            o.addProperty("psl", w.psl);
            o.addProperty("clock", "");
            o.addProperty("pnl", w.pnl);
            return o;
        });
        handlers.put("register", b -> {
            register(need(b, "MID"), need(b, "UID"), need(b, "WID"), need(b, "Name"));
            Watch w = watches.get(need(b, "MID"));
            if (b.has("SIM")) {
                w.sim = b.get("SIM").getAsString();
            }
            if (b.has("B")) {
                w.battery = b.get("B").getAsInt();
            }
            return null;
        });
        handlers.put("report", b -> {
            Watch w = watchByMid(b);
            try {
                report(w.mid, need(b, "UT"), Double.parseDouble(need(b, "lat")), Double.parseDouble(need(b, "lon")),
                        b.has("str") ? b.get("str").getAsString() : "");
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                throw new Refused(40012, "UT, lat or lon malformed");
            }
            if (b.has("B")) {
                w.battery = b.get("B").getAsInt();
            }
            return null;
        });
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new WatchServer().start(port);
        System.out.println("watch platform stand-in listening on port " + port);
    }

    /** Starts listening (port 0: any free port, see getPort()). */
    public WatchServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    // ---------------------------------------------------------------------------------------
    // the watches' side (and tests)

    /** A watch joins the platform (or, known already, changes its UID, WID and name). */
    public synchronized WatchServer register(String mid, String uid, String wid, String name) {
        Watch w = watches.get(mid);
        if (w == null) {
            w = new Watch(mid);
            watches.put(mid, w);
        }
        w.uid = uid;
        w.wid = wid;
        w.name = name;
        return this;
    }

    /**
     * The watch reports a point at time ut ("yyyy-MM-dd HH:mm:ss"): it goes into that day's
     * footprint and is the watch's location if no later point was reported.
     */
    public synchronized WatchServer report(String mid, String ut, double lat, double lon, String str) {
        Watch w = watches.get(mid);
        if (w == null) {
            throw new IllegalArgumentException("no watch " + mid);
        }
        JsonObject p = new JsonObject();
        p.addProperty("UT", ut);
        p.addProperty("lat", lat);
        p.addProperty("lon", lon);
        p.addProperty("str", str);
        String day = ut.substring(0, 4) + ut.substring(5, 7) + ut.substring(8, 10);
        TreeMap<String, JsonObject> points = w.days.get(day);
        if (points == null) {
            points = new TreeMap<String, JsonObject>();
            w.days.put(day, points);
        }
        points.put(ut, p);
        if (w.location == null || w.location.get("UT").getAsString().compareTo(ut) <= 0) {
            w.location = p;
        }
        return this;
    }

    /** The watch as the platform answers it (deviceLocationQuery), or null if it is unknown. */
    public synchronized JsonObject watch(String mid) {
        Watch w = watches.get(mid);
        return w == null ? null : w.toJson();
    }

    /** The commands sent to the watch so far, oldest first: "find", "gps". */
    public synchronized List<String> commands(String mid) {
        Watch w = watches.get(mid);
        return w == null ? new ArrayList<String>() : new ArrayList<String>(w.commands);
    }

    /** The JSON body of the last request to a call such as "setPHL", or null if none came. */
    public synchronized JsonObject lastBody(String call) {
        JsonObject b = lastBodies.get(call);
        return b == null ? null : b.deepCopy();
    }

    // ---------------------------------------------------------------------------------------
    // the app's calls

    private JsonElement locationQuery(JsonObject b) throws Refused {
        JsonArray a = new JsonArray();
        for (String mid : need(b, "deviceList").split(",")) {
            Watch w = watches.get(mid.trim());
            if (w != null) {
                a.add(w.toJson());
            }
        }
        return a;
    }

    private JsonElement footprintQuery(JsonObject b) throws Refused {
        Watch w = watchByMid(b);
        TreeMap<String, JsonObject> points = w.days.get(need(b, "date"));
        JsonArray pos = new JsonArray();
        if (points != null) {
            JsonArray detail = new JsonArray();
            for (JsonObject p : points.values()) {
                detail.add(p.deepCopy());
            }
            JsonObject group = new JsonObject();
            group.add("detail", detail);
            pos.add(group);
        }
        JsonObject o = new JsonObject();
        o.add("pos", pos);
        return o;
    }

    private Watch watchByMid(JsonObject b) throws Refused {
        Watch w = watches.get(need(b, "MID"));
        if (w == null) {
            throw new Refused(50000, "no such watch");
        }
        return w;
    }

    private Watch watchByUid(JsonObject b) throws Refused {
        String uid = need(b, "UID");
        for (Watch w : watches.values()) {
            if (uid.equals(w.uid)) {
                return w;
            }
        }
        throw new Refused(50000, "no such watch");
    }

    private static String need(JsonObject b, String key) throws Refused {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) {
            throw new Refused(40012, key + " is empty");
        }
        return e.getAsString();
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String call = path.substring(path.lastIndexOf('/') + 1);
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject answer;
            synchronized (this) {
                Handler h = path.endsWith("device/" + call) ? handlers.get(call) : null;
                if (h == null) {
                    answer = null;
                } else {
                    try {
                        JsonObject body;
                        try {
                            body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                        } catch (RuntimeException e) {
                            throw new Refused(40012, "body is not a JSON object");
                        }
                        lastBodies.put(call, body);
                        answer = envelope(20000, "success", h.handle(body));
                    } catch (Refused e) {
                        answer = envelope(e.code, e.getMessage(), null);
                    }
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no call " + path).getBytes(StandardCharsets.UTF_8));
                System.out.println("[watch] POST " + path + " -> 404");
            } else {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                System.out.println("[watch] POST " + path + " " + text + " -> " + answer.get("resultCode"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

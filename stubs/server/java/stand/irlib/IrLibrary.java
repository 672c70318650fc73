/*
 * Stand-in for the IR code library server (the *.asp service the app reads its infrared remotes
 * from; a server that cannot be had here): a small working replacement answering from the data file
 * irlib.json beside this source (categories, brands with Chinese and English names, the models of
 * each brand, and each model's keys with their IR codes), in the plain JSON the app parses (no
 * BaseResponse envelope):
 *   GET getdevicelist.asp?mac=                 [{"id":1,"device_name":"空调","logo":"http://.../logo/1.png"}, ...]
 *   GET getbrandlist.asp?mac=&device_id=       [{"id":"101","bn":"格力"}, ...]  (with &lang=en: "bn":"Gree")
 *   GET getmodellist.asp?mac=&device_id=&brand_id=   the brand's models: [{"id":"1011","bn":"格力"}, ...]
 *   GET getkeylist.asp?mac=&kfid=              kfid in six digits ("001011"):
 *                                              {"kfid":"001011","brand":"格力","keylist":["电源",...],"keyvalue":["1",...]}
 *   GET keyevent.asp?mac=&keyid=&kfid=         keyid counts the model's keys from 1: {"irdata":"03F301FE"}
 *   GET logo/<category>.png                    the category's icon
 * An unknown model or key, or a kfid for getkeylist that is not six digits, is answered 404 without
 * a body. In the data file a model's keys are [name, IR code] pairs, in the order of the remote.
 *
 * In a test: IrLibrary lib = new IrLibrary().start(8089); ... lib.stop(); (the port of the
 * ir_library_url setting). The data file is read relative to the working directory (the project root).
 * On its own: java stand.irlib.IrLibrary [port [data file]] (the port defaults to the one of
 * ir_library_url in src/main/res/values/strings.xml).
 */
package stand.irlib;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class IrLibrary {

    public static final String DATA_FILE = "stubs/server/java/stand/irlib/irlib.json";

    private final JsonObject data;
    private final Map<String, Map<String, String>> lastQueries = new HashMap<String, Map<String, String>>();
    private HttpServer http;

    /** The library of the data file beside this source. */
    public IrLibrary() throws IOException {
        this(Paths.get(DATA_FILE));
    }

    public IrLibrary(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : settingPort();
        IrLibrary lib = args.length > 1 ? new IrLibrary(Paths.get(args[1])) : new IrLibrary();
        lib.start(port);
        System.out.println("IR code library stand-in listening on port " + port);
    }

    /** The port of the app's ir_library_url setting. */
    private static int settingPort() throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"ir_library_url\">([^<]+)<").matcher(strings);
        if (!m.find()) {
            throw new IOException("no ir_library_url in strings.xml");
        }
        return URI.create(m.group(1).trim()).getPort();
    }

    /** Starts listening (port 0: any free port, see getPort()). */
    public IrLibrary start(int port) throws IOException {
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

    /** The query of the last request to a path such as "getkeylist.asp", or null if none came. */
    public synchronized Map<String, String> lastQuery(String path) {
        Map<String, String> q = lastQueries.get(path);
        return q == null ? null : new LinkedHashMap<String, String>(q);
    }

    // ---------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                lastQueries.put(path, q);
            }
            if (path.startsWith("logo/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", logo(path.substring(5, path.length() - 4)));
                return;
            }
            JsonElement answer = answer(path, q, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            System.out.println("[irlib] " + ex.getRequestURI() + " -> " + (answer == null ? 404 : 200));
            if (answer == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement answer(String path, Map<String, String> q, String base) {
        if ("getdevicelist.asp".equals(path)) {
            JsonArray a = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("logo", base + c.get("logo").getAsString());
                a.add(c);
            }
            return a;
        }
        if ("getbrandlist.asp".equals(path)) {
            boolean en = "en".equals(q.get("lang"));
            JsonArray a = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("brands")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("category").getAsString().equals(q.get("device_id"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", b.get("id"));
                    o.add("bn", b.get(en ? "bnEn" : "bn"));
                    a.add(o);
                }
            }
            return a;
        }
        if ("getmodellist.asp".equals(path)) {
            JsonObject brand = brand(q.get("brand_id"));
            JsonArray a = new JsonArray();
            if (brand == null || !brand.get("category").getAsString().equals(q.get("device_id"))) {
                return a;
            }
            for (JsonElement e : data.getAsJsonArray("models")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("brand").equals(brand.get("id"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", m.get("kfid"));
                    o.add("bn", brand.get("bn"));
                    a.add(o);
                }
            }
            return a;
        }
        if ("getkeylist.asp".equals(path)) {
            String kfid = q.get("kfid");
            JsonObject m = kfid != null && kfid.matches("\\d{6}") ? model(kfid) : null;
            if (m == null) {
                return null;
            }
            JsonObject o = new JsonObject();
            o.addProperty("kfid", kfid);
            o.add("brand", brand(m.get("brand").getAsString()).get("bn"));
            JsonArray names = new JsonArray();
            JsonArray values = new JsonArray();
            JsonArray keys = m.getAsJsonArray("keys");
            for (int i = 0; i < keys.size(); i++) {
                names.add(keys.get(i).getAsJsonArray().get(0));
                values.add(String.valueOf(i + 1));
            }
            o.add("keylist", names);
            o.add("keyvalue", values);
            return o;
        }
        if ("keyevent.asp".equals(path)) {
            JsonObject m = model(q.get("kfid"));
            int keyid;
            try {
                keyid = Integer.parseInt(q.get("keyid"));
            } catch (NumberFormatException e) {
                return null;
            }
            if (m == null || keyid < 1 || keyid > m.getAsJsonArray("keys").size()) {
                return null;
            }
            JsonObject o = new JsonObject();
            o.add("irdata", m.getAsJsonArray("keys").get(keyid - 1).getAsJsonArray().get(1));
            return o;
        }
        return null;
    }

    private JsonObject brand(String id) {
        for (JsonElement e : data.getAsJsonArray("brands")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The model whose kfid has the same number (the library pads kfids with zeros to six digits). */
    private JsonObject model(String kfid) {
        if (kfid == null || !kfid.matches("\\d{1,9}")) {
            return null;
        }
        int n = Integer.parseInt(kfid);
        for (JsonElement e : data.getAsJsonArray("models")) {
            if (Integer.parseInt(e.getAsJsonObject().get("kfid").getAsString()) == n) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A small square icon, its colour picked by the category id. */
    private static byte[] logo(String id) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((Math.abs(id.hashCode()) % 360) / 360f, 0.6f, 0.9f));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }
}

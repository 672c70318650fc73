/*
 * Plain stand-in of the app's cloud server (a sign-in service and a server that commands
 * gateways), keeping in memory what the app sends and answering from it, in the envelope the app
 * reads (BaseResponse): {"resultCode":20000,"message":"...","data":...}. Refusals carry the codes
 * the app knows (ExceptionHandler): 40012 parameter empty, 40014 wrong account or password,
 * 40015 account taken, 50000 service exception (unknown record), 50001 security code error,
 * 70000 token invalid (a userToken header this server never handed out).
 *
 * Run on its own (port default 8088; the broker handed out by gatewayGetMQPassport defaults to
 * 127.0.0.1 1883, user/password "elvadex"):
 *   GSON=~/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar
 *   javac -d /tmp/cloud -cp $GSON $(find stubs/server -name '*.java')
 *   java -cp /tmp/cloud:$GSON stand.cloud.CloudServer [port [brokerHost [brokerPort]]]
 * In a test: CloudServer cloud = new CloudServer().start(8088); ... cloud.stop();
 *
 * GET privacy_policy.html answers the page of privacy_policy.html beside this source.
 * Endpoints of the stand-in's own (the app never calls them; a gateway or a test does):
 *   POST gateway/bindGateway.life    gwid, uid [, name]: binds the gateway to the user, as the real
 *        binding does when the gateway scans the user's QR (first user of a gateway is its admin).
 *   POST gateway/warningUpload.life  gwid, addrCode [, createTime ms]: an alarm a gateway reports,
 *        listed by gateway/lookUpWarningDetail.life.
 *   POST gateway/newsUpload.life  gwid, news: a notice for the users of a gateway; the newest one is
 *        answered by gateway/gatewayAcceptNews.life ("" when none).
 *   POST health/upload.life  equipmentId, or gwid + equipmentUUid (the address the device was bound
 *        with); type (1 heart rate .. 8), recodeJson [, recordTime s, default now]: a measurement,
 *        answered by health/equipmentMessageStatistics.shop.
 * Tables readable by tests through records(name): user, gateway, member, device, alert, log,
 * contacts, profile, sector, task, remote, tv, air, camera, equipmentUser, healthDevice, healthData, news.
 */
package stand.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routes each request by its path: privacy_policy.html and lifeCups/ images are answered before
 * any handler. Any other path runs, under a lock on this server, its Handler if one is registered,
 * else the generic list, add, modify or delete that its Op describes, else gets a 404. The form is
 * stored in lastForms before that choice, so even unknown or refused calls are recorded. A
 * handler's result, or a Refused code, is wrapped in the resultCode, message and data envelope,
 * and an unchecked exception answers 500.
 */
public class CloudServer {

    /** A request the server turns down with one of the app's result codes. */
    static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Answers a request with the envelope's data (null for none). */
    interface Handler {
        JsonElement handle(Request r) throws Refused;
    }

    public static final String PRIVACY_POLICY = "stubs/server/java/stand/cloud/privacy_policy.html";

    private static final char LIST = 'L';
    private static final char ADD = 'A';
    private static final char MODIFY = 'M';
    private static final char DELETE = 'D';

    /** A generic endpoint: table, operation, form field scoping the records, form field naming one. */
    private static final class Op {
        final String table;
        final char kind;
        final String scope;
        final String id;
        final String[] filters;

        Op(String table, char kind, String scope, String id, String... filters) {
            this.table = table;
            this.kind = kind;
            this.scope = scope;
            this.id = id;
            this.filters = filters;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final RecordStore store = new RecordStore();
    private final Map<String, Op> ops = new HashMap<String, Op>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final List<String> banners = new ArrayList<String>();
    private final Map<String, Map<String, String>> lastForms = new HashMap<String, Map<String, String>>();
    private final String brokerHost;
    private final int brokerPort;
    private final String brokerUser;
    private final String brokerPassword;
    private HttpServer http;

    public CloudServer() {
        this("127.0.0.1", 1883, "elvadex", "elvadex");
    }

    public CloudServer(String brokerHost, int brokerPort, String brokerUser, String brokerPassword) {
        this.brokerHost = brokerHost;
        this.brokerPort = brokerPort;
        this.brokerUser = brokerUser;
        this.brokerPassword = brokerPassword;
        defineTables();
        defineEndpoints();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        int brokerPort = args.length > 2 ? Integer.parseInt(args[2]) : 1883;
        new CloudServer(host, brokerPort, "elvadex", "elvadex").start(port);
        System.out.println("cloud stand-in listening on port " + port);
    }

    /** Starts listening (port 0: any free port, see getPort()). */
    public CloudServer start(int port) throws IOException {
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

    /**
     * Binds gateway gwid to user uid, as the real binding does when the gateway scans the user's
     * QR: a new gateway is created with the user as its administrator (member type 2); a further
     * user becomes a plain member (type 0). name is the gateway's display name (addr).
     */
    public synchronized void bindGateway(int uid, int gwid, String name) {
        Map<String, Object> gw = store.find("gateway", gwid);
        if (gw == null) {
            gw = store.add("gateway", fields("id", gwid, "mac", "", "addr", name, "tName", name,
                    "room", "[]", "productId", 1, "status", 1, "cellId", 0, "version", "", "rootUserId", uid));
        }
        if (member(gwid, uid) == null) {
            boolean admin = RecordStore.same(gw.get("rootUserId"), uid) || member(gwid, gw.get("rootUserId")) == null;
            if (admin) {
                gw.put("rootUserId", uid);
            }
            store.add("member", fields("gwid", gwid, "uid", uid, "type", admin ? 2 : 0));
        }
    }

    /** Stores an image under /lifeCups/ and lists it in the banner list (user/imgPath.life). */
    public synchronized void addBanner(String fileName, byte[] bytes) {
        images.put(fileName, bytes);
        banners.add(fileName);
    }

    /** Copies of the records of a table (see the table names at the top). */
    public synchronized List<Map<String, Object>> records(String table) {
        return store.copy(table);
    }

    /**
     * The fields of the last request to an endpoint path such as "gateway/gatewayDeviceLogin.life"
     * (query, form or multipart text fields), or null if none came.
     */
    public synchronized Map<String, String> lastForm(String path) {
        Map<String, String> f = lastForms.get(path);
        return f == null ? null : new LinkedHashMap<String, String>(f);
    }

    // ---------------------------------------------------------------------------------------
    // what is kept and which endpoint does what

    private void defineTables() {
        store.define("user", "", "", "");
        store.define("gateway", "gwid>id", "", "createTime accessTime");
        store.define("member", "", "", "");
        store.define("device", "gwid>gatewayId deviceCode>addrCode room>roomKey deviceId>id", "", "createTime accessTime");
        store.define("alert", "", "", "createTime");
        store.define("log", "", "", "recordTime");
        store.define("contacts", "relationshipId>id name>userName phone>telphone", "", "");
        store.define("profile", "gwid>gatewayId pid>id name>profileKey", "", "createTime accessTime");
        store.define("task", "taskId>id type>taskType", "state status", "");
        store.define("equipmentUser", "equipmentUserId>id name>userName", "status", "");
        store.define("healthDevice", "equipmentUUid>deviceUuid", "status", "");
        store.define("healthData", "", "", "created");
        store.define("news", "", "", "createTime");
    }

    private void defineEndpoints() {
        op("relationShip/findRelationshipPhone.life", "contacts", LIST, "gwid", null);
        op("relationShip/addRelationshipPhone.life", "contacts", ADD, "gwid", null);
        op("relationShip/modifyRelationshipPhone.life", "contacts", MODIFY, "gwid", "relationshipId");
        op("relationShip/delRelationshipPhoned.life", "contacts", DELETE, "gwid", "relationshipId");
        op("gateway/gatewayDeviceDump.life", "device", LIST, "gwid", null);
        op("gateway/gatewayDeviceDel.life", "device", DELETE, "gwid", "deviceId");
        op("gateway/gatewayModify.life", "gateway", MODIFY, null, "gwid");
        op("gateway/warningUpload.life", "alert", ADD, "gwid", null);
        op("gateway/newsUpload.life", "news", ADD, "gwid", null);
        op("elvadex/OperationalLogging.life", "log", ADD, "gwid", null);
        op("defenceArea/defenceAreaSelect.life", "sector", LIST, "gwid", null);
        op("defenceArea/defenceAreaAdd.life", "sector", ADD, "gwid", null);
        op("defenceArea/defenceAreaModify.life", "sector", MODIFY, "gwid", "id");
        op("defenceArea/defenceAreaDelete.life", "sector", DELETE, null, "id");
        op("profile/profileDump.life", "profile", LIST, "gwid", null, "type");
        op("profile/profileAdd.life", "profile", ADD, "gwid", null);
        op("profile/profileModify.life", "profile", MODIFY, "gwid", "pid");
        op("profile/profileDelete.life", "profile", DELETE, "gwid", "pid");
        op("taskMation/findTaskMation.life", "task", LIST, "gwid", null, "type");
        op("taskMation/addTaskMation.life", "task", ADD, "gwid", null);
        op("taskMation/modifyTaskMation.life", "task", MODIFY, null, "taskId");
        op("taskMation/delTaskMation.life", "task", DELETE, "gwid", "taskId");
        op("remoteNew/remoteNewSelect.life", "remote", LIST, "gwid", null);
        op("remoteNew/remoteNewAdd.life", "remote", ADD, "gwid", null);
        op("remoteNew/remoteNewModify.life", "remote", MODIFY, "gwid", "id");
        op("remoteNew/remoteNewDelete.life", "remote", DELETE, null, "id");
        op("customize/customizeTvSelect.life", "tv", LIST, "gwid", null);
        op("customize/customizeTvAdd.life", "tv", ADD, "gwid", null);
        op("customize/customizeTvModify.life", "tv", MODIFY, "gwid", "id");
        op("customize/customizeTvDelete.life", "tv", DELETE, null, "id");
        op("customize/customizeAirConditioningSelect.life", "air", LIST, "gwid", null);
        op("customize/customizeAirConditioningAdd.life", "air", ADD, "gwid", null);
        op("customize/customizeAirConditioningModify.life", "air", MODIFY, "gwid", "id");
        op("customize/customizeAirConditioningDelete.life", "air", DELETE, null, "id");
        op("camera/cameraSelect.life", "camera", LIST, "gwid", null);
        op("camera/cameraAdd.life", "camera", ADD, "gwid", null);
        op("camera/cameraModify.life", "camera", MODIFY, "gwid", "id");
        op("camera/cameraDelete.life", "camera", DELETE, null, "id");
        op("equipmentUser/findEquipmentUser.life", "equipmentUser", LIST, "gwid", null);
        op("equipmentUser/addEquipmentUser.life", "equipmentUser", ADD, "gwid", null);
        op("equipmentUser/modifyEquipmentUser.life", "equipmentUser", MODIFY, "gwid", "equipmentUserId");
        op("health/findEquipmentHealth.life", "healthDevice", LIST, "gwid", null);
        op("health/equipmentBinding.life", "healthDevice", ADD, "gwid", null);
        op("health/equipmenDelBinding.life", "healthDevice", DELETE, "gwid", "id");

        handlers.put("user/userRegister.life", this::register);
        handlers.put("user/userLogin.life", this::login);
        handlers.put("user/userForget.life", this::forget);
        handlers.put("user/userImageUpload.life", this::imageUpload);
        handlers.put("user/imgPath.life", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("picUrl", String.join("|", banners));
            return o;
        });
        handlers.put("gateway/bindGateway.life", r -> {
            String name = r.form.get("name");
            bindGateway(needInt(r, "uid"), needInt(r, "gwid"), name == null || name.isEmpty() ? r.form.get("gwid") : name);
            return null;
        });
        handlers.put("gateway/listThisGateways.life", this::listGateways);
        handlers.put("gateway/gatewayGetMQPassport.life", r -> {
            needInt(r, "gwid");
            JsonObject o = new JsonObject();
            o.addProperty("IP", brokerHost);
            o.addProperty("port", String.valueOf(brokerPort));
            o.addProperty("userName", brokerUser);
            o.addProperty("password", brokerPassword);
            return o;
        });
        handlers.put("gateway/gatewayDeviceLogin.life", this::deviceLogin);
        handlers.put("gateway/gatewayDumpUser.life", this::dumpUsers);
        handlers.put("gateway/gatewayInviteUser.life", r -> invite(r, store.find("user", needInt(r, "uid"))));
        handlers.put("gateway/gatewayAddUser.life", r -> invite(r, userByTel(need(r, "acount"))));
        handlers.put("gateway/gatewayBindRoot.life", this::bindRoot);
        handlers.put("gateway/gatewayDelUser.life", r -> {
            Map<String, Object> m = member(needInt(r, "gwid"), needInt(r, "targetUid"));
            if (m == null) {
                throw new Refused(50000, "not a user of this gateway");
            }
            store.remove("member", m);
            return null;
        });
        handlers.put("gateway/gatewayAcceptNews.life", r -> {
            List<Map<String, Object>> news = store.select("news", fields("gwid", needInt(r, "gwid")));
            return new JsonPrimitive(news.isEmpty() ? "" : String.valueOf(news.get(news.size() - 1).get("news")));
        });
        handlers.put("gateway/lookUpWarningDetail.life", this::alerts);
        handlers.put("elvadex/GetOperationalLog.life", this::logs);
        handlers.put("relationShip/relationshipImport.life", this::importContacts);
        handlers.put("equipmentUser/delEquipmentUser.life", r -> {
            generic(new Op("equipmentUser", DELETE, "gwid", "equipmentUserId"), r);
            for (Map<String, Object> d : store.select("healthDevice", fields("equipmentUserId", r.form.get("equipmentUserId")))) {
                d.put("status", false);
                d.remove("equipmentUserId");
            }
            return null;
        });
        handlers.put("equipmentUser/equipmentBindingUser.life", r -> {
            Map<String, Object> d = healthDevice(r);
            if (store.find("equipmentUser", needInt(r, "equipmentUserId")) == null) {
                throw new Refused(50000, "no such user");
            }
            d.put("status", true);
            d.put("equipmentUserId", needInt(r, "equipmentUserId"));
            return null;
        });
        handlers.put("equipmentUser/equipmentDelBindingUser.life", r -> {
            Map<String, Object> d = healthDevice(r);
            d.put("status", false);
            d.remove("equipmentUserId");
            return null;
        });
        handlers.put("health/equipmentMessageStatistics.shop", this::statistics);
        handlers.put("health/upload.life", this::uploadMeasurement);
        handlers.put("defenceArea/defenceAreaAdd.life", r -> {
            // a sector (door sensor, watch) is known by its code: none, nothing to add
            need(r, "code");
            return generic(ops.get("defenceArea/defenceAreaAdd.life"), r);
        });
    }

    private void op(String path, String table, char kind, String scope, String id, String... filters) {
        ops.put(path, new Op(table, kind, scope, id, filters));
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request r = Request.read(ex);
            if (r.path.equals("privacy_policy.html")) {
                // the page of the privacy_policy_url setting, beside this source
                send(ex, 200, "text/html;charset=utf-8", Files.readAllBytes(Paths.get(PRIVACY_POLICY)));
                return;
            }
            if (r.path.startsWith("lifeCups/")) {
                byte[] img;
                synchronized (this) {
                    img = images.get(r.path.substring("lifeCups/".length()));
                }
                String name = r.path.toLowerCase();
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
                send(ex, img == null ? 404 : 200, type, img == null ? new byte[0] : img);
                System.out.println(r.method + " " + ex.getRequestURI() + " -> " + (img == null ? 404 : 200));
                return;
            }
            JsonObject answer;
            synchronized (this) {
                lastForms.put(r.path, new LinkedHashMap<String, String>(r.form));
                Handler h = handlers.get(r.path);
                Op op = ops.get(r.path);
                if (h == null && op == null) {
                    answer = null;
                } else {
                    try {
                        checkToken(r);
                        answer = envelope(20000, "success", h != null ? h.handle(r) : generic(op, r));
                    } catch (Refused e) {
                        answer = envelope(e.code, e.getMessage(), null);
                    }
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no endpoint " + r.path).getBytes(StandardCharsets.UTF_8));
                System.out.println(r.method + " " + ex.getRequestURI() + " -> 404");
            } else {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                System.out.println(r.method + " " + ex.getRequestURI() + " " + r.form + " -> " + answer.get("resultCode"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** A token must be one this server handed out at login; requests without one pass. */
    private void checkToken(Request r) throws Refused {
        if (r.userToken != null && !r.userToken.isEmpty() && !r.path.startsWith("user/user")
                && !tokens.containsKey(r.userToken)) {
            throw new Refused(70000, "token invalid");
        }
    }

    // ---------------------------------------------------------------------------------------
    // the generic record endpoints

    private JsonElement generic(Op op, Request r) throws Refused {
        Map<String, Object> fields = store.fromForm(op.table, r.form);
        if (op.kind == LIST) {
            Map<String, Object> match = new LinkedHashMap<String, Object>();
            if (op.scope != null) {
                match.put(store.field(op.table, op.scope), need(r, op.scope));
            }
            for (String f : op.filters) {
                match.put(store.field(op.table, f), need(r, f));
            }
            return store.toJson(op.table, store.select(op.table, match));
        }
        if (op.kind == ADD) {
            if (op.scope != null) {
                need(r, op.scope);
            }
            fields.remove("id");
            store.add(op.table, fields);
            return null;
        }
        Map<String, Object> rec = store.find(op.table, need(r, op.id));
        if (rec == null || (op.scope != null && r.form.containsKey(op.scope)
                && !RecordStore.same(rec.get(store.field(op.table, op.scope)), r.form.get(op.scope)))) {
            throw new Refused(50000, "no such record");
        }
        if (op.kind == MODIFY) {
            fields.remove("id");
            rec.putAll(fields);
        } else {
            store.remove(op.table, rec);
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // user/*

    private JsonElement register(Request r) throws Refused {
        String tel = need(r, "tel");
        String passwd = need(r, "passwd");
        checkSecurityCode(r);
        if (userByTel(tel) != null) {
            throw new Refused(40015, "account exists");
        }
        String zone = r.form.get("zone");
        store.add("user", fields("telphone", tel, "passwd", passwd, "zone", zone == null ? "" : zone,
                "name", tel, "userImg", ""));
        return null;
    }

    /** The SMS stand-in sends no code, so any 4 to 6 digit code is taken. */
    private static void checkSecurityCode(Request r) throws Refused {
        String code = r.form.get("securityCode");
        if (code == null || !code.matches("\\d{4,6}")) {
            throw new Refused(50001, "security code error");
        }
    }

    private JsonElement login(Request r) throws Refused {
        Map<String, Object> u = userByTel(need(r, "tel"));
        if (u == null || !need(r, "passwd").equals(u.get("passwd"))) {
            throw new Refused(40014, "username or password error");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        int uid = (int) RecordStore.num(u.get("id"));
        tokens.put(token, uid);
        String img = String.valueOf(u.get("userImg"));
        JsonObject o = new JsonObject();
        o.addProperty("id", uid);
        o.addProperty("userToken", token);
        o.addProperty("name", String.valueOf(u.get("name")));
        o.addProperty("telphone", String.valueOf(u.get("telphone")));
        o.addProperty("userImg", img);
        o.addProperty("picUrl", img.isEmpty() ? "" : "http://" + r.host + "/lifeCups/" + img);
        return o;
    }

    private JsonElement forget(Request r) throws Refused {
        Map<String, Object> u = userByTel(need(r, "tel"));
        String passwd = need(r, "newPasswd");
        checkSecurityCode(r);
        if (u == null) {
            throw new Refused(40014, "no such account");
        }
        u.put("passwd", passwd);
        return null;
    }

    /** Sets the user's name and, when a file came, stores it and answers its new file name. */
    private JsonElement imageUpload(Request r) throws Refused {
        int uid = needInt(r, "uid");
        Map<String, Object> u = store.find("user", uid);
        if (u == null) {
            throw new Refused(50000, "no such user");
        }
        String name = r.form.get("name");
        if (name != null && !name.isEmpty()) {
            u.put("name", name);
        }
        Request.Part file = r.file();
        if (file != null) {
            int dot = file.fileName.lastIndexOf('.');
            String stored = uid + "_" + System.currentTimeMillis() + (dot < 0 ? ".jpg" : file.fileName.substring(dot));
            images.put(stored, file.bytes);
            u.put("userImg", stored);
        }
        return new JsonPrimitive(String.valueOf(u.get("userImg")));
    }

    private Map<String, Object> userByTel(String tel) {
        List<Map<String, Object>> found = store.select("user", fields("telphone", tel));
        return found.isEmpty() ? null : found.get(0);
    }

    // ---------------------------------------------------------------------------------------
    // gateway/*

    private JsonElement listGateways(Request r) throws Refused {
        JsonArray a = new JsonArray();
        for (Map<String, Object> m : store.select("member", fields("uid", needInt(r, "uid")))) {
            Map<String, Object> gw = store.find("gateway", m.get("gwid"));
            if (gw != null) {
                a.add(store.toJson("gateway", gw));
            }
        }
        return a;
    }

    /** Adds a device, or changes the one of that gateway with that deviceCode (the app edits this way too). */
    private JsonElement deviceLogin(Request r) throws Refused {
        Map<String, Object> fields = store.fromForm("device", r.form);
        fields.remove("id");
        List<Map<String, Object>> found = store.select("device",
                fields("gatewayId", need(r, "gwid"), "addrCode", need(r, "deviceCode")));
        if (found.isEmpty()) {
            store.add("device", fields);
        } else {
            found.get(0).putAll(fields);
            found.get(0).put("accessTime", System.currentTimeMillis());
        }
        return null;
    }

    /** The users of a gateway; id is the user's uid, type 2 the administrator. */
    private JsonElement dumpUsers(Request r) throws Refused {
        JsonArray a = new JsonArray();
        for (Map<String, Object> m : store.select("member", fields("gwid", needInt(r, "gwid")))) {
            Map<String, Object> u = store.find("user", m.get("uid"));
            JsonObject o = new JsonObject();
            o.addProperty("id", RecordStore.num(m.get("uid")));
            o.addProperty("uid", RecordStore.num(m.get("uid")));
            o.addProperty("type", RecordStore.num(m.get("type")));
            o.addProperty("nickName", m.get("nickName") == null ? null : String.valueOf(m.get("nickName")));
            o.addProperty("name", u == null ? null : String.valueOf(u.get("name")));
            o.addProperty("telphone", u == null ? null : String.valueOf(u.get("telphone")));
            a.add(o);
        }
        return a;
    }

    private JsonElement invite(Request r, Map<String, Object> user) throws Refused {
        int gwid = needInt(r, "gwid");
        if (store.find("gateway", gwid) == null) {
            throw new Refused(50000, "no such gateway");
        }
        if (user == null) {
            throw new Refused(50000, "no such user");
        }
        int uid = (int) RecordStore.num(user.get("id"));
        Map<String, Object> m = member(gwid, uid);
        if (m == null) {
            m = store.add("member", fields("gwid", gwid, "uid", uid, "type", needInt(r, "type")));
        }
        m.put("nickName", r.form.get("nickName"));
        return null;
    }

    /** The administrator (uid) hands the gateway over to targetId, a user of it. */
    private JsonElement bindRoot(Request r) throws Refused {
        int gwid = needInt(r, "gwid");
        int uid = needInt(r, "uid");
        int target = needInt(r, "targetId");
        Map<String, Object> gw = store.find("gateway", gwid);
        if (gw == null || !RecordStore.same(gw.get("rootUserId"), uid)) {
            throw new Refused(50000, "not the administrator of this gateway");
        }
        Map<String, Object> to = member(gwid, target);
        if (to == null) {
            throw new Refused(50000, "not a user of this gateway");
        }
        Map<String, Object> from = member(gwid, uid);
        if (from != null) {
            from.put("type", 0);
        }
        to.put("type", 2);
        gw.put("rootUserId", target);
        return null;
    }

    private Map<String, Object> member(Object gwid, Object uid) {
        List<Map<String, Object>> found = store.select("member", fields("gwid", gwid, "uid", uid));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Alarms of a gateway, newest first; type 1 only today's, 2 only earlier ones, else all. */
    private JsonElement alerts(Request r) throws Refused {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        String type = r.form.get("type");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : store.select("alert", fields("gwid", needInt(r, "gwid")))) {
            long t = RecordStore.num(a.get("createTime"));
            if (!("1".equals(type) && t < today) && !("2".equals(type) && t >= today)) {
                out.add(a);
            }
        }
        sort(out, "createTime", false);
        return store.toJson("alert", out);
    }

    /** Operation log of a gateway (of one user if uid > 0), newest first, page start (from 1) of pageSize. */
    private JsonElement logs(Request r) throws Refused {
        Map<String, Object> match = fields("gwid", needInt(r, "gwid"));
        int uid = needInt(r, "uid");
        if (uid > 0) {
            match.put("uid", uid);
        }
        List<Map<String, Object>> all = store.select("log", match);
        sort(all, "recordTime", false);
        int size = Math.max(1, needInt(r, "pageSize"));
        int from = Math.min(all.size(), Math.max(0, needInt(r, "start") - 1) * size);
        return store.toJson("log", all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---------------------------------------------------------------------------------------
    // relationShip/*, health/*

    /** jsonList: a JSON array of {name, phone}. */
    private JsonElement importContacts(Request r) throws Refused {
        int gwid = needInt(r, "gwid");
        JsonArray list;
        try {
            list = JsonParser.parseString(need(r, "jsonList")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refused(40012, "jsonList is not a JSON array");
        }
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            store.add("contacts", fields("gwid", gwid,
                    "userName", c.has("name") ? c.get("name").getAsString() : "",
                    "telphone", c.has("phone") ? c.get("phone").getAsString() : ""));
        }
        return null;
    }

    private Map<String, Object> healthDevice(Request r) throws Refused {
        Map<String, Object> d = store.find("healthDevice", needInt(r, "equipmentId"));
        if (d == null) {
            throw new Refused(50000, "no such device");
        }
        return d;
    }

    /** Measurements of one device and data type with startTime <= recordTime <= endTime, oldest first. */
    private JsonElement statistics(Request r) throws Refused {
        long start = needInt(r, "startTime");
        long end = needInt(r, "endTime");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : store.select("healthData",
                fields("equipmentId", needInt(r, "equipmentId"), "type", needInt(r, "type")))) {
            long t = RecordStore.num(m.get("recordTime"));
            if (t >= start && t <= end) {
                out.add(m);
            }
        }
        sort(out, "recordTime", true);
        return store.toJson("healthData", out);
    }

    /** The stand-in's own: a gateway uploads a measurement (see the top of this file). */
    private JsonElement uploadMeasurement(Request r) throws Refused {
        Map<String, Object> d;
        String eid = r.form.get("equipmentId");
        if (eid == null || eid.isEmpty()) {
            List<Map<String, Object>> found = store.select("healthDevice",
                    fields("gwid", needInt(r, "gwid"), "deviceUuid", need(r, "equipmentUUid")));
            d = found.isEmpty() ? null : found.get(0);
        } else {
            d = store.find("healthDevice", eid);
        }
        if (d == null) {
            throw new Refused(50000, "no such device");
        }
        String time = r.form.get("recordTime");
        Map<String, Object> m = store.add("healthData", fields("equipmentId", RecordStore.num(d.get("id")),
                "type", needInt(r, "type"), "recodeJson", need(r, "recodeJson"),
                "recordTime", time == null || time.isEmpty() ? System.currentTimeMillis() / 1000 : RecordStore.num(time)));
        return new JsonPrimitive((Number) m.get("id"));
    }

    // ---------------------------------------------------------------------------------------
    // helpers

    private static String need(Request r, String name) throws Refused {
        String v = r.form.get(name);
        if (v == null || v.isEmpty()) {
            throw new Refused(40012, "parameter empty: " + name);
        }
        return v;
    }

    private static int needInt(Request r, String name) throws Refused {
        try {
            return Integer.parseInt(need(r, name).trim());
        } catch (NumberFormatException e) {
            throw new Refused(40012, "parameter not a number: " + name);
        }
    }

    private static Map<String, Object> fields(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void sort(List<Map<String, Object>> rows, final String field, final boolean ascending) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Long.compare(RecordStore.num(a.get(field)), RecordStore.num(b.get(field)));
                return ascending ? c : -c;
            }
        });
    }
}

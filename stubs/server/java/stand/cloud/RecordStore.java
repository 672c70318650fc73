/*
 * Plain stand-in of the app's cloud server (a sign-in service and a server that commands
 * gateways), keeping in memory what the app sends and answering from it.
 * This file: the in-memory record store. A table is a list of field maps; each record gets a
 * generated int "id" unless it brings one. A table knows how the app's form fields are named in
 * its records (e.g. deviceCode -> addrCode), which fields the app parses as booleans, and which
 * time fields (ms) are stamped when a record is added.
 */
package stand.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RecordStore {

    private static final class Table {
        final Map<String, String> renames = new HashMap<String, String>();
        final Set<String> booleans = new HashSet<String>();
        final Set<String> stamps = new HashSet<String>();
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int nextId = 1;
    }

    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

    /**
     * renames: "formName>recordName ..."; booleans and stamps: field names; all space separated.
     */
    void define(String name, String renames, String booleans, String stamps) {
        Table t = table(name);
        for (String r : split(renames)) {
            String[] p = r.split(">");
            t.renames.put(p[0], p[1]);
        }
        t.booleans.addAll(split(booleans));
        t.stamps.addAll(split(stamps));
    }

    /** The record field a form field of this table is kept under. */
    String field(String table, String formName) {
        String r = table(table).renames.get(formName);
        return r == null ? formName : r;
    }

    /** The form fields as a record of this table (renamed, values kept as sent). */
    Map<String, Object> fromForm(String table, Map<String, String> form) {
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            rec.put(field(table, e.getKey()), e.getValue());
        }
        return rec;
    }

    Map<String, Object> add(String table, Map<String, Object> fields) {
        Table t = table(table);
        Map<String, Object> rec = new LinkedHashMap<String, Object>(fields);
        if (rec.get("id") == null) {
            rec.put("id", t.nextId++);
        } else {
            t.nextId = (int) Math.max(t.nextId, num(rec.get("id")) + 1);
        }
        long now = System.currentTimeMillis();
        for (String s : t.stamps) {
            if (rec.get(s) == null) {
                rec.put(s, now);
            }
        }
        t.rows.add(rec);
        return rec;
    }

    /** The records whose fields equal every entry of match (compared as text). */
    List<Map<String, Object>> select(String table, Map<String, ?> match) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table).rows) {
            boolean ok = true;
            for (Map.Entry<String, ?> m : match.entrySet()) {
                ok &= same(row.get(m.getKey()), m.getValue());
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    Map<String, Object> find(String table, Object id) {
        for (Map<String, Object> row : table(table).rows) {
            if (same(row.get("id"), id)) {
                return row;
            }
        }
        return null;
    }

    void remove(String table, Map<String, Object> row) {
        List<Map<String, Object>> rows = table(table).rows;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    /** Copies of the records, for tests. */
    List<Map<String, Object>> copy(String table) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table).rows) {
            out.add(new LinkedHashMap<String, Object>(row));
        }
        return out;
    }

    JsonArray toJson(String table, List<Map<String, Object>> rows) {
        JsonArray a = new JsonArray();
        for (Map<String, Object> row : rows) {
            a.add(toJson(table, row));
        }
        return a;
    }

    /** Numbers stay numbers, sent values stay text (Gson reads "5" into an int), booleans as the app parses them. */
    JsonObject toJson(String table, Map<String, Object> row) {
        Table t = table(table);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                continue;
            }
            if (t.booleans.contains(e.getKey())) {
                o.addProperty(e.getKey(), truthy(v));
            } else if (v instanceof Number) {
                o.addProperty(e.getKey(), (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(e.getKey(), (Boolean) v);
            } else {
                o.addProperty(e.getKey(), v.toString());
            }
        }
        return o;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static long num(Object v) {
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean truthy(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        String s = String.valueOf(v);
        return !(s.isEmpty() || "0".equals(s) || "false".equalsIgnoreCase(s));
    }

    private Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table();
            tables.put(name, t);
        }
        return t;
    }

    private static List<String> split(String s) {
        return s.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(s.trim().split("\\s+"));
    }
}

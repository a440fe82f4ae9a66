package com.mibetix.car.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend stand-in: the in-memory data. Every top-level array of objects in seed.json becomes a table of the same name
 * (users, brands, makers, series, types, colors, cities, ...); t(name) gives a table, creating it empty if new.
 */
public class Store {
    public final JSONObject seed;
    public final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** uploaded files by path ("/upload/..."). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String k = it.next();
                JSONArray a = seed.optJSONArray(k);
                if (a == null || a.optJSONObject(0) == null) continue;
                List<JSONObject> l = t(k);
                for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public synchronized List<JSONObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A fresh id for a kind of record (numbers from 1001 up, never used by the seed). */
    public synchronized String nextId(String kind) {
        int n = ids.getOrDefault(kind, 1000) + 1;
        ids.put(kind, n);
        return String.valueOf(n);
    }

    /** Adds a record, giving it a new "id" if it has none. */
    public JSONObject add(String table, JSONObject o) {
        if (o.optString("id").isEmpty()) put(o, "id", nextId(table));
        t(table).add(o);
        return o;
    }

    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : t(table)) if (o.optString(key).equals(value)) l.add(o);
        return l;
    }

    /** The first record whose key equals value, or null. */
    public JSONObject first(String table, String key, String value) {
        for (JSONObject o : t(table)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    public JSONObject byId(String table, String id) {
        return first(table, "id", id);
    }

    /** obj("k1", v1, "k2", v2, ...) */
    public static JSONObject obj(Object... kv) {
        return with(new JSONObject(), kv);
    }

    /** A new object with these keys of from ("" where absent). */
    public static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) put(o, k, from.has(k) ? from.opt(k) : "");
        return o;
    }

    /** Puts "k1", v1, "k2", v2, ... into o. */
    public static JSONObject with(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** o.put without the checked exception; a Collection goes in as a JSONArray. */
    public static JSONObject put(JSONObject o, String k, Object v) {
        if (v instanceof Collection) v = arr((Collection<?>) v);
        try {
            return o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** [f(o) for o in l] */
    public static JSONArray map(Collection<JSONObject> l, java.util.function.Function<JSONObject, Object> f) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.put(f.apply(o));
        return a;
    }

    public static JSONArray arr(Collection<?> c) {
        JSONArray a = new JSONArray();
        for (Object o : c) a.put(o);
        return a;
    }
}

package com.mibetix.car.server;

import static com.mibetix.car.server.KeepRoutes.d;
import static com.mibetix.car.server.Store.obj;
import static com.mibetix.car.server.Store.put;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Backend stand-in: used cars (table "oldcars") and /api/upload. There is no operator, so a published car is approved at once
 * (state "2", verify_status 1) and searchcarold shows it; searchcarold lists approved cars only.
 */
public class OldCarRoutes {
    static final String[] KEYS = {"id", "userid", "typeid", "contact", "phone", "city", "cityname", "sdate", "color", "colorname",
            "mileage", "message", "pic1", "pic2", "pic3", "pic4", "pic5", "created", "state", "verify_comments", "verify_date",
            "driving_licence", "car_household"};

    public static void register(Map<String, Route> routes, Store s) {
        routes.put("/api/upload", r -> {
            if (r.file == null || r.file.length == 0) return "";
            String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
            String path = "/upload/" + Store.now().substring(0, 10).replace("-", "") + "/" + s.nextId("upload") + ext;
            s.uploads.put(path, r.file);
            return obj("path", path);
        });
        routes.put("/api/oldcar/createcarold", r -> {
            if (s.byId("users", r.p("userid")) == null || s.byId("types", r.p("typeid")) == null) return obj("status", "error");
            JSONObject c = obj();
            for (String k : KEYS) put(c, k, r.p(k));
            put(c, "yjprice", d(r.p("yjprice")));
            put(c, "car_household", String.join(",", r.all("car_household")));
            put(c, "created", Store.now());
            put(c, "state", "2");
            put(c, "verify_status", 1);
            put(c, "verify_date", Store.now().substring(0, 10));
            put(c, "callcount", 0);
            s.add("oldcars", c);
            return obj("status", "success");
        });
        routes.put("/api/oldcar/findusercars", r -> {
            List<JSONObject> l = s.where("oldcars", "userid", r.p("userid"));
            l.sort(Comparator.comparing((JSONObject o) -> o.optString("created")).reversed());
            return rows(s, KeepRoutes.page(l, r.p("pageNumber"), r.p("pageSize")));
        });
        // thesort 2 price, 0 age (newest registration first), 1 km: ascending; 3 time: newest first
        routes.put("/api/oldcar/searchcarold", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : s.where("oldcars", "state", "2"))
                if (r.p("seriesid").isEmpty() || r.p("seriesid").equals(type(s, o).optString("seriesid"))) l.add(o);
            String t = r.p("thesort");
            Comparator<JSONObject> c = t.equals("0") ? Comparator.comparing((JSONObject o) -> o.optString("sdate")).reversed()
                    : t.equals("1") ? Comparator.comparingDouble((JSONObject o) -> d(o.optString("mileage")))
                    : t.equals("3") ? Comparator.comparing((JSONObject o) -> o.optString("created")).reversed()
                    : Comparator.comparingDouble((JSONObject o) -> o.optDouble("yjprice", 0));
            l.sort(c);
            return rows(s, KeepRoutes.page(l, r.p("pageNumber"), r.p("pageSize")));
        });
        routes.put("/api/oldcar/findcarold", r -> {
            JSONObject o = s.byId("oldcars", r.p("id"));
            return o == null ? obj() : obj("oldcar", row(s, o));
        });
        routes.put("/api/oldcar/callrecord", r -> {
            JSONObject o = s.byId("oldcars", r.p("id"));
            if (o != null) put(o, "callcount", o.optInt("callcount") + 1);
            return obj("message", o == null ? "error" : "success");
        });
        // any non-empty answer is success to the app, so an unknown id gets an empty one
        routes.put("/api/oldcar/deletecarold", r -> s.t("oldcars").remove(s.byId("oldcars", r.p("id"))) ? obj("message", "success") : "");
    }

    static JSONObject type(Store s, JSONObject o) {
        JSONObject t = s.byId("types", o.optString("typeid"));
        return t == null ? obj() : t;
    }

    static JSONObject rows(Store s, List<JSONObject> l) {
        List<Object> out = new ArrayList<>();
        for (JSONObject o : l) out.add(row(s, o));
        return obj("rows", Store.arr(out));
    }

    /** OldCar as the app reads it: every key present, names joined from the catalogue and the user. */
    static JSONObject row(Store s, JSONObject o) {
        JSONObject t = type(s, o), sr = s.byId("series", t.optString("seriesid")), u = s.byId("users", o.optString("userid"));
        JSONObject b = sr == null ? null : s.byId("brands", sr.optString("brandid"));
        String sn = sr == null ? "" : sr.optString("name");
        JSONObject c = obj("brandname", b == null ? "" : b.optString("name"), "seriesname", sn,
                "typename", (sn + " " + t.optString("style") + " " + t.optString("name")).trim(), "seriesid", t.optString("seriesid"),
                "username", u == null ? "" : u.optString("name"), "yjprice", o.optDouble("yjprice", 0),
                "verify_status", o.optInt("verify_status"), "callcount", o.optInt("callcount"));
        for (String k : KEYS) put(c, k, o.optString(k));
        return c;
    }
}

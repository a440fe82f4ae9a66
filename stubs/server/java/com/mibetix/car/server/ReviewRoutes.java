package com.mibetix.car.server;

import static com.mibetix.car.server.KeepRoutes.d;
import static com.mibetix.car.server.Store.obj;
import static com.mibetix.car.server.Store.put;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Backend stand-in: car reviews (table "comments"), car doctor (table "doctorreports", by car), violations (table "violations", by plate). */
public class ReviewRoutes {

    public static void register(Map<String, Route> routes, Store s) {
        // series with the most comments first; with no comments at all every series, so the screen has rows
        routes.put("/api/discusscar/gethotcars", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject sr : s.t("series")) {
                int n = s.where("comments", "seriesid", sr.optString("id")).size();
                if (n > 0 || s.t("comments").isEmpty())
                    l.add(obj("series_id", sr.optString("id"), "sn", sr.optString("name"), "snPic", sr.optString("snPic"), "commnum", String.valueOf(n)));
            }
            l.sort(Comparator.comparingInt((JSONObject o) -> -(int) d(o.optString("commnum"))));
            return obj("rows", Store.arr(l));
        });
        routes.put("/api/discusscar/getnewcomments", r -> {
            List<Object> l = new ArrayList<>();
            for (JSONObject c : KeepRoutes.page(newest(s.t("comments")), r.p("pageNum"), r.p("pageSize"))) {
                JSONObject sr = series(s, c);
                JSONObject o = put(comment(s, c), "sn", sr.optString("name"));
                l.add(put(o, "snPic", sr.optString("snPic")));
            }
            return Store.arr(l);
        });
        routes.put("/api/discusscar/getsecomms", r -> {
            List<Object> l = new ArrayList<>();
            for (JSONObject c : newest(s.where("comments", "seriesid", r.p("seriesid")))) l.add(comment(s, c));
            JSONObject sr = s.byId("series", r.p("seriesid"));
            if (sr == null) sr = obj();
            return obj("commnum", String.valueOf(l.size()), "sn", sr.optString("name"), "snPic", sr.optString("snPic"), "rows", Store.arr(l));
        });
        routes.put("/api/discusscar/savecomment", r -> {
            if (s.byId("users", r.p("userid")) == null || r.p("content").trim().isEmpty() || s.byId("series", r.p("seriesid")) == null)
                return obj("message", "error");
            JSONObject c = obj("created", Store.now());
            for (String k : new String[]{"userid", "content", "makerid", "brandid", "seriesid", "typeid"}) put(c, k, r.p(k));
            s.add("comments", c);
            return obj("message", "success");
        });

        routes.put("/api/doctor/home", r -> {
            List<Object> l = new ArrayList<>();
            JSONObject car = s.byId("cars", r.p("carid"));
            if (car != null && car.optString("userid").equals(r.p("userid")))
                for (JSONObject d : s.where("doctorreports", "carid", r.p("carid")))
                    l.add(obj("id", d.optString("id"), "ordid", d.optString("ordid"), "ordtype", d.optString("ordtype"),
                            "servtime", d.optString("servtime"), "mile", d.optString("mile"), "qcount", String.valueOf(problems(d))));
            return obj("rows", Store.arr(l));
        });
        routes.put("/api/doctor/getdocinfo", r -> {
            JSONObject d = s.byId("doctorreports", r.p("servid"));
            if (d == null) return obj();
            return obj("funcchecks", d.optJSONObject("funcchecks") == null ? obj() : d.optJSONObject("funcchecks"),
                    "goodschecks", d.optJSONObject("goodschecks") == null ? obj() : d.optJSONObject("goodschecks"),
                    "app", d.optJSONArray("app") == null ? Store.arr(new ArrayList<>()) : d.optJSONArray("app"));
        });
        // seeded reports have no id: they are known by their order number
        for (JSONObject d : s.t("doctorreports")) if (d.optString("id").isEmpty()) put(d, "id", d.optString("ordid"));

        // one entry per car of the user; count and totals over the unhandled ("N") violations of its plate
        routes.put("/api/jjkfjr/getwzinfo", r -> {
            List<Object> l = new ArrayList<>();
            for (JSONObject car : s.where("cars", "userid", r.p("userid"))) {
                List<Object> h = new ArrayList<>();
                int n = 0;
                double fen = 0, money = 0;
                for (JSONObject v : s.where("violations", "carnum", car.optString("carnum"))) {
                    h.add(obj("occur_area", v.optString("occur_area"), "occur_date", v.optString("occur_date"), "info", v.optString("info"),
                            "fen", v.optString("fen"), "money", v.optString("money"), "status", v.optString("status")));
                    if ("N".equals(v.optString("status"))) {
                        n++;
                        fen += d(v.optString("fen"));
                        money += d(v.optString("money"));
                    }
                }
                l.add(obj("car", (car.optString("carnum") + " " + AccountRoutes.carRow(s, car).optString("car")).trim(),
                        "wzinfo", obj("count", String.valueOf(n), "total_score", String.valueOf((int) fen),
                                "total_money", String.valueOf((int) money), "historys", Store.arr(h))));
            }
            return Store.arr(l);
        });
    }

    static List<JSONObject> newest(List<JSONObject> l) {
        List<JSONObject> c = new ArrayList<>(l);
        c.sort(Comparator.comparing((JSONObject o) -> o.optString("created")).reversed());
        return c;
    }

    static JSONObject series(Store s, JSONObject c) {
        JSONObject sr = s.byId("series", c.optString("seriesid"));
        return sr == null ? obj() : sr;
    }

    static JSONObject comment(Store s, JSONObject c) {
        JSONObject u = s.byId("users", c.optString("userid")), t = s.byId("types", c.optString("typeid"));
        return obj("username", u == null ? "" : u.optString("name"), "tn", t == null ? "" : t.optString("name"),
                "content", c.optString("content"), "created", c.optString("created"));
    }

    /** Findings that are not "正常", the remark "备注：" left out. */
    static int problems(JSONObject d) {
        int n = 0;
        for (String k : new String[]{"funcchecks", "goodschecks"}) {
            JSONObject o = d.optJSONObject(k);
            for (Iterator<String> it = o == null ? null : o.keys(); it != null && it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("备注：") && !"正常".equals(o.optString(key))) n++;
            }
        }
        return n;
    }
}

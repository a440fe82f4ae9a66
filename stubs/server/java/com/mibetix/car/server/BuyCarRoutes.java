package com.mibetix.car.server;

import static com.mibetix.car.server.Store.obj;
import static com.mibetix.car.server.Store.put;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/** Backend stand-in: buy a new car (cities, catalogue, inquiry, orders), home ads, brands, colours, brand ads, cancel/confirm. */
public class BuyCarRoutes {

    public static void register(Map<String, Route> routes, Store s) {
        routes.put("/api/user/city", r -> obj("city", group(s.t("cities"), BuyCarRoutes::letter, true, "id", "name", "province", "pname")));
        routes.put("/api/user/city/search", r -> {
            String p = bare(r.p("p1")), c = bare(r.p("p2"));
            JSONObject hit = c.isEmpty() ? null : s.first("cities", "name", c);
            if (hit == null && !p.isEmpty()) hit = s.first("cities", "name", p);
            return obj("id", hit == null ? "0101" : hit.optString("id"));
        });
        routes.put("/api/user/brands", r -> group(s.t("brands"), BuyCarRoutes::letter, true, "id", "name", "pname", "logox"));
        Route series = r -> group(s.where("series", "brandid", r.p("brandid")), o -> name(s, "makers", o.optString("makerid")), false,
                "id", "name", "pname", "logox", "remark");
        routes.put("/api/user/carseriesv2", series);
        routes.put("/api/user/carseries", series);
        routes.put("/api/user/cartypes", r -> group(s.where("types", "seriesid", r.p("seriesid")), o -> o.optString("style"), false,
                "id", "name", "pic", "gears", "price", "pl", "style"));
        routes.put("/api/user/carcolors", r -> Store.arr(s.where("colors", "typeid", r.p("typeid"))));
        routes.put("/api/user/brandads", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject ad : s.where("brandads", "brandid", r.p("brandid")))
                if (ad.optString("cityid").isEmpty() || ad.optString("cityid").equals(r.p("cityid"))) a.put(obj("pic1", ad.optString("pic1")));
            return obj("status", "ok", "datas", a);
        });
        routes.put("/api/indexads", r -> obj("datas", Store.arr(s.t("indexads"))));
        routes.put("/api/user/ifcaninquiry", r -> obj("status", "true", "message", ""));

        routes.put("/api/user/inquiry", r -> {
            JSONObject u = s.byId("users", r.p("p3")), t = s.byId("types", r.p("p5")), col = s.byId("colors", r.p("p6"));
            if (u == null || !u.optString("token").equals(r.p("token"))) return obj("status", "error", "desc", "请先登录");
            if (t == null || col == null) return obj("status", "error", "desc", "请选择车型和颜色");
            String city = s.byId("cities", r.p("p1")) == null ? "0101" : r.p("p1");
            JSONObject inq = s.seed.getJSONObject("inquiry");
            long now = System.currentTimeMillis();
            // the city's 4S shops that sell the type quote their seeded price
            JSONArray quotes = new JSONArray();
            double low = 0;
            List<JSONObject> shops = s.where("dealers", "cityid", city);
            for (JSONObject d : shops) {
                double p = d.getJSONObject("prices").optDouble(t.optString("id"), 0);
                if (p > 0) quotes.put(obj("dealer", d.optString("name"), "price", p));
                if (p > 0 && (low == 0 || p < low)) low = p;
            }
            String id = s.nextId("carorders");
            JSONObject o = s.add("carorders", obj("id", id, "orderno", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(now) + id,
                    "userid", u.optString("id"), "cityid", city, "typeid", t.optString("id"), "colorid", col.optString("id"),
                    "phone", r.p("p2"), "jpush", r.p("p4"), "place", r.p("p7"), "begin", now, "end", now + inq.getLong("seconds") * 1000,
                    "state", "0", "paystate", "0", "deposit", inq.getDouble("deposit"), "scount", shops.size(), "quotes", quotes, "jsprice", low,
                    "cjprice", 0, "timeline", new JSONArray()));
            event(o, "询价已提交", s.byId("series", t.optString("seriesid")).optString("name") + " " + t.optString("name") + " " + col.optString("name"));
            return obj("status", "success", "orderid", id, "orderno", o.optString("orderno"));
        });
        routes.put("/api/user/inquiry/ongoing", r -> {
            JSONObject u = s.byId("users", r.p("p2")), o = order(s, r.p("p3"));
            if (u == null || !u.optString("token").equals(r.p("token"))) return obj("status", "error", "desc", "请先登录");
            if (o == null || !o.optString("userid").equals(r.p("p2"))) return obj("status", "error", "desc", "订单不存在");
            long left = Math.max(0, o.getLong("end") - System.currentTimeMillis()) / 1000, total = s.seed.getJSONObject("inquiry").getLong("seconds");
            JSONObject row = row(s, o);
            return Store.with(row, "status", "success", "desc", "", "orderid", o.optString("id"), "begintime", time(o.getLong("begin")),
                    "endtime", time(o.getLong("end")), "isEnd", left == 0 ? "1" : "0", "lefttime", String.format("%02d:%02d", left / 60, left % 60),
                    "totaltime", String.format("%02d:%02d", total / 60, total % 60), "scount", o.getInt("scount"),
                    "sremess", o.getJSONArray("quotes").length(), "lprice", row.getDouble("jsprice"),
                    "thecity", row.optString("cityname"), "deposit", o.getDouble("deposit"));
        });
        routes.put("/api/user/getordlist", r -> obj("pages", Math.max(1, (s.where("carorders", "userid", r.p("userid")).size() + 9) / 10),
                "rows", Store.map(page(s, r), o -> row(s, o))));
        routes.put("/api/user/gethistory", r -> obj("rows", Store.map(page(s, r), o -> Store.with(Store.pick(row(s, o), "makername", "typename"),
                "bjs", o.optJSONArray("quotes").length(), "cjprice", o.optDouble("cjprice"), "jsprice", o.optDouble("jsprice"),
                "typeimage", s.byId("types", o.optString("typeid")).optString("pic")))));
        routes.put("/api/user/getorddetail", r -> {
            JSONObject o = order(s, r.p("id"));
            return o == null || !o.optString("userid").equals(r.p("userid")) ? new JSONArray() : o.getJSONArray("timeline");
        });
        routes.put("/api/user/paysuccess", r -> pay(s, s.first("carorders", "orderno", r.p("orderno")), "0", "1", "定金已支付"));
        routes.put("/api/user/cancelorder", r -> pay(s, order(s, r.p("id")), "1", "3", "订单已取消，定金将退回"));
        routes.put("/api/user/confirmorder", r -> {
            JSONObject o = order(s, r.p("id")), res = pay(s, o, "1", "2", "已确认提车");
            if (o != null && "success".equals(res.optString("message"))) put(o, "cjprice", o.getDouble("jsprice"));
            return res;
        });
    }

    /** A buy-car order, its state brought up to date (quoting ends at its end time). */
    static JSONObject order(Store s, String id) {
        JSONObject o = s.byId("carorders", id);
        if (o != null && "0".equals(o.optString("state")) && System.currentTimeMillis() >= o.optLong("end")) {
            put(o, "state", "1");
            JSONArray q = o.optJSONArray("quotes");
            event(o, "报价结束", q.length() == 0 ? "目前无人报价" : q.length() + "家4S店报价，最低" + row(s, o).optDouble("jsprice") + "万");
        }
        return o;
    }

    static JSONObject pay(Store s, JSONObject o, String from, String to, String what) {
        if (o == null || !from.equals(o.optString("paystate")) || !"1".equals(order(s, o.optString("id")).optString("state")))
            return obj("message", "error");
        put(o, "paystate", to);
        event(o, what, "订单号：" + o.optString("orderno"));
        return obj("message", "success");
    }

    /** The user's orders, newest first, 10 a page (pageNumber from 1). */
    static List<JSONObject> page(Store s, Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject o : s.where("carorders", "userid", r.p("userid"))) all.add(0, order(s, o.optString("id")));
        int p = r.p("pageNumber").isEmpty() ? 1 : Integer.parseInt(r.p("pageNumber"));
        return all.subList(Math.min(all.size(), (p - 1) * 10), Math.min(all.size(), p * 10));
    }

    /** An order as getordlist lists it. */
    static JSONObject row(Store s, JSONObject o) {
        JSONObject t = s.byId("types", o.optString("typeid")), sr = s.byId("series", t.optString("seriesid"));
        return Store.with(Store.pick(o, "id", "orderno", "state", "paystate", "jsprice"), "zfprice", o.optDouble("deposit"),
                "cityname", name(s, "cities", o.optString("cityid")), "seriesname", sr.optString("name"),
                "typename", t.optString("name"), "colorname", name(s, "colors", o.optString("colorid")),
                "makername", name(s, "makers", sr.optString("makerid")), "pl", t.optString("pl"), "style", t.optString("style"));
    }

    static void event(JSONObject o, String... mess) {
        JSONObject e = obj("thedate", Store.now().substring(0, 16));
        for (int i = 0; i < mess.length; i++) put(e, "mess" + (i + 1), mess[i]);
        o.optJSONArray("timeline").put(e);
    }

    static String name(Store s, String table, String id) {
        JSONObject o = s.byId(table, id);
        return o == null ? "" : o.optString("name");
    }

    /** Upper-case first letter of the pinyin. */
    static String letter(JSONObject o) {
        return o.optString("pname").isEmpty() ? "#" : o.optString("pname").substring(0, 1).toUpperCase();
    }

    static String bare(String place) {
        return place.trim().replaceAll("(省|市|特别行政区|自治区)$", "");
    }

    static String time(long ms) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    /** [{"psname": group, "list": [rows' keys + "psname" letter]}], groups in A-Z order if sorted */
    static JSONArray group(List<JSONObject> rows, Function<JSONObject, String> by, boolean sorted, String... keys) {
        Map<String, List<Object>> g = sorted ? new TreeMap<>() : new LinkedHashMap<>();
        for (JSONObject o : rows) g.computeIfAbsent(by.apply(o), k -> new ArrayList<>()).add(put(Store.pick(o, keys), "psname", letter(o)));
        JSONArray a = new JSONArray();
        for (Map.Entry<String, List<Object>> e : g.entrySet()) a.put(obj("psname", e.getKey(), "list", e.getValue()));
        return a;
    }
}

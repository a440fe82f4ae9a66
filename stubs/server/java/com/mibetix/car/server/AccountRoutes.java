package com.mibetix.car.server;

import static com.mibetix.car.server.Store.obj;
import static com.mibetix.car.server.Store.put;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/** Backend stand-in: login and registration, account: users, their cars and addresses. */
public class AccountRoutes {
    static final String[] CAR = {"brandid", "seriesid", "typeid", "carnum", "enginenum", "skeletonnum", "buydate", "mile"};

    public static void register(Map<String, Route> routes, Store s) {
        // codes are made on the phone: only keep what was asked to be sent
        routes.put("/api/reg", r -> obj("status", sms(s, r, "reg") == null ? "ok" : "exist"));
        routes.put("/api/reg1", r -> obj("status", sms(s, r, "reg1") != null ? "ok" : "notexist"));
        routes.put("/regphone.action", r -> obj("status", "ok", "sent", sms(s, r, "regphone") != null));
        routes.put("/regphone!yzmok.action", r -> {
            JSONObject u = user(s, r.p("tel"));
            if (u == null) u = s.add("users", obj("phone", r.p("tel"), "name", "", "password", "", "email", "", "token", ""));
            put(u, "jpush", r.p("theappid"));
            return obj("vo", obj("id", u.optString("id")));
        });
        routes.put("/api/register", r -> {
            if (r.p("p1").isEmpty() || user(s, r.p("p1")) != null) return obj("status", "exist");
            JSONObject u = s.add("users", obj("phone", r.p("p1"), "name", r.p("p2"), "password", r.p("p3"),
                    "jpush", r.p("p4"), "email", r.p("p5"), "channel", "", "token", ""));
            // the car and address saved during registration were saved under whoever the phone last cached
            JSONObject car = s.byId("cars", r.p("p9")), addr = s.byId("addresses", r.p("p10"));
            if (car != null) put(car, "userid", u.optString("id"));
            if (addr != null) put(addr, "userid", u.optString("id"));
            return obj("status", "success");
        });
        routes.put("/api/login", r -> {
            JSONObject u = user(s, r.p("p1"));
            if (u == null || r.p("p2").isEmpty() || !r.p("p2").equals(u.optString("password"))) return obj("status", "error");
            put(u, "token", UUID.randomUUID().toString().replace("-", ""));
            put(u, "jpush", r.p("p3"));
            put(u, "channel", r.p("p4"));
            return obj("status", "success", "uid", u.optString("id"), "token", u.optString("token"));
        });
        routes.put("/api/forgetpwd", r -> {
            JSONObject u = user(s, r.p("tel"));
            if (u == null || r.p("newpwd").isEmpty()) return obj("status", "error");
            put(u, "password", r.p("newpwd"));
            put(u, "jpush", r.p("appid"));
            return obj("status", "success");
        });
        routes.put("/api/maintain/myaccount", r -> {
            JSONObject u = s.byId("users", r.p("userid"));
            if (u == null) return obj();
            String ph = u.optString("phone");
            return obj("phone", ph, "name", u.optString("name"), "email", u.optString("email"),
                    "hidephone", ph.length() >= 11 ? ph.substring(0, 3) + "****" + ph.substring(7) : ph);
        });
        routes.put("/api/user/changeuserphone", r -> {
            JSONObject u = s.byId("users", r.p("userid"));
            if (u == null || r.p("phone").isEmpty() || user(s, r.p("phone")) != null) return obj("message", "error");
            put(u, "phone", r.p("phone"));
            return obj("message", "success");
        });

        routes.put("/api/maintain/getusercars", r -> Store.map(s.where("cars", "userid", r.p("userid")), c -> carRow(s, c)));
        routes.put("/api/maintain/saveusercar", r -> {
            JSONObject c = copy(r, obj("userid", r.p("userid"), "isdefault", r.p("isdefault")), CAR);
            return obj("carid", s.add("cars", c).optString("id"));
        });
        routes.put("/api/maintain/updateusercar", r -> {
            JSONObject c = s.byId("cars", r.p("id"));
            if (c == null) return obj("message", "error");
            copy(r, c, CAR);
            return obj("message", "success");
        });
        routes.put("/api/maintain/deleteusercar", r -> obj("message", s.t("cars").remove(s.byId("cars", r.p("id"))) ? "success" : "error"));

        routes.put("/api/maintain/getuseraddrs", r -> Store.map(s.where("addresses", "userid", r.p("userid")), a -> addrRow(s, a)));
        routes.put("/api/maintain/saveuseradd", r -> {
            JSONObject a = obj("userid", r.p("userid"), "cityid", r.p("cityid"), "zipcode", r.p("zipcode"),
                    "address", r.p("address"), "isdefault", r.p("isdefault"));
            return obj("addressid", s.add("addresses", a).optString("id"));
        });
        routes.put("/api/maintain/updateuseraddr", r -> {
            JSONObject a = s.byId("addresses", r.p("id"));
            if (a == null) return obj("message", "error");
            put(a, "cityid", r.p("cityid"));
            put(a, "zipcode", r.p("zipcode"));
            put(a, "address", r.p("addr"));
            return obj("message", "success");
        });
        routes.put("/api/maintain/deleteuseraddr", r -> obj("message", s.t("addresses").remove(s.byId("addresses", r.p("id"))) ? "success" : "error"));
    }

    static JSONObject user(Store s, String phone) {
        return phone.isEmpty() ? null : s.first("users", "phone", phone);
    }

    /** Logs the code the phone made (no SMS here) and answers the user with that phone, or null. */
    static JSONObject sms(Store s, Req r, String purpose) {
        s.add("sms", obj("phone", r.p("tel"), "code", r.p("yzm"), "purpose", purpose, "time", Store.now()));
        System.out.println("SMS to " + r.p("tel") + ": " + r.p("yzm"));
        return user(s, r.p("tel"));
    }

    static JSONObject copy(Req r, JSONObject to, String... keys) {
        for (String k : keys) put(to, k, r.p(k));
        return to;
    }

    /** A user's car as getusercars lists it (also the `car` label other answers show). */
    public static JSONObject carRow(Store s, JSONObject c) {
        JSONObject t = s.byId("types", c.optString("typeid")), sr = s.byId("series", c.optString("seriesid"));
        JSONObject b = s.byId("brands", c.optString("brandid"));
        if (t == null) t = obj();
        if (sr == null) sr = obj();
        String bn = b == null ? "" : b.optString("name");
        return Store.with(Store.pick(c, "id", "userid", "brandid", "seriesid", "typeid", "carnum", "enginenum", "skeletonnum", "buydate", "mile", "isdefault"),
                "bn", bn, "sn", sr.optString("name"), "tn", t.optString("name"), "makerid", sr.optString("makerid"), "tpic", t.optString("pic"),
                "car", (bn + " " + sr.optString("name") + " " + t.optString("style") + " " + t.optString("name")).trim());
    }

    public static JSONObject addrRow(Store s, JSONObject a) {
        JSONObject city = s.byId("cities", a.optString("cityid"));
        return Store.with(Store.pick(a, "id", "userid", "cityid", "address", "isdefault", "zipcode"),
                "cityname", city == null ? "" : city.optString("name"), "name", a.optString("address"));
    }
}

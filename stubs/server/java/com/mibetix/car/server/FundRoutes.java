package com.mibetix.car.server;

import static com.mibetix.car.server.Store.obj;
import static com.mibetix.car.server.Store.put;

import java.util.Map;

import org.json.JSONObject;

/** Backend stand-in: the used-car subsidy fund (table "fundapps", one per user) and finance applications (table "financeapps"). */
public class FundRoutes {

    public static void register(Map<String, Route> routes, Store s) {
        routes.put("/api/jjkfjr/checkfund", r -> obj("message", s.first("fundapps", "userid", r.p("userid")) != null ? "Y" : "N"));
        routes.put("/api/jjkfjr/savefund", r -> save(s, r, "fundapps", "userid", "name", "tele", "cityid", "descri"));
        // cityid carries the city name here
        routes.put("/api/jjkfjr/savefinance", r -> save(s, r, "financeapps", "userid", "name", "tele", "cityid", "lm", "repayperiod", "repaystyle", "insti"));
    }

    static JSONObject save(Store s, Req r, String table, String... keys) {
        if (s.byId("users", r.p("userid")) == null || r.p("name").trim().isEmpty()) return obj("message", "error");
        JSONObject o = obj("created", Store.now());
        for (String k : keys) put(o, k, r.p(k));
        s.add(table, o);
        return obj("message", "success");
    }
}

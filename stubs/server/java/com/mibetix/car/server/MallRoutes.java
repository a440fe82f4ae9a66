package com.mibetix.car.server;

import static com.mibetix.car.server.Store.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Backend stand-in: mall catalogue (mallcates, mallbrands, mallgoods) and createmall; mall orders live with the service orders (KeepRoutes). */
public class MallRoutes {

    public static void register(Map<String, Route> routes, Store s) {
        routes.put("/api/mall/getnorcates", r -> Store.arr(s.t("mallcates")));
        routes.put("/api/mall/homeinfo", r -> {
            JSONObject o = obj();
            for (String slot : new String[]{"top", "center", "bottom"}) {
                List<Object> l = new ArrayList<>();
                for (JSONObject g : s.where("mallgoods", "slot", slot))
                    l.add(obj("id", g.optString("id"), "name", g.optString("name"), "pic", g.optString("pic"), "desc", g.optString("desc"),
                            "price", g.optDouble("price", 0), "kdprice", g.optDouble("kdprice", 0), "workprice", g.optDouble("workprice", 0)));
                Store.put(o, slot, Store.arr(l));
            }
            return o;
        });
        // the brands that have goods in the sub-category
        routes.put("/api/mall/getbrands", r -> {
            List<Object> l = new ArrayList<>();
            for (JSONObject b : s.t("mallbrands"))
                for (JSONObject g : s.where("mallgoods", "bid", b.optString("bid")))
                    if (r.p("cateid").isEmpty() || g.optString("cateid").equals(r.p("cateid"))) {
                        l.add(b);
                        break;
                    }
            return Store.arr(l);
        });
        // brandIds "b3,b1," (none = all), con "plow" = cheapest first, else dearest first
        routes.put("/api/mall/getgoodslist", r -> {
            List<String> bids = Arrays.asList(r.p("brandIds").split(","));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : s.t("mallgoods"))
                if ((r.p("cateid").isEmpty() || g.optString("cateid").equals(r.p("cateid")))
                        && (r.p("brandIds").replace(",", "").isEmpty() || bids.contains(g.optString("bid")))) l.add(g);
            int dir = "plow".equals(r.p("con")) ? 1 : -1;
            l.sort((a, b) -> dir * Double.compare(a.optDouble("price", 0), b.optDouble("price", 0)));
            List<Object> rows = new ArrayList<>();
            for (JSONObject g : KeepRoutes.page(l, r.p("pageNum"), r.p("pageSize"))) {
                JSONObject b = s.first("mallbrands", "bid", g.optString("bid"));
                rows.add(obj("id", g.optString("id"), "name", g.optString("name"), "bn", b == null ? "" : b.optString("bn"),
                        "bid", g.optString("bid"), "pic1", g.optString("pic"), "desc", g.optString("desc"), "price", g.optDouble("price", 0),
                        "kd_price", g.optDouble("kdprice", 0), "work_price", g.optDouble("workprice", 0)));
            }
            return obj("total", String.valueOf(l.size()), "pages", KeepRoutes.pages(l.size(), r.p("pageSize")), "rows", Store.arr(rows));
        });
        routes.put("/api/morder/createmall", r -> {
            JSONObject o = KeepRoutes.order(s, r, "mallgoods", "0403");
            return o == null ? obj("message", "error") : obj("message", "success", "ordno", o.optString("ordno"),
                    "total", KeepRoutes.f2(o.optDouble("totalprice")));
        });
    }
}

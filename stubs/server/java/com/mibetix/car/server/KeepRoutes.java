package com.mibetix.car.server;

import static com.mibetix.car.server.Store.obj;
import static com.mibetix.car.server.Store.put;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in: keep (保养), repair (快修), deep maintenance (养护), technicians, and the service orders that keep and mall share
 * (table "svcorders": state 0 未支付 .. 7 已确认 as STATES).
 */
public class KeepRoutes {
    static final String[] STATES = {"未支付", "已支付", "已发货", "技师已收货", "已服务", "退款中", "已退款", "已确认"};
    private static int seq;

    public static void register(Map<String, Route> routes, Store s) {
        routes.put("/api/maintain/getmtsuitlist", r -> {
            JSONObject p = pick(s, "keeppackages", "mtid", r.p("mtid"), r.p("typeid")), o = obj();
            if (p == null) return o;
            for (Iterator<String> it = p.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!k.equals("mtid") && !k.equals("typeid")) put(o, k, p.get(k));
            }
            for (String tier : new String[]{"base", "up", "gold"}) {
                JSONArray slots = p.optJSONArray(tier), out = new JSONArray();
                for (int i = 0; slots != null && i < slots.length(); i++) out.put(goods(s, slots.getJSONArray(i)));
                put(o, tier, out);
            }
            return o;
        });
        routes.put("/api/fastfix/getfflist", r -> {
            JSONObject p = pick(s, "fastfix", "serviceid", r.p("serviceid"), r.p("typeid"));
            if (p == null) return obj();
            JSONArray slots = p.optJSONArray("list"), list = new JSONArray();
            double work = 0, clean = 0;
            for (int i = 0; slots != null && i < slots.length(); i++) {
                JSONArray g = goods(s, slots.getJSONArray(i));
                if (g.length() == 0) continue;
                list.put(g);
                work += d(g.getJSONObject(0).optString("workprice"));
                clean += d(g.getJSONObject(0).optString("cleanprice"));
            }
            return obj("ref", p.optString("ref"), "needclean", p.optString("needclean", "0"), "discount", p.optDouble("discount", 1),
                    "discname", p.optString("discname"), "totworkprice", work, "totcleankprice", clean, "list", list);
        });
        routes.put("/api/deepservice/getdslist", r -> {
            JSONObject p = s.first("deepservices", "mtid", r.p("mtid"));
            if (p == null) return ""; // no body: the app says there is no such project yet
            JSONArray list = goods(s, p.optJSONArray("list"));
            double total = d(p.optString("workprice"));
            for (int i = 0; i < list.length(); i++)
                total += d(list.getJSONObject(i).optString("price")) * list.getJSONObject(i).optInt("count", 1);
            return obj("workprice", p.optString("workprice"), "total", f2(total), "list", list);
        });

        routes.put("/api/user/getalltechnicians", r -> {
            List<Object> l = new ArrayList<>();
            for (JSONObject t : s.t("technicians"))
                if (r.p("brandid").isEmpty() || String.valueOf(t.optJSONArray("brandids")).contains("\"" + r.p("brandid") + "\"")) l.add(tech(t));
            return obj("rows", Store.arr(l));
        });
        routes.put("/api/user/gettechnician", r -> {
            JSONObject t = s.byId("technicians", r.p("id"));
            if (t == null) return obj();
            return put(tech(t), "certlist", t.optJSONArray("certlist") == null ? new JSONArray() : t.optJSONArray("certlist"));
        });

        routes.put("/api/morder/createord", r -> obj("ordno", ordno()));
        routes.put("/api/morder/create", r -> {
            JSONObject o = order(s, r, "goods", "0401");
            if (o == null) return obj("message", "error");
            // no discount is sent: it is what the total lacks of parts + labour (+ cleaning)
            double orig = o.optDouble("ptprice") + d(r.p("workprice")) + ("1".equals(r.p("needclean")) ? d(r.p("cleanprice")) : 0);
            double disc = orig > 0 ? Math.round(o.optDouble("totalprice") / orig * 100) / 100.0 : 1;
            if (disc <= 0 || disc >= 1) disc = 1;
            put(o, "discount", disc);
            put(o, "discname", discname(s, disc));
            return obj("message", "success");
        });
        routes.put("/api/morder/getmfdordlist", r -> {
            // ordtype "-0403" = every type but 0403; state "-1" = any, as "7" is for the keep list's all_order tab
            String t = r.p("ordtype"), st = r.p("state");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : s.where("svcorders", "userid", r.p("userid"))) {
                String ot = o.optString("ordtype");
                if (t.startsWith("-") ? ot.equals(t.substring(1)) : !t.isEmpty() && !ot.equals(t)) continue;
                if (!st.isEmpty() && !st.equals("-1") && !st.equals("7") && !st.equals(o.optString("state"))) continue;
                l.add(0, o);
            }
            List<Object> rows = new ArrayList<>();
            for (JSONObject o : page(l, r.p("pageNum"), r.p("pageSize"))) {
                int n = 0;
                JSONArray it = o.getJSONArray("items");
                for (int j = 0; j < it.length(); j++) n += it.getJSONObject(j).optInt("count");
                rows.add(obj("orderno", o.optString("ordno"), "order_type", o.optString("ordtype"),
                        "goodscount", String.valueOf(n), "total_price", f2(o.optDouble("totalprice"))));
            }
            return obj("total", String.valueOf(l.size()), "pages", pages(l.size(), r.p("pageSize")), "rows", Store.arr(rows));
        });
        // GET (keep detail) and POST ordtype=0403 (mall detail) read the same answer
        routes.put("/api/morder/vieword", r -> {
            JSONObject o = mine(s, r);
            if (o == null) return obj();
            JSONObject car = s.byId("cars", o.optString("carid")), addr = s.byId("addresses", o.optString("addressid"));
            JSONObject t = s.byId("technicians", o.optString("techid"));
            return obj("car", car == null ? "" : (car.optString("carnum") + " " + AccountRoutes.carRow(s, car).optString("car")).trim(),
                    "servaddr", addr == null ? "" : addr.optString("address"), "tech", t == null ? "" : t.optString("name"),
                    "state", STATES[Math.max(0, Math.min(7, o.optInt("state")))], "se", o.optDouble("se", 0), "list", o.getJSONArray("items"),
                    "ptotprice", o.optDouble("ptprice"), "workprice", o.optDouble("workprice"), "total", f2(o.optDouble("totalprice")),
                    "discname", o.optString("discname"), "discount", o.optDouble("discount", 1), "start", o.optString("start"),
                    "end", o.optString("end"), "servtime", o.optInt("servtime"), "kdprice", o.optDouble("kdprice"),
                    "smprice", o.optDouble("smprice"), "wlname", o.optString("wlname"), "wlid", o.optString("wlid"), "kdid", o.optString("kdid"),
                    "needclean", o.optString("needclean"), "cleanprice", o.optDouble("cleanprice", 0));
        });
        // without state: paid (Alipay 9000); state=7 with se/secontent: the user's rating of a serviced order
        routes.put("/api/morder/updateordsta", r -> {
            JSONObject o = mine(s, r);
            if (o == null) return obj("message", "error");
            if (r.p("state").isEmpty()) {
                if (o.optInt("state") == 0) put(o, "state", 1);
                if ("0403".equals(o.optString("ordtype")) && o.optString("kdid").isEmpty()) {
                    put(o, "wlname", "顺丰速运");
                    put(o, "wlid", "shunfeng");
                    put(o, "kdid", "SF" + o.optString("ordno"));
                    s.add("logistics", obj("wlid", "shunfeng", "kdid", o.optString("kdid"), "time", Store.now(), "content", "商家已接单，等待快递揽收"));
                }
            } else {
                put(o, "state", (int) d(r.p("state")));
                put(o, "se", d(r.p("se")));
                put(o, "secontent", r.p("secontent"));
            }
            return obj("message", "success");
        });
        routes.put("/api/morder/getwlinfo", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : s.where("logistics", "wlid", r.p("wlid")))
                if (!r.p("kdid").isEmpty() && t.optString("kdid").equals(r.p("kdid"))) l.add(obj("time", t.optString("time"), "content", t.optString("content")));
            l.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
            return obj("data", Store.arr(l));
        });
    }

    /** The package for a code and car type, else the one for all types ("" typeid), else the default ("" code). */
    static JSONObject pick(Store s, String table, String key, String val, String typeid) {
        for (String[] c : new String[][]{{val, typeid}, {val, ""}, {"", typeid}, {"", ""}})
            for (JSONObject o : s.where(table, key, c[0])) if (o.optString("typeid").equals(c[1])) return o;
        return null;
    }

    /** Goods refs {id, count, ...} resolved against the goods catalogue (unknown ids left out). */
    static JSONArray goods(Store s, JSONArray refs) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; refs != null && i < refs.length(); i++) {
            JSONObject ref = refs.getJSONObject(i), g = s.byId("goods", ref.optString("id"));
            if (g == null) continue;
            JSONObject o = new JSONObject(g.toString());
            for (Iterator<String> it = ref.keys(); it.hasNext(); ) {
                String k = it.next();
                put(o, k, ref.get(k));
            }
            out.put(o);
        }
        return out;
    }

    static JSONObject tech(JSONObject t) {
        return obj("id", t.optString("id"), "name", t.optString("name"), "pic", t.optString("pic"), "workage", t.optString("workage"),
                "brand", t.optString("brand"), "level", t.optDouble("level", 0), "certificate", t.optString("certificate"), "skill", t.optString("skill"));
    }

    static synchronized String ordno() {
        seq = (seq + 1) % 1000;
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", seq);
    }

    /** A new service order (state 0) from create / createmall, its parts resolved against catalog; null if refused. */
    static JSONObject order(Store s, Req r, String catalog, String type) {
        if (r.p("ordno").isEmpty() || s.first("svcorders", "ordno", r.p("ordno")) != null || s.byId("users", r.p("userid")) == null) return null;
        String[] ids = r.p("partids").split(","), counts = r.p("partcounts").split(","), servids = r.p("servids").split(",");
        JSONArray items = new JSONArray();
        double pt = 0;
        for (int i = ids.length - 1; i >= 0; i--) { // sent reversed: "id3,id2,id1,"
            JSONObject g = s.byId(catalog, ids[i].trim());
            if (g == null) continue;
            int n = i < counts.length && d(counts[i]) > 0 ? (int) d(counts[i]) : 1;
            double price = d(g.optString("price"));
            items.put(obj("id", g.optString("id"), "name", g.optString("name"), "price", f2(price), "count", n,
                    "servid", i < servids.length ? servids[i] : ""));
            pt += price * n;
        }
        if (items.length() == 0) return null;
        double extra = d(r.p("workprice")) + d(r.p("kdprice")) + d(r.p("smprice")) + ("1".equals(r.p("needclean")) ? d(r.p("cleanprice")) : 0);
        JSONObject o = obj("ordno", r.p("ordno"), "userid", r.p("userid"), "ordtype", r.p("ordtype").isEmpty() ? type : r.p("ordtype"),
                "items", items, "ptprice", pt, "workprice", d(r.p("workprice")), "needclean", r.p("needclean"),
                "cleanprice", d(r.p("cleanprice")), "totalprice", r.p("totalprice").isEmpty() ? pt + extra : d(r.p("totalprice")),
                "discount", 1, "discname", "", "addressid", r.p("addressid"), "carid", r.p("carid"), "techid", r.p("techid"),
                "psway", r.p("psway"), "kdprice", d(r.p("kdprice")), "smprice", d(r.p("smprice")), "state", 0, "created", Store.now());
        return s.add("svcorders", o);
    }

    /** The order named by ordno if it is the user's. */
    static JSONObject mine(Store s, Req r) {
        JSONObject o = s.first("svcorders", "ordno", r.p("ordno"));
        return o != null && o.optString("userid").equals(r.p("userid")) ? o : null;
    }

    static String discname(Store s, double disc) {
        for (String tb : new String[]{"keeppackages", "fastfix"})
            for (JSONObject p : s.t(tb))
                for (String pre : new String[]{"base", "up", "gold", ""})
                    if (disc < 1 && p.has(pre + "discount") && Math.abs(p.optDouble(pre + "discount") - disc) < 0.005)
                        return p.optString(pre + "discname");
        return "";
    }

    static double d(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Page num (from 1) of size (20 when not given). */
    static <T> List<T> page(List<T> l, String num, String size) {
        int n = d(size) > 0 ? (int) d(size) : 20, p = Math.max(1, (int) d(num));
        return l.subList(Math.min(l.size(), (p - 1) * n), Math.min(l.size(), p * n));
    }

    static String pages(int total, String size) {
        int n = d(size) > 0 ? (int) d(size) : 20;
        return String.valueOf((total + n - 1) / n);
    }
}

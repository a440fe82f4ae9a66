package com.mibetix.car.server;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/*
 * Backend stand-in for http://203.0.113.10 (the app reaches it through the JVM http proxy setting).
 *   BackendServer s = BackendServer.start();   // 127.0.0.1 on a free port; sets http.proxyHost/http.proxyPort
 *   s.store                                    // the data (Store), e.g. s.store.t("users")
 *   s.stop();
 * Routes by path only: each group class has `static void register(Map<String, Route> routes, Store store)` and puts
 * routes.put("/api/...", r -> ...) where r is a Req (r.p("name") never null, r.all("name"), r.file/r.fileName of a
 * multipart body); the result (JSONObject, JSONArray, Collection or String) is answered as UTF-8 JSON with 200.
 * Store: tables from seed.json (s.t("cars"), s.where/first/byId, s.add(table, obj) gives an id, s.nextId(kind)),
 * s.uploads (path -> bytes); helpers obj/with/pick/put/arr/now. Tests may edit data directly, e.g. a buy-car
 * inquiry ends at store.byId("carorders", id) "end" (ms).
 * Static: /img/... (a solid placeholder PNG), /upload/... (stored uploads), /html/insurance/ (a small page; POST keeps the form).
 */
public class BackendServer {
    /** Colours of the placeholder art: neighbours (1.png, 2.png...) get neighbouring colours, so they differ. */
    static final int[] COLORS = {0x5C6BC0, 0x26A69A, 0xFFA726, 0xEC407A, 0x8D6E63, 0x42A5F5, 0x9CCC65, 0xAB47BC};
    static final String INSURANCE = "<html><head><meta charset=\"utf-8\"><title>车险询价</title></head><body>"
            + "<h3>车险询价</h3><form method=\"post\" action=\"/html/insurance/\">姓名<input name=\"name\"/>"
            + "电话<input name=\"tele\"/>车牌<input name=\"carnum\"/><input type=\"submit\" value=\"提交\"/></form></body></html>";

    public final Store store = new Store();
    public final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private BackendServer() throws Exception {
        AccountRoutes.register(routes, store);
        BuyCarRoutes.register(routes, store);
        KeepRoutes.register(routes, store);
        MallRoutes.register(routes, store);
        OldCarRoutes.register(routes, store);
        ReviewRoutes.register(routes, store);
        FundRoutes.register(routes, store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getRawPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            Route route = routes.get(path);
            if (path.startsWith("/img/")) {
                out = placeholder(path);
                type = "image/png";
            } else if (path.startsWith("/upload/") && store.uploads.containsKey(path)) {
                out = store.uploads.get(path);
                type = "image/jpeg";
            } else if (path.startsWith("/html/insurance")) {
                if ("POST".equals(r.method))
                    store.add("insurance", Store.obj("uid", r.p("uid"), "name", r.p("name"), "tele", r.p("tele"), "carnum", r.p("carnum")));
                out = INSURANCE.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (route != null) {
                Object res = route.handle(r);
                if (res instanceof java.util.Collection) res = Store.arr((java.util.Collection<?>) res);
                out = String.valueOf(res).getBytes(StandardCharsets.UTF_8);
            } else {
                System.err.println("BackendServer: no route " + ex.getRequestMethod() + " " + ex.getRequestURI());
                code = 404;
                out = new byte[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A solid image for art the stand-in has none of: ads are wide banners, brand logos square, the rest 4:3. */
    static byte[] placeholder(String path) throws java.io.IOException {
        int w = path.startsWith("/img/ad/") ? 320 : 120, h = path.startsWith("/img/ad/") ? 160 : path.startsWith("/img/brand/") ? 120 : 90;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, COLORS[path.chars().sum() % COLORS.length]);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start();
        System.out.println(s.port());
        Thread.currentThread().join();
    }
}

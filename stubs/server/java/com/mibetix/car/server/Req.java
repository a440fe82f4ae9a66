package com.mibetix.car.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in: a request: query and body parameters merged (lenient), plus the first file part of a multipart body. */
public class Req {
    public final String method, path;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public byte[] file;
    public String fileName = "";

    Req(String method, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        // the query arrives byte per char (raw UTF-8 or %XX); '+' stays literal in queries
        if (rawQuery != null) parse(rawQuery.getBytes(StandardCharsets.ISO_8859_1), false);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        else if (body.length > 0) parse(body, true);
    }

    /** The value of a parameter, "" if absent. */
    public String p(String name) {
        List<String> l = params.get(name);
        return l == null || l.isEmpty() ? "" : l.get(0);
    }

    /** All values of a repeated parameter. */
    public List<String> all(String name) {
        List<String> l = params.get(name);
        return l == null ? Collections.<String>emptyList() : l;
    }

    private void parse(byte[] b, boolean form) {
        int start = 0;
        for (int i = 0; i <= b.length; i++) {
            if (i < b.length && b[i] != '&') continue;
            if (i > start) {
                int eq = start;
                while (eq < i && b[eq] != '=') eq++;
                add(decode(b, start, eq, form), eq < i ? decode(b, eq + 1, i, form) : "");
            }
            start = i + 1;
        }
    }

    private void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private static String decode(byte[] b, int from, int to, boolean plus) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = from; i < to; i++) {
            int h, l;
            if (b[i] == '%' && i + 2 < to && (h = Character.digit(b[i + 1], 16)) >= 0
                    && (l = Character.digit(b[i + 2], 16)) >= 0) {
                out.write(h * 16 + l);
                i += 2;
            } else out.write(plus && b[i] == '+' ? ' ' : b[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void multipart(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), data = part.substring(he + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), fn = attr(head, "filename");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (fn != null) {
                if (file == null) { file = bytes; fileName = new String(fn.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8); }
            } else if (name != null) add(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}

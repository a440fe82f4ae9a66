package com.mibetix.car.server;

/** One endpoint: returns a JSONObject, JSONArray or String, written as UTF-8 JSON with 200. */
public interface Route {
    Object handle(Req r) throws Exception;
}

package com.mibetix.car.server;

/** Backend stand-in: one endpoint: returns a JSONObject, JSONArray or String, written as UTF-8 JSON with 200. */
public interface Route {
    Object handle(Req r) throws Exception;
}

/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * The JSON shapes the app's models share: {"status":{"code":1000,"desc":..}} and
 * {"responseObject":..,"status":..}. Field names are the models' Gson names.
 */
package com.elvavel.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Json {

    public static final Gson GSON = new GsonBuilder().create();

    /** The status code the app takes for success. */
    public static final int OK = 1000;
    /** A request the backend turned down; the app shows status.desc. */
    public static final int FAILED = 1001;
    /** A link (reset code) that has expired or was used. */
    public static final int LINK_EXPIRED = 2008;

    private Json() {
    }

    public static JsonObject status(int code, String desc) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("desc", desc);
        return status;
    }

    /** {"responseObject": value, "status": {1000, "Success"}} */
    public static JsonObject ok(Object responseObject) {
        JsonObject reply = new JsonObject();
        if (responseObject != null) {
            reply.add("responseObject", tree(responseObject));
        }
        reply.add("status", status(OK, "Success"));
        return reply;
    }

    /** {"status": {code, desc}} */
    public static JsonObject failed(int code, String desc) {
        JsonObject reply = new JsonObject();
        reply.add("status", status(code, desc));
        return reply;
    }

    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** An object from name/value pairs: obj("id", 1, "name", "x"). Null values are left out. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.add((String) pairs[i], tree(pairs[i + 1]));
            }
        }
        return o;
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static Long lng(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }
}

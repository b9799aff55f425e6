/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * What a handler answers: a status, headers and a body.
 */
package com.elvavel.standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    /** 200 with the object as JSON (a JsonElement, a Map or a plain object). */
    public static Reply json(Object body) {
        return json(200, body);
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8",
                Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply redirect(String location) {
        return new Reply(302, "text/plain; charset=utf-8", new byte[0]).header("Location", location);
    }

    public static Reply empty(int status) {
        return new Reply(status, "text/plain; charset=utf-8", new byte[0]);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}

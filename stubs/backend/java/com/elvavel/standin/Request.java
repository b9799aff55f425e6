/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * One request as a handler sees it: path parameters, query, headers, body, and the signed-in
 * session from the "accesstoken" header the app sends.
 */
package com.elvavel.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, List<String>> query;
    private final Headers headers;
    private final byte[] body;
    private final Store store;
    private final String baseUrl;

    Request(String method, String path, String rawQuery, Map<String, String> params, Headers headers,
            byte[] body, Store store, String baseUrl) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.query = parsePairs(rawQuery);
        this.headers = headers;
        this.body = body;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public Store store() {
        return store;
    }

    /** The server's base URL, ending with a slash (the app's setting). */
    public String baseUrl() {
        return baseUrl;
    }

    // ---- path parameters ----

    public String param(String name) {
        return params.get(name);
    }

    /** A numeric path parameter; a bad value answers 400. */
    public long paramLong(String name) {
        Long value = toLong(name, params.get(name));
        if (value == null) {
            throw HttpError.status(400, "Missing path parameter " + name);
        }
        return value;
    }

    // ---- query ----

    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> queryAll(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    public Long queryLong(String name) {
        return toLong(name, query(name));
    }

    public Integer queryInt(String name) {
        Long value = queryLong(name);
        return value == null ? null : value.intValue();
    }

    // ---- headers and body ----

    public String header(String name) {
        return headers.getFirst(name);
    }

    public byte[] bodyBytes() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON; an empty body is JSON null, bad JSON answers 400. */
    public JsonElement json() {
        try {
            return JsonParser.parseString(bodyText());
        } catch (JsonSyntaxException e) {
            throw HttpError.status(400, "The body is not JSON: " + e.getMessage());
        }
    }

    /** The body as a JSON object; anything else answers 400. */
    public JsonObject jsonObject() {
        JsonElement parsed = json();
        if (!parsed.isJsonObject()) {
            throw HttpError.status(400, "The body must be a JSON object");
        }
        return parsed.getAsJsonObject();
    }

    public <T> T body(Class<T> type) {
        return Json.GSON.fromJson(json(), type);
    }

    /** An application/x-www-form-urlencoded body. */
    public Map<String, String> form() {
        Map<String, String> form = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> field : parsePairs(bodyText()).entrySet()) {
            form.put(field.getKey(), field.getValue().get(0));
        }
        return form;
    }

    // ---- who is asking ----

    /**
     * The session of the "accesstoken" header. A missing, unknown or expired token answers 401
     * (the app's TokenAuthenticator then refreshes); the 401 carries the token back in its
     * "accesstoken" header.
     */
    public Store.Session session() {
        String token = header("accesstoken");
        Store.Session session = store.sessionByAccessToken(token);
        String problem = token == null ? "Full authentication is required"
                : session == null ? "Invalid access token"
                : store.isExpired(session) ? "Access token expired" : null;
        if (problem != null) {
            Reply reply = Reply.json(401, Json.obj("error", "invalid_token", "error_description", problem));
            if (token != null) {
                reply.header("accesstoken", token);
            }
            throw new HttpError(reply);
        }
        return session;
    }

    /** The signed-in user. */
    public Store.User user() {
        return store.user(session().userId);
    }

    /** Answers 403 unless the signed-in user belongs to this customer. */
    public Store.Customer requireCustomer(long customerId) {
        Store.User user = user();
        if (user.customerId != customerId) {
            throw HttpError.status(403, "This account does not belong to customer " + customerId);
        }
        return store.customer(customerId);
    }

    private static Long toLong(String name, String value) {
        if (value == null || value.isEmpty() || value.equals("null")) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw HttpError.status(400, name + " is not a number: " + value);
        }
    }

    static Map<String, List<String>> parsePairs(String raw) {
        Map<String, List<String>> pairs = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return pairs;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            pairs.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return pairs;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}

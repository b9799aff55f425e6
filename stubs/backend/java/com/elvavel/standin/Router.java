/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * A tiny router: method + path pattern with {params}, under the app's API prefix ("api/mobile/",
 * BaseUrlProvider.apiUrl()) or the root (rootUrl()). Where two patterns match, the one with more
 * fixed segments wins. Empty segments ("a//b") are ignored, as in some of the app's paths.
 */
package com.elvavel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Router implements HttpHandler {

    /** Where the app's Retrofit interfaces start: base URL + "api/mobile/". */
    public static final String API = "api/mobile/";

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final int fixed;
        final Handler handler;
        final String owner;

        Route(String method, String pattern, Handler handler, String owner) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(pattern);
            int count = 0;
            for (String segment : segments) {
                if (!isParam(segment)) {
                    count++;
                }
            }
            this.fixed = count;
            this.handler = handler;
            this.owner = owner;
        }

        String shape() {
            StringBuilder shape = new StringBuilder(method);
            for (String segment : segments) {
                shape.append('/').append(isParam(segment) ? "{}" : segment);
            }
            return shape.toString();
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (isParam(segments[i])) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Route> shapes = new HashMap<>();
    private final Store store;
    private final String baseUrl;
    private String owner = "?";

    Router(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    public Store store() {
        return store;
    }

    /** A route under "api/mobile/": the path as the app's Retrofit annotation writes it. */
    public Router api(String method, String pattern, Handler handler) {
        return add(method, API + pattern, handler);
    }

    /** A route from the root of the base URL. */
    public Router root(String method, String pattern, Handler handler) {
        return add(method, pattern, handler);
    }

    void owner(String owner) {
        this.owner = owner;
    }

    private Router add(String method, String pattern, Handler handler) {
        Route route = new Route(method.toUpperCase(), pattern, handler, owner);
        Route taken = shapes.put(route.shape(), route);
        if (taken != null) {
            throw new IllegalStateException(route.method + " " + pattern + " is registered by both "
                    + taken.owner + " and " + owner);
        }
        routes.add(route);
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply = dispatch(exchange.getRequestMethod().toUpperCase(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange);
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(String method, String rawPath, String rawQuery, HttpExchange exchange) throws IOException {
        String[] path = split(rawPath);
        for (int i = 0; i < path.length; i++) {
            path[i] = Request.decode(path[i].replace("+", "%2B"));
        }
        Route best = null;
        Map<String, String> params = null;
        boolean otherMethod = false;
        for (Route route : routes) {
            Map<String, String> found = route.match(path);
            if (found == null) {
                continue;
            }
            if (!route.method.equals(method)) {
                otherMethod = true;
            } else if (best == null || route.fixed > best.fixed) {
                best = route;
                params = found;
            }
        }
        if (best == null) {
            int status = otherMethod ? 405 : 404;
            System.err.println("[backend] " + status + " no route for " + method + " " + rawPath);
            return Reply.json(status, Json.failed(status, "No route for " + method + " " + rawPath));
        }
        Request request = new Request(method, rawPath, rawQuery, params, exchange.getRequestHeaders(),
                read(exchange.getRequestBody()), store, baseUrl);
        try {
            synchronized (store) {
                return best.handler.handle(request);
            }
        } catch (HttpError e) {
            return e.reply;
        } catch (Exception e) {
            System.err.println("[backend] 500 on " + method + " " + rawPath);
            e.printStackTrace();
            return Reply.json(500, Json.failed(500, String.valueOf(e)));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean isParam(String segment) {
        return segment.startsWith("{") && segment.endsWith("}");
    }

    private static String[] split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }
}

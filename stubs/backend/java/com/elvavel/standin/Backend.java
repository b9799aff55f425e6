/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * One server on 127.0.0.1 with an in-memory store seeded from seed.json. Backend.start() binds the
 * address of the app's setting (the first URL of the string array "api_endpoints", which is
 * BASE_URL); start(url) takes another one. Every class of this package whose name ends in "Routes"
 * registers its part's routes (SessionRoutes, ...), so each part adds its own file.
 *
 * The app's OkHttp client allows TLS only (HttpClient2: MODERN_TLS, no CLEARTEXT), so BASE_URL is
 * https: the server then uses the certificate of standin-tls.p12 (127.0.0.1, localhost) and makes
 * this JVM trust it (javax.net.ssl.trustStore = the JDK's CAs plus that certificate). An http URL
 * gives a plain server, for curl.
 *
 * -Dstandin.homepage=v2 starts the seeded customers on home page v2 with the mobile bottom
 * navigation and Team Hum (the seed has them on the legacy home).
 */
package com.elvavel.standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class Backend {

    /** The base URL the app's setting "api_endpoints" names. */
    public static final String BASE_URL = "https://127.0.0.1:8089/";

    private static Backend running;

    private final HttpServer server;
    private final ExecutorService threads;
    private final Store store;
    private final String baseUrl;

    private Backend(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        if (!"127.0.0.1".equals(uri.getHost()) && !"localhost".equals(uri.getHost())) {
            throw new IllegalArgumentException("the stand-in backend runs on 127.0.0.1 only: " + baseUrl);
        }
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.store = Store.load("seed.json");
        if ("v2".equals(System.getProperty("standin.homepage"))) {
            for (Store.Customer customer : store.customers()) {
                customer.entitlementMap.put("HOMEPAGE_VERSION", "v2");
                customer.entitlement.put("ENABLE_MOBILE_BOTTOM_NAV", true);
                customer.entitlement.put("ENABLE_TEAM_HUM", true);
            }
        }
        Router router = new Router(store, this.baseUrl);
        for (Routes routes : discoverRoutes()) {
            router.owner(routes.getClass().getSimpleName());
            routes.register(router);
        }
        boolean tls = "https".equals(uri.getScheme());
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", uri.getPort() >= 0 ? uri.getPort() : tls ? 443 : 80);
        if (tls) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
            Tls.trustInThisJvm();
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", router);
        threads = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "standin-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(threads);
        server.start();
        if (tls) {
            warmUp();
        }
    }

    /**
     * One request to itself before any test runs: the JDK's TLS classes (SSLSessionImpl and what it
     * loads) are then set up while only the JDK's providers are installed. Set up later, under a
     * Robolectric sandbox that has put Conscrypt first, they fail, and no handshake works again.
     */
    private void warmUp() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "standin-warm-up").openConnection();
        try {
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** Starts the server on BASE_URL with a freshly seeded store (stopping a running one first). */
    public static Backend start() {
        return start(System.getProperty("standin.url", BASE_URL));
    }

    public static synchronized Backend start(String baseUrl) {
        stop();
        try {
            running = new Backend(baseUrl);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in backend on " + baseUrl, e);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.threads.shutdownNow();
            running = null;
        }
    }

    /** The store of the running server. */
    public static synchronized Store store() {
        if (running == null) {
            throw new IllegalStateException("the stand-in backend is not running");
        }
        return running.store;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store data() {
        return store;
    }

    /** Every non-abstract class of this package named *Routes that implements Routes, by name. */
    private static List<Routes> discoverRoutes() {
        String pkg = Backend.class.getName().substring(0, Backend.class.getName().lastIndexOf('.'));
        String dir = pkg.replace('.', '/') + "/";
        URL self = Backend.class.getClassLoader().getResource(dir + "Backend.class");
        List<String> names = new ArrayList<>();
        try {
            if ("jar".equals(self.getProtocol())) {
                JarFile jar = ((JarURLConnection) self.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String entry = e.nextElement().getName();
                    if (entry.startsWith(dir) && entry.indexOf('/', dir.length()) < 0) {
                        names.add(entry.substring(dir.length()));
                    }
                }
            } else {
                String[] files = new File(self.toURI()).getParentFile().list();
                Collections.addAll(names, files == null ? new String[0] : files);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot list the route files beside " + self, e);
        }
        Collections.sort(names);
        List<Routes> found = new ArrayList<>();
        for (String name : names) {
            if (!name.endsWith("Routes.class") || name.indexOf('$') >= 0) {
                continue;
            }
            try {
                Class<?> type = Class.forName(pkg + "."
                        + name.substring(0, name.length() - ".class".length()), true, Backend.class.getClassLoader());
                if (Routes.class.isAssignableFrom(type) && !type.isInterface()
                        && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                    found.add((Routes) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + name, e);
            }
        }
        return found;
    }
}

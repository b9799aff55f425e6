/*
 * A stand-in for the app's socket.io servers (team chat and the HR chat-bot), written from the app's
 * calls: the socket.io 2 protocol over Engine.IO 3 long-polling, the way io.socket:socket.io-client
 * 1.x talks to a server, on the stand-in backend's own address (no served Java socket.io server
 * exists to take instead). It offers no websocket upgrade, so the client stays on polling.
 *
 * Engine.IO packets: 0 open, 1 close, 2 ping, 3 pong, 4 message, 6 noop; a polling body is
 * "length:packet" repeated. socket.io packets ride in messages: 40 connect, 41 disconnect,
 * 42[id]["event", args...] event, 43id[args...] ack.
 *
 * The router runs each request while holding the store's lock; a poll that finds nothing to send
 * waits on that lock (which lets other requests through) until a packet is queued or a few
 * seconds pass, then answers a noop.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SocketIo {

    /** What a server built on this does with its clients. */
    public interface Listener {
        /** The client is connected to the default namespace. */
        void onConnect(Client client);

        /** An event from the client; ackId is null when the client asked for no ack. */
        void onEvent(Client client, String event, JsonArray args, Integer ackId);
    }

    /** One connected socket. Its attributes are whatever the server learns about it. */
    public final class Client {
        public final String sid;
        public final Map<String, String> attributes = new LinkedHashMap<>();
        private final Deque<String> outbox = new ArrayDeque<>();
        private long lastSeen;
        private boolean open = true;

        private Client(String sid) {
            this.sid = sid;
        }

        /** Sends an event: 42["event", args...]. */
        public void emit(String event, Object... args) {
            JsonArray packet = new JsonArray();
            packet.add(event);
            for (Object arg : args) {
                packet.add(Json.tree(arg));
            }
            send("42" + Json.GSON.toJson(packet));
        }

        /** Answers the client's ack id: 43id[args...]. */
        public void ack(int ackId, Object... args) {
            JsonArray packet = new JsonArray();
            for (Object arg : args) {
                packet.add(Json.tree(arg));
            }
            send("43" + ackId + Json.GSON.toJson(packet));
        }

        public boolean isOpen() {
            return open;
        }

        private void send(String enginePacket) {
            if (open) {
                outbox.add(enginePacket);
                lock.notifyAll();
            }
        }
    }

    private static final long PING_INTERVAL = 25_000;
    private static final long PING_TIMEOUT = 60_000;
    /** How long a poll waits for a packet; below OkHttp's default 10 s read timeout. */
    private static final long POLL_WAIT = 5_000;

    private final Object lock;
    private final Listener listener;
    private final Map<String, Client> clients = new LinkedHashMap<>();

    /** lock: the object the router holds while it runs a request (the store). */
    public SocketIo(Object lock, Listener listener) {
        this.lock = lock;
        this.listener = listener;
    }

    /** Registers GET and POST of the socket.io path (as the client writes it, from the root). */
    public void register(Router router, String path) {
        router.root("GET", path, this::poll);
        router.root("POST", path, this::post);
    }

    /** The open clients, for the server built on this. */
    public List<Client> clients() {
        dropStale();
        return new ArrayList<>(clients.values());
    }

    private Reply poll(Request request) throws InterruptedException {
        if (!"polling".equals(request.query("transport"))) {
            return badRequest(3, "Bad request");
        }
        String sid = request.query("sid");
        if (sid == null) {
            return handshake();
        }
        Client client = clients.get(sid);
        if (client == null || !client.open) {
            return badRequest(1, "Session ID unknown");
        }
        client.lastSeen = System.currentTimeMillis();
        long until = System.currentTimeMillis() + POLL_WAIT;
        while (client.outbox.isEmpty() && client.open) {
            long left = until - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            lock.wait(left);
        }
        client.lastSeen = System.currentTimeMillis();
        if (client.outbox.isEmpty()) {
            return text(client.open ? encode("6") : encode("1"));
        }
        StringBuilder body = new StringBuilder();
        while (!client.outbox.isEmpty()) {
            body.append(encode(client.outbox.poll()));
        }
        return text(body.toString());
    }

    private Reply handshake() {
        dropStale();
        Client client = new Client(UUID.randomUUID().toString().replace("-", ""));
        client.lastSeen = System.currentTimeMillis();
        clients.put(client.sid, client);
        String open = "0" + Json.GSON.toJson(Json.obj("sid", client.sid, "upgrades", new JsonArray(),
                "pingInterval", PING_INTERVAL, "pingTimeout", PING_TIMEOUT));
        String body = encode(open) + encode("40");
        listener.onConnect(client);
        StringBuilder queued = new StringBuilder(body);
        while (!client.outbox.isEmpty()) {
            queued.append(encode(client.outbox.poll()));
        }
        return text(queued.toString());
    }

    private Reply post(Request request) {
        Client client = clients.get(request.query("sid"));
        if (client == null || !client.open) {
            return badRequest(1, "Session ID unknown");
        }
        client.lastSeen = System.currentTimeMillis();
        for (String packet : decode(request.bodyText())) {
            onPacket(client, packet);
        }
        return text("ok");
    }

    private void onPacket(Client client, String packet) {
        if (packet.isEmpty()) {
            return;
        }
        switch (packet.charAt(0)) {
            case '1':
                close(client);
                break;
            case '2':
                client.outbox.add("3" + packet.substring(1));
                lock.notifyAll();
                break;
            case '4':
                onMessage(client, packet.substring(1));
                break;
            default:
                break;
        }
    }

    private void onMessage(Client client, String message) {
        if (message.isEmpty()) {
            return;
        }
        char type = message.charAt(0);
        int i = 1;
        if (i < message.length() && message.charAt(i) == '/') {
            int comma = message.indexOf(',', i);
            i = comma < 0 ? message.length() : comma + 1;
        }
        if (type == '1') {
            close(client);
            return;
        }
        if (type != '2') {
            return;
        }
        int digits = i;
        while (digits < message.length() && Character.isDigit(message.charAt(digits))) {
            digits++;
        }
        Integer ackId = digits > i ? Integer.valueOf(message.substring(i, digits)) : null;
        JsonElement data = JsonParser.parseString(message.substring(digits));
        if (!data.isJsonArray() || data.getAsJsonArray().size() == 0) {
            return;
        }
        JsonArray all = data.getAsJsonArray();
        String event = all.get(0).getAsString();
        JsonArray args = new JsonArray();
        for (int a = 1; a < all.size(); a++) {
            args.add(all.get(a));
        }
        listener.onEvent(client, event, args, ackId);
    }

    private void close(Client client) {
        client.open = false;
        clients.remove(client.sid);
        lock.notifyAll();
    }

    private void dropStale() {
        long now = System.currentTimeMillis();
        for (Iterator<Client> it = clients.values().iterator(); it.hasNext(); ) {
            Client client = it.next();
            if (now - client.lastSeen > PING_INTERVAL + PING_TIMEOUT) {
                client.open = false;
                it.remove();
            }
        }
    }

    /** "length:packet", the length in UTF-16 units as the client counts them. */
    private static String encode(String packet) {
        return packet.length() + ":" + packet;
    }

    static List<String> decode(String payload) {
        List<String> packets = new ArrayList<>();
        int i = 0;
        while (i < payload.length()) {
            int colon = payload.indexOf(':', i);
            if (colon < 0) {
                break;
            }
            int length = Integer.parseInt(payload.substring(i, colon));
            packets.add(payload.substring(colon + 1, colon + 1 + length));
            i = colon + 1 + length;
        }
        return packets;
    }

    private static Reply text(String body) {
        return new Reply(200, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8))
                .header("Access-Control-Allow-Credentials", "true");
    }

    private static Reply badRequest(int code, String message) {
        return Reply.json(400, Json.obj("code", code, "message", message));
    }
}

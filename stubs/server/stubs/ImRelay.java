package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Stand-in for the IM server's socket side, which can't be had: a TCP relay on 127.0.0.1 speaking
 * the JSON-lines protocol of the IM SDK stand-in (stubs/java net.x52im.mobileimsdk ClientCoreSDK).
 * Login is checked against the token that the IM users got at their rest_post login (ImRoutes);
 * a second login of a user from another connection kicks the first one out (kickout code 1; a
 * repeated login on its own connection is none); friends get online (typeu 1) and offline
 * (typeu 2) notices from "0"; data packets are routed by user id, acked to the sender when QoS,
 * and kept for users who are offline (chat messages for the offline-message
 * query, the rest pushed at the next login). Packets addressed to "0" go to the handler that is
 * registered for their typeu ({@link #onServer}): friend requests (5, 8, 9) here, others by the
 * parts that need them.
 */
public class ImRelay {
    /** A logged-in connection: what a server handler gets as the sender. */
    public static class Conn {
        public final String uid;
        final Socket socket;
        final OutputStream out;

        Conn(String uid, Socket socket) throws IOException {
            this.uid = uid;
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(JsonObject line) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    private final ImRoutes im;
    private final Map<String, Conn> online = new ConcurrentHashMap<>();
    private final Map<Integer, BiConsumer<Conn, JsonObject>> handlers = new ConcurrentHashMap<>();
    private ServerSocket listener;
    /** Every packet the relay took, "from>to typeu data", in order: what a test can check. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Acks go back after a network round trip's time, as from a remote server: the app records a sent
     * message on its UI thread once the send has returned, and matches the ack to that record.
     */
    static final long ACK_LATENCY_MS = 150;
    private static final java.util.concurrent.ScheduledExecutorService ACKS = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-relay-acks");
        t.setDaemon(true);
        return t;
    });

    /** Users whose data packets the relay drops unacked (lost on the way), while listed: set only by a test's own call. */
    public final java.util.Set<String> dropping = ConcurrentHashMap.newKeySet();

    public ImRelay(ImRoutes im) {
        this.im = im;
        im.relay = this;
        onServer(5, (c, p) -> {
            JsonObject req = JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject();
            String to = req.get("friendUserUid").getAsString();
            if (!im.users.containsKey(to) || im.rosters.get(c.uid).containsKey(to)) {
                send("0", c.uid, 6, "No such user, or already your friend: " + to);
                return;
            }
            String[] r = {req.has("desc") ? req.get("desc").getAsString() : "", String.valueOf(System.currentTimeMillis())};
            im.requests.computeIfAbsent(to, k -> new ConcurrentHashMap<>()).put(c.uid, r);
            if (isOnline(to)) send("0", to, 7, im.request(c.uid, r).toString());
        });
        onServer(9, (c, p) -> {
            String src = answered(c, p);
            if (src == null) return;
            im.befriend(c.uid, src);
            send("0", c.uid, 10, im.entity(src, c.uid).toString());
            send("0", src, 10, im.entity(c.uid, src).toString());
        });
        onServer(8, (c, p) -> {
            String src = answered(c, p);
            if (src != null) send("0", src, 12, im.entity(c.uid, src).toString());
        });
        ImChatRoutes.relay(this, im);
    }

    /** The requester of a friend request that the sender answers, after dropping the request. */
    private String answered(Conn c, JsonObject p) {
        String src = JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject().get("srcUserUid").getAsString();
        Map<String, String[]> mine = im.requests.get(c.uid);
        return mine != null && mine.remove(src) != null ? src : null;
    }

    /** Adds or replaces what the server does with a packet of this typeu sent to "0". */
    public void onServer(int typeu, BiConsumer<Conn, JsonObject> handler) {
        handlers.put(typeu, handler);
    }

    public boolean isOnline(String uid) {
        return online.containsKey(uid);
    }

    public ImRelay start(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Thread r = new Thread(() -> serve(s), "im-relay-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-relay");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws IOException {
        listener.close();
        for (Conn c : online.values()) c.socket.close();
    }

    /** Sends a packet to a user, or keeps it until they log in; QoS so that clients ack it. */
    public void send(String from, String to, int typeu, String data) {
        deliver(packet(from, to, typeu, true, data));
    }

    /** A data packet line as the IM SDK stand-in reads it. */
    public static JsonObject packet(String from, String to, int typeu, boolean qos, String data) {
        JsonObject p = new JsonObject();
        p.addProperty("t", "data");
        p.addProperty("fp", java.util.UUID.randomUUID().toString());
        p.addProperty("from", from);
        p.addProperty("to", to);
        p.addProperty("typeu", typeu);
        p.addProperty("qos", qos);
        p.addProperty("data", data);
        return p;
    }

    public void deliver(JsonObject p) {
        String to = p.get("to").getAsString();
        received.add(p.get("from").getAsString() + ">" + to + " " + p.get("typeu").getAsInt() + " " + p.get("data").getAsString());
        Conn c = online.get(to);
        if (c != null) c.send(p);
        else if (im.users.containsKey(to)) {
            p.addProperty("time", System.currentTimeMillis());
            im.offline.computeIfAbsent(to, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(p);
        }
    }

    private void serve(Socket s) {
        Conn me = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank()) continue;
                JsonObject p = JsonParser.parseString(line).getAsJsonObject();
                String t = p.get("t").getAsString();
                if (t.equals("login")) {
                    me = login(s, p);
                    if (me == null) break;
                } else if (me == null) {
                    break;
                } else if (t.equals("logout")) {
                    break;
                } else if (t.equals("data") && !dropping.contains(me.uid)) {
                    p.addProperty("from", me.uid);
                    if (p.get("qos").getAsBoolean()) {
                        JsonObject ack = new JsonObject();
                        ack.addProperty("t", "ack");
                        ack.add("fp", p.get("fp"));
                        Conn sender = me;
                        ACKS.schedule(() -> sender.send(ack), ACK_LATENCY_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
                    }
                    String to = p.get("to").getAsString();
                    if (to.equals("0")) {
                        received.add(me.uid + ">0 " + p.get("typeu").getAsInt() + " " + p.get("data").getAsString());
                        BiConsumer<Conn, JsonObject> h = handlers.get(p.get("typeu").getAsInt());
                        if (h != null) h.accept(me, p);
                    } else deliver(p);
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
        if (me != null && online.remove(me.uid, me)) notice(me.uid, 2);
    }

    private Conn login(Socket s, JsonObject p) throws IOException {
        String uid = p.get("uid").getAsString(), token = p.get("token").getAsString();
        ImRoutes.ImUser u = im.users.get(uid);
        JsonObject resp = new JsonObject();
        resp.addProperty("t", "login_resp");
        boolean ok = u != null && u.token != null && u.token.equals(token);
        resp.addProperty("code", ok ? 0 : 1025);
        Conn held = online.get(uid);
        Conn me = held != null && held.socket == s ? held : new Conn(uid, s);
        me.send(resp);
        received.add(uid + " login " + (ok ? "ok" : "refused"));
        if (!ok) return null;
        Conn old = online.put(uid, me);
        if (old == me) {
            // a repeated login on this user's own connection: no kick-out, no new online notice
        } else if (old != null) {
            JsonObject kick = new JsonObject();
            kick.addProperty("t", "kickout");
            kick.addProperty("code", 1);
            kick.addProperty("reason", "logged in elsewhere");
            old.send(kick);
            old.socket.close();
        } else notice(uid, 1);
        List<JsonObject> kept = im.offline.getOrDefault(uid, new ArrayList<>());
        synchronized (kept) {
            for (JsonObject k : kept) if (k.get("typeu").getAsInt() != 3) me.send(k);
            kept.removeIf(k -> k.get("typeu").getAsInt() != 3);
        }
        return me;
    }

    /** Tells the user's online friends that the user came online (1) or went offline (2). */
    private void notice(String uid, int typeu) {
        for (String f : im.rosters.get(uid).keySet()) {
            Conn c = online.get(f);
            if (c != null) c.send(packet("0", f, typeu, false, uid));
        }
    }
}

package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second IM user outside the app (one Robolectric app per JVM): a plain client that signs in as
 * the app does (rest_post login for a token, then the relay's JSON-lines login) and then sends
 * and receives packets, so that a test can play the other side of a chat or friend request.
 */
public class ImPeer implements AutoCloseable {
    public final String uid;
    private final Socket socket;
    private final OutputStream out;
    private final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();

    private ImPeer(String uid, Socket socket) throws IOException {
        this.uid = uid;
        this.socket = socket;
        this.out = socket.getOutputStream();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) inbox.add(JsonParser.parseString(line).getAsJsonObject());
            } catch (IOException ignored) {
            }
        }, "im-peer-" + uid);
        reader.setDaemon(true);
        reader.start();
    }

    /** Logs in over rest_post and the relay; fails unless the relay answers code 0. */
    public static ImPeer login(StandInServer server, String uidOrMail, String psw) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("loginName", uidOrMail);
        data.addProperty("loginPsw", psw);
        JsonObject user = JsonParser.parseString(restPost(server, 1008, 3, data)).getAsJsonObject().get("authed_info").getAsJsonObject();
        ImPeer peer = new ImPeer(user.get("user_uid").getAsString(), new Socket("127.0.0.1", Integer.getInteger("server.port.im", 9903)));
        JsonObject login = new JsonObject();
        login.addProperty("t", "login");
        login.addProperty("uid", peer.uid);
        login.addProperty("token", user.get("token").getAsString());
        peer.write(login);
        JsonObject resp = peer.next("login_resp", -1, 5000);
        if (resp == null || resp.get("code").getAsInt() != 0) throw new IllegalStateException("IM login refused: " + resp);
        return peer;
    }

    /** One rest_post call as the app makes it; returns returnValue as text. */
    public static String restPost(StandInServer server, int processorId, int actionId, JsonObject newData) throws IOException {
        JsonObject dfc = new JsonObject();
        dfc.addProperty("processorId", processorId);
        dfc.addProperty("jobDispatchId", 1);
        dfc.addProperty("actionId", actionId);
        dfc.add("newData", newData);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + ImRoutes.ROOT + "rest_post").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(dfc.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        return answer.get("returnValue").isJsonPrimitive() ? answer.get("returnValue").getAsString() : answer.get("returnValue").toString();
    }

    /** Sends a data packet (QoS) to a user id, or to "0" for the server. */
    public void send(String to, int typeu, String data) throws IOException {
        write(ImRelay.packet(uid, to, typeu, true, data));
    }

    /** The next packet of this kind ("data", "kickout"...) and typeu (-1: any), else null. */
    public JsonObject next(String t, int typeu, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + AppDriver.patience(millis);
        for (JsonObject p; (p = inbox.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            if (p.get("t").getAsString().equals(t) && (typeu < 0 || p.get("typeu").getAsInt() == typeu)) return p;
        }
        return null;
    }

    private synchronized void write(JsonObject line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}

/*
 * Keeps IM users, rosters, friend requests, uploaded files and offline messages in in-memory maps
 * and a temporary directory, and answers HTTP calls over them. A rest_post body is keyed as
 * "processorId-actionId" to a handler registered with action. The handler's result becomes
 * returnValue with success true, while Refused or a NullPointerException gives success false.
 * Uploads are parsed as multipart and filed by uploader name through store, and downloads map
 * their action parameter back to that folder.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the IM server's HTTP side, which can't be had: the rest_post endpoint (a
 * DataFromClient {processorId, jobDispatchId, actionId, newData} in, {success, returnValue} out)
 * and the uploader/downloader servlets, over the IM users, rosters, friend requests, profile
 * files and offline messages that it stores (files on disk). The IM relay (ImRelay) shares this
 * store. Other parts add their actions with {@link #action(int, int, Function)}.
 */
public class ImRoutes {
    public static final String ROOT = "rainbowchat_pro/";

    /** An IM user as the app's RosterElementEntity reads it (password kept apart). */
    public static class ImUser {
        public String user_uid, user_mail, nickname, user_sex = "1", whatsUp = "", userDesc = "";
        public String userAvatarFileName = "", register_time, latest_login_time, maxFriend = "200", userType = "0";
        public String token;
        transient String psw;
    }

    /** A friend's side data on a roster entry. */
    public static class Friend {
        public String friendRemark, friendMobileNum, friendMoreDesc, friendPicFileName;
    }

    /** A photo (res_type 0) or profile voice clip (1) that a user uploaded. */
    public static class Res {
        public String id, uid, fileName;
        public int type;
        public long size;
        public int downloads;
    }

    private final StandInServer server;
    private final Gson gson = new Gson();
    private final Map<String, Function<JsonObject, Object>> actions = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(400100);
    public final Path files;
    public ImRelay relay;

    public final Map<String, ImUser> users = new ConcurrentHashMap<>();
    /** uid -> friend uid -> that friend's remark data (both directions stored). */
    public final Map<String, Map<String, Friend>> rosters = new ConcurrentHashMap<>();
    /** uid -> requester uid -> {desc, time} of a friend request not yet handled. */
    public final Map<String, Map<String, String[]>> requests = new ConcurrentHashMap<>();
    public final List<Res> resources = new CopyOnWriteArrayList<>();
    /** uid -> packets kept while that user was offline (relay JSON lines). */
    public final Map<String, List<JsonObject>> offline = new ConcurrentHashMap<>();
    /** uid -> group messages kept while that user was offline, as the offline query hands them out. */
    public final Map<String, List<JsonObject>> groupOffline = new ConcurrentHashMap<>();
    /** Mails the IM server would send (invites, password resets): "to|subject|body". */
    public final List<String> outbox = new CopyOnWriteArrayList<>();
    /** Users whose logout the server recorded. */
    public final List<String> logouts = new CopyOnWriteArrayList<>();
    /** Portal user id -> the IM account linked to it (made at the portal user's first login). */
    public final Map<Integer, String> links = new ConcurrentHashMap<>();
    /** Client version that update checks are answered with (0 = no update). */
    public volatile int latestVersion = 0;

    public ImRoutes(StandInServer server) {
        this.server = server;
        try {
            files = Files.createTempDirectory("im-files");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        addUser("400001", "alice@im.test", "alice123", "Alice");
        addUser("400002", "bob@im.test", "bob123", "Bob");
        server.raw("/" + ROOT + "rest_post", this::restPost);
        for (String up : new String[]{"im_server/MyVoiceUploader", "im_server/MsgVoiceUploader", ROOT + "UserAvatarUploader", ROOT + "MyPhotoUploder"})
            server.raw("/" + up, this::upload);
        for (String down : new String[]{ROOT + "BinaryDownloader", "im_server/BinaryDownloader", ROOT + "UserAvatarDownloader"})
            server.raw("/" + down, this::download);
        userActions();
        rosterActions();
    }

    public ImUser addUser(String uid, String mail, String psw, String nickname) {
        ImUser u = new ImUser();
        u.user_uid = uid;
        u.user_mail = mail;
        u.psw = psw;
        u.nickname = nickname;
        u.register_time = String.valueOf(System.currentTimeMillis());
        users.put(uid, u);
        rosters.put(uid, new ConcurrentHashMap<>());
        return u;
    }

    /**
     * The portal login's IM part (BaseLoginBean.imUserInfo): the IM account linked to the portal
     * user, with a new IM token, as roster JSON text; a portal user without one gets one linked.
     */
    public String signIn(StandInServer.User portal) {
        String uid = links.computeIfAbsent(portal.id, id -> addUser(String.valueOf(nextUid.getAndIncrement()), portal.userEmail,
                UUID.randomUUID().toString(), portal.userNickName != null ? portal.userNickName : portal.userAccount).user_uid);
        users.get(uid).token = UUID.randomUUID().toString();
        return entity(uid, null).toString();
    }

    public String password(String uid) {
        return users.get(uid).psw;
    }

    /** Makes two users friends of each other. */
    public void befriend(String a, String b) {
        rosters.get(a).putIfAbsent(b, new Friend());
        rosters.get(b).putIfAbsent(a, new Friend());
    }

    /** The user as a JSON roster entry: profile, live status, and the owner's remarks if given. */
    public JsonObject entity(String uid, String ownerUid) {
        ImUser u = users.get(uid);
        if (u == null) return null;
        JsonObject e = gson.toJsonTree(u).getAsJsonObject();
        if (ownerUid != null) e.remove("token");
        if (u.userAvatarFileName == null) e.addProperty("userAvatarFileName", ""); // no avatar: an empty name, as the app reads it
        e.addProperty("liveStatus", relay != null && relay.isOnline(uid) ? 1 : 0);
        Friend f = ownerUid == null ? null : rosters.get(ownerUid).get(uid);
        if (f != null) gson.toJsonTree(f).getAsJsonObject().entrySet().forEach(x -> e.add(x.getKey(), x.getValue()));
        return e;
    }

    public ImUser find(String uidOrMail) {
        if (uidOrMail == null) return null;
        for (ImUser u : users.values())
            if (uidOrMail.equals(u.user_uid) || uidOrMail.equalsIgnoreCase(u.user_mail)) return u;
        return null;
    }

    /** Adds or replaces the handler of one rest_post action (job dispatch id is always 1). */
    public void action(int processorId, int actionId, Function<JsonObject, Object> handler) {
        actions.put(processorId + "-" + actionId, handler);
    }

    /** A handler's way to answer success=false with a message. */
    public static class Refused extends RuntimeException {
        public Refused(String msg) {
            super(msg);
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private void userActions() {
        action(1008, 1, d -> {
            String mail = str(d, "user_mail");
            if (find(mail) != null) return "0";
            ImUser u = addUser(String.valueOf(nextUid.getAndIncrement()), mail, str(d, "user_psw"), str(d, "nickname"));
            if (str(d, "user_sex") != null) u.user_sex = str(d, "user_sex");
            return u.user_uid;
        });
        action(1008, 2, d -> {
            ImUser u = find(str(d, "uid_or_mail"));
            if (u != null) outbox.add(u.user_mail + "|password|" + u.psw);
            return "1";
        });
        action(1008, 3, d -> {
            ImUser u = find(str(d, "loginName"));
            JsonObject answer = new JsonObject();
            JsonObject update = new JsonObject();
            int client = d.has("clientVersion") ? Integer.parseInt(str(d, "clientVersion")) : 0;
            update.addProperty("needUpdate", latestVersion > client);
            update.addProperty("latestClientAPKVercionCode", latestVersion);
            answer.add("update_info", update);
            if (u != null && u.psw != null && u.psw.equals(str(d, "loginPsw"))) {
                u.token = UUID.randomUUID().toString();
                u.latest_login_time = String.valueOf(System.currentTimeMillis());
                answer.add("authed_info", entity(u.user_uid, null));
            }
            return answer;
        });
        action(1008, 4, d -> logouts.add(str(d, "uid")) ? "1" : "0");
        action(1008, 5, d -> {
            JsonObject update = new JsonObject();
            update.addProperty("needUpdate", latestVersion > Integer.parseInt(str(d, "version_code")));
            update.addProperty("latestClientAPKVercionCode", latestVersion);
            return update;
        });
        action(1009, 1, d -> {
            ImUser u = users.get(str(d, "user_uid"));
            if (!u.psw.equals(str(d, "old_psw"))) return "2";
            u.psw = str(d, "psw");
            return "1";
        });
        action(1009, 2, d -> {
            ImUser u = users.get(str(d, "user_uid"));
            u.nickname = str(d, "nickname");
            u.user_sex = str(d, "user_sex");
            return "1";
        });
        action(1009, 3, d -> (users.get(str(d, "user_uid")).whatsUp = str(d, "whats_up")) != null ? "1" : "0");
        action(1009, 4, d -> (users.get(str(d, "user_uid")).userDesc = str(d, "user_desc")) != null ? "1" : "0");
        action(1009, 5, d -> {
            List<List<String>> rows = new ArrayList<>();
            for (int type = 0; type < 2; type++)
                rows.add(List.of(String.valueOf(resourcesOf(str(d, "user_uid"), type).size()), String.valueOf(type)));
            return rows;
        });
        action(1009, 6, d -> {
            List<List<String>> rows = new ArrayList<>();
            for (Res r : resourcesOf(str(d, "user_uid"), 0)) if (rows.size() < 4) rows.add(List.of(r.fileName));
            return rows;
        });
        action(1009, 7, d -> {
            List<List<String>> rows = new ArrayList<>();
            for (Res r : resourcesOf(str(d, "user_uid"), Integer.parseInt(str(d, "res_type"))))
                rows.add(List.of(r.id, r.fileName, (r.size + 1023) / 1024 + "K", String.valueOf(r.downloads)));
            return rows;
        });
        action(1009, 8, d -> resources.removeIf(r -> r.id.equals(str(d, "resource_id"))) ? "1" : "0");
    }

    private void rosterActions() {
        action(1016, 1, d -> {
            String uid = str(d, "user_uid");
            List<JsonObject> list = new ArrayList<>();
            for (String f : rosters.get(uid).keySet()) list.add(entity(f, uid));
            return list;
        });
        action(1016, 2, d -> {
            String uid = str(d, "user_uid"), friend = str(d, "friend_user_uid");
            rosters.get(uid).remove(friend);
            if (rosters.containsKey(friend)) rosters.get(friend).remove(uid);
            return "1";
        });
        action(1016, 3, d -> {
            Friend f = rosters.get(str(d, "user_uid")).get(str(d, "friend_user_uid"));
            if (f == null) return "0";
            f.friendRemark = str(d, "remark");
            f.friendMobileNum = str(d, "mobile_num");
            f.friendMoreDesc = str(d, "more_desc");
            return "1";
        });
        action(1016, 4, d -> {
            ImUser u = d.get("by_mail").getAsBoolean() ? find(str(d, "user_mail")) : users.get(str(d, "user_uid"));
            return u == null ? null : entity(u.user_uid, null);
        });
        action(1016, 5, d -> {
            String uid = str(d, "user_uid"), sex = str(d, "search_type"), online = str(d, "search_key");
            List<JsonObject> list = new ArrayList<>();
            for (ImUser u : users.values()) {
                if (u.user_uid.equals(uid) || rosters.get(uid).containsKey(u.user_uid)) continue;
                if (!"-1".equals(sex) && !u.user_sex.equals(sex)) continue;
                if (!"-1".equals(online) && relay.isOnline(u.user_uid) != "1".equals(online)) continue;
                list.add(entity(u.user_uid, uid));
            }
            return list;
        });
        action(1016, 6, d -> outbox.add(str(d, "to_mail") + "|invite|" + str(d, "nickname") + " (" + str(d, "user_uid") + ")") ? "1" : "0");
        action(1016, 7, d -> {
            String uid = str(d, "user_uid");
            List<JsonObject> list = new ArrayList<>();
            requests.getOrDefault(uid, Map.of()).forEach((from, r) -> list.add(0, request(from, r)));
            return list;
        });
        action(1002, 1, d -> {
            List<JsonObject> list = new ArrayList<>(), kept = offline.getOrDefault(str(d, "user_uid"), new ArrayList<>());
            synchronized (kept) {
                for (JsonObject p : kept) {
                    if (p.get("typeu").getAsInt() != 3) continue;
                    JsonObject body = JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject();
                    JsonObject m = new JsonObject();
                    m.addProperty("chat_type", "0");
                    m.addProperty("msg_type", body.has("ty") ? body.get("ty").getAsInt() : 0);
                    m.addProperty("user_uid", p.get("from").getAsString());
                    m.addProperty("friend_user_uid", p.get("to").getAsString());
                    m.addProperty("nickName", users.get(p.get("from").getAsString()).nickname);
                    m.add("msg_content", body.get("m"));
                    m.add("msg_content2", p.get("fp"));
                    m.addProperty("history_time2", p.has("time") ? p.get("time").getAsString() : "0");
                    list.add(m);
                }
                kept.removeIf(p -> p.get("typeu").getAsInt() == 3);
            }
            List<JsonObject> group = groupOffline.remove(str(d, "user_uid"));
            if (group != null) list.addAll(group);
            return list;
        });
    }

    /** A friend request as the app reads it: the requester with ex1 = what they said, ex10 = time. */
    public JsonObject request(String from, String[] r) {
        JsonObject e = entity(from, null);
        e.remove("token");
        e.addProperty("ex1", r[0]);
        e.addProperty("ex10", r[1]);
        return e;
    }

    public List<Res> resourcesOf(String uid, int type) {
        List<Res> out = new ArrayList<>();
        for (Res r : resources) if (r.uid.equals(uid) && r.type == type) out.add(r);
        return out;
    }

    // ---------------------------------------------------------------- HTTP
    private void restPost(HttpExchange ex) throws IOException {
        JsonObject dfc = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String key = dfc.get("processorId").getAsInt() + "-" + dfc.get("actionId").getAsInt();
        server.received.add("POST " + ROOT + "rest_post " + key);
        JsonObject answer = new JsonObject();
        Function<JsonObject, Object> handler = actions.get(key);
        try {
            if (handler == null || server.down.contains(ROOT + "rest_post")) throw new Refused("no such action " + key);
            JsonElement data = dfc.get("newData");
            JsonObject in = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
            if (data != null && data.isJsonPrimitive()) in.add("newData", data); // a bare id or uid
            Object value = handler.apply(in);
            answer.addProperty("success", true);
            answer.add("returnValue", value instanceof String ? new com.google.gson.JsonPrimitive((String) value) : gson.toJsonTree(value));
        } catch (Refused | NullPointerException e) {
            answer.addProperty("success", false);
            answer.addProperty("returnValue", String.valueOf(e.getMessage()));
        }
        reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** multipart/form-data: text fields and the part named "file", stored under files/KIND/. */
    private void upload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        server.received.add("POST " + path.substring(1));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = multipart(body, "--" + type.substring(type.indexOf("boundary=") + 9));
        String uid = new String(parts.getOrDefault("user_uid", new byte[0]), StandardCharsets.UTF_8);
        String name = new String(parts.getOrDefault("file_name", new byte[0]), StandardCharsets.UTF_8);
        if (!users.containsKey(uid) || !parts.containsKey("file") || name.isEmpty() || name.contains("/")) {
            reply(ex, 400, new byte[0]);
            return;
        }
        store(uid, path.substring(path.lastIndexOf('/') + 1), name, parts.get("file"));
        reply(ex, 200, "1".getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps a user's upload to one of the uploaders (kind = the uploader's name), as a photo or clip where it is one. */
    public void store(String uid, String kind, String name, byte[] data) throws IOException {
        Files.createDirectories(files.resolve(kind));
        Files.write(files.resolve(kind).resolve(name), data);
        if (kind.equals("UserAvatarUploader")) users.get(uid).userAvatarFileName = name;
        if (kind.equals("MyVoiceUploader") || kind.equals("MyPhotoUploder")) {
            Res r = new Res();
            r.id = UUID.randomUUID().toString();
            r.uid = uid;
            r.fileName = name;
            r.type = kind.equals("MyVoiceUploader") ? 1 : 0;
            r.size = data.length;
            resources.add(r);
        }
    }

    private void download(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), java.net.URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        server.received.add("GET " + ex.getRequestURI().getPath().substring(1) + " " + q.getOrDefault("action", "avatar"));
        String name = q.get("file_name"), kind;
        if (ex.getRequestURI().getPath().endsWith("UserAvatarDownloader")) {
            ImUser u = users.get(q.get("user_uid"));
            kind = "UserAvatarUploader";
            name = u == null ? null : u.userAvatarFileName;
        } else {
            kind = Map.of("photo_d", "MyPhotoUploder", "pvoice_d", "MyVoiceUploader", "voice_d", "MsgVoiceUploader")
                    .getOrDefault(String.valueOf(q.get("action")), String.valueOf(q.get("action")));
            if (name != null && name.startsWith("th_") && !Files.exists(files.resolve(kind).resolve(name))) name = name.substring(3);
        }
        Path f = name == null || name.isEmpty() || name.contains("/") ? null : files.resolve(kind).resolve(name);
        if (f == null || !Files.exists(f)) {
            reply(ex, 404, new byte[0]);
            return;
        }
        for (Res r : resources) if (r.fileName.equals(name)) r.downloads++;
        reply(ex, 200, Files.readAllBytes(f));
    }

    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] b = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, b, 0);
        while (at >= 0) {
            int start = at + b.length + 2, next = indexOf(body, b, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"") + 6;
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headEnd + 4, next - 2 - (headEnd + 4));
            parts.put(head.substring(n, head.indexOf('"', n)), content.toByteArray());
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}

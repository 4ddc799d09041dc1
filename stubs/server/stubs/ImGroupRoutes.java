package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the IM server's group side, which can't be had: the groups it stores (members with
 * their nicknames in the group, owner, name, notice), the rest_post actions of processor 1019
 * (group list with the world channel "-1", group, members, create, invite, remove, transfer,
 * rename, my nickname, notice, quit, dismiss), and the relay's group chat: a typeu 44 packet to
 * "0" goes out as typeu 45 to the other members (world channel: to everyone online, kept for no
 * one), kept for members who are offline until their offline-message query (1002-1, chat_type 2);
 * group changes reach the members as typeu 46 (invited), 47 (dismissed), 48 (removed, owner
 * transferred), 49 (someone quit), 50 (members joined or removed) and 51 (renamed).
 */
public class ImGroupRoutes {
    public static final String WORLD = "-1";

    /** A group: members map uid -> nickname in the group ("" = none set), in joining order. */
    public static class Group {
        public String g_id, g_name, g_owner_user_uid, g_owner_name, create_time, g_notice = "";
        public String g_notice_updateuid, g_notice_updatenick, g_notice_updatetime;
        public final Map<String, String> members = new LinkedHashMap<>();
    }

    private final ImRoutes im;
    private final AtomicInteger nextGid = new AtomicInteger(1);
    private final String started = now();
    public final Map<String, Group> groups = new ConcurrentHashMap<>();

    private ImGroupRoutes(StandInServer s) {
        im = s.im;
        im.addUser("400003", "carl@im.test", "carl123", "Carl");
        im.action(1019, 1, d -> {
            List<JsonObject> list = new ArrayList<>();
            list.add(entity(null, str(d, "user_uid")));
            for (Group g : groups.values()) if (g.members.containsKey(str(d, "user_uid"))) list.add(entity(g, str(d, "user_uid")));
            return list;
        });
        im.action(1019, 2, d -> {
            Group g = groups.get(str(d, "g_id"));
            return g != null || WORLD.equals(str(d, "g_id")) ? entity(g, str(d, "user_uid")) : null;
        });
        im.action(1019, 3, d -> {
            List<JsonObject> list = new ArrayList<>();
            group(d).members.forEach((uid, nick) -> {
                JsonObject m = new JsonObject();
                m.addProperty("g_id", str(d, "g_id"));
                m.addProperty("user_uid", uid);
                m.addProperty("nickname", im.users.get(uid).nickname);
                m.addProperty("nickname_ingroup", nick);
                m.addProperty("userAvatarFileName", im.users.get(uid).userAvatarFileName);
                list.add(m);
            });
            return list;
        });
        im.action(1019, 4, d -> {
            Group g = new Group();
            g.g_id = String.valueOf(nextGid.getAndIncrement());
            g.g_owner_user_uid = str(d, "owner_uid");
            g.g_owner_name = str(d, "owner_name");
            g.create_time = now();
            g.members.put(g.g_owner_user_uid, "");
            List<String> names = new ArrayList<>();
            for (String uid : uids(d)) {
                g.members.put(uid, "");
                names.add(im.users.get(uid).nickname);
            }
            g.g_name = String.join("、", names);
            groups.put(g.g_id, g);
            for (String uid : uids(d)) if (!uid.equals(g.g_owner_user_uid)) invited(g, uid, g.g_owner_name);
            return entity(g, g.g_owner_user_uid);
        });
        im.action(1019, 5, d -> {
            Group g = group(d);
            List<String> names = new ArrayList<>();
            for (String uid : uids(d)) {
                g.members.putIfAbsent(uid, "");
                names.add(im.users.get(uid).nickname);
            }
            tell(g, 50, "\"" + str(d, "nickname") + "\"邀请\"" + String.join("、", names) + "\"加入了群聊", str(d, "user_uid"), uids(d));
            for (String uid : uids(d)) invited(g, uid, str(d, "nickname"));
            return "1";
        });
        im.action(1019, 6, owner(d -> {
            Group g = group(d);
            List<String> names = new ArrayList<>();
            for (String uid : uids(d)) {
                if (g.members.remove(uid) == null) continue;
                names.add(im.users.get(uid).nickname);
                im.relay.send("0", uid, 48, sys(g.g_id, "你已被\"" + str(d, "nickname") + "\"移出群聊"));
            }
            tell(g, 50, "\"" + str(d, "nickname") + "\"将\"" + String.join("、", names) + "\"移出了群聊", str(d, "user_uid"), List.of());
            return "1";
        }));
        im.action(1019, 7, owner(d -> {
            Group g = group(d);
            String to = str(d, "new_owner_uid");
            if (!g.members.containsKey(to)) return "3";
            g.g_owner_user_uid = to;
            g.g_owner_name = str(d, "new_owner_name");
            tell(g, 48, "群主已转让给\"" + g.g_owner_name + "\"", str(d, "user_uid"), List.of());
            return "1";
        }));
        im.action(1019, 8, owner(d -> {
            Group g = group(d);
            g.g_name = str(d, "g_name");
            JsonObject n = new JsonObject();
            n.addProperty("gid", g.g_id);
            n.addProperty("nnewGroupName", g.g_name);
            n.addProperty("changedByUid", str(d, "user_uid"));
            n.addProperty("notificationContent", "\"" + str(d, "nickname") + "\"将群名修改为\"" + g.g_name + "\"");
            for (String uid : g.members.keySet()) if (!uid.equals(str(d, "user_uid"))) im.relay.send("0", uid, 51, n.toString());
            return "1";
        }));
        im.action(1019, 9, d -> {
            Group g = group(d);
            return g.members.replace(str(d, "user_uid"), str(d, "nickname_ingroup")) != null ? "1" : "0";
        });
        im.action(1019, 10, owner(d -> {
            Group g = group(d);
            g.g_notice = str(d, "g_notice");
            g.g_notice_updateuid = str(d, "user_uid");
            g.g_notice_updatenick = im.users.get(g.g_notice_updateuid).nickname;
            g.g_notice_updatetime = now();
            return "1";
        }));
        im.action(1019, 11, d -> {
            Group g = group(d);
            String uid = str(d, "user_uid");
            if (uid.equals(g.g_owner_user_uid) || g.members.remove(uid) == null) return "0";
            tell(g, 49, "\"" + str(d, "nickname") + "\"退出了群聊", uid, List.of());
            return "1";
        });
        im.action(1019, 12, owner(d -> {
            Group g = group(d);
            groups.remove(g.g_id);
            tell(g, 47, "群主\"" + str(d, "nickname") + "\"已解散本群", str(d, "user_uid"), List.of());
            return "1";
        }));
    }

    /** Registers the group actions with the server (one instance per server). */
    public static ImGroupRoutes install(StandInServer s) {
        return new ImGroupRoutes(s);
    }

    /** Group chat on the relay: typeu 44 packets that members send to the server. */
    public void serve(ImRelay relay) {
        relay.onServer(44, (c, p) -> {
            String data = p.get("data").getAsString();
            JsonObject body = JsonParser.parseString(data).getAsJsonObject();
            String gid = body.get("t").getAsString();
            if (WORLD.equals(gid)) {
                for (String uid : im.users.keySet()) if (!uid.equals(c.uid) && relay.isOnline(uid)) relay.send(c.uid, uid, 45, data);
                return;
            }
            Group g = groups.get(gid);
            if (g == null || !g.members.containsKey(c.uid)) {
                relay.send("0", c.uid, 6, "您已不在该群组中：" + gid);
                return;
            }
            for (String uid : g.members.keySet()) {
                if (uid.equals(c.uid)) continue;
                if (relay.isOnline(uid)) relay.send(c.uid, uid, 45, data);
                else im.groupOffline.computeIfAbsent(uid, k -> java.util.Collections.synchronizedList(new ArrayList<>()))
                        .add(offline(g, c.uid, body, p.get("fp").getAsString()));
            }
        });
    }

    /** A group message kept for an offline member, as the offline-message query hands it out. */
    private JsonObject offline(Group g, String from, JsonObject body, String fp) {
        JsonObject m = new JsonObject();
        m.addProperty("chat_type", "2");
        m.add("msg_type", body.get("ty"));
        m.addProperty("user_uid", from);
        m.add("nickName", body.get("nickName"));
        m.addProperty("group_id", g.g_id);
        m.addProperty("group_name", g.g_name);
        m.add("msg_content", body.get("m"));
        m.addProperty("msg_content2", fp);
        m.add("parent_fp", body.get("parentFp"));
        m.addProperty("history_time2", String.valueOf(System.currentTimeMillis()));
        return m;
    }

    /** The group as the user sees it (null group: the world channel). */
    private JsonObject entity(Group g, String uid) {
        JsonObject e = new JsonObject();
        e.addProperty("g_id", g == null ? WORLD : g.g_id);
        e.addProperty("g_name", g == null ? "世界频道" : g.g_name);
        e.addProperty("g_member_count", String.valueOf(g == null ? im.users.size() : g.members.size()));
        e.addProperty("imIsInGroup", g == null || g.members.containsKey(uid) ? "1" : "0");
        e.addProperty("create_time", started);
        if (g == null) return e;
        new com.google.gson.Gson().toJsonTree(g).getAsJsonObject().entrySet().forEach(x -> {
            if (!x.getKey().equals("members")) e.add(x.getKey(), x.getValue());
        });
        e.addProperty("nickname_ingroup", g.members.get(uid));
        return e;
    }

    private void invited(Group g, String uid, String by) {
        JsonObject n = new JsonObject();
        n.addProperty("g_id", g.g_id);
        n.addProperty("g_name", g.g_name);
        n.addProperty("initveBeNickName", by);
        im.relay.send("0", uid, 46, n.toString());
    }

    /** A system notice (type 90 from "0") to the members but the one who acted and those left out. */
    private void tell(Group g, int typeu, String tip, String actor, List<String> except) {
        for (String uid : g.members.keySet())
            if (!uid.equals(actor) && !except.contains(uid)) im.relay.send("0", uid, typeu, sys(g.g_id, tip));
    }

    private static String sys(String gid, String tip) {
        JsonObject b = new JsonObject();
        b.addProperty("ty", 90);
        b.addProperty("f", "0");
        b.addProperty("nickName", "");
        b.addProperty("t", gid);
        b.addProperty("m", tip);
        return b.toString();
    }

    private Group group(JsonObject d) {
        Group g = groups.get(str(d, "g_id"));
        if (g == null) throw new ImRoutes.Refused("no such group " + str(d, "g_id"));
        return g;
    }

    /** An action that only the group's owner (user_uid) may take; anyone else gets "2". */
    private Function<JsonObject, Object> owner(Function<JsonObject, Object> action) {
        return d -> group(d).g_owner_user_uid.equals(str(d, "user_uid")) ? action.apply(d) : "2";
    }

    /** Members of a request: [gid, uid, nickname] rows, or member objects with user_uid. */
    private static List<String> uids(JsonObject d) {
        List<String> out = new ArrayList<>();
        for (JsonElement m : d.has("members") ? d.getAsJsonArray("members") : new JsonArray())
            out.add(m.isJsonArray() ? m.getAsJsonArray().get(1).getAsString() : m.getAsJsonObject().get("user_uid").getAsString());
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}

/*
 * Keeps the Mine tab's server state in memory (profile edits, phone and password changes,
 * certifications stored with authStatus 0, news messages, feedback, the published release and the
 * help page) and registers one handler per path with StandInServer when constructed. Nothing
 * persists past the process. A certification is accepted only after every image key it names has
 * first been PUT into ObjectStore.objects.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StandInServer.Call;
import stubs.StandInServer.Failure;
import stubs.StandInServer.User;

/**
 * The Mine tab's endpoints on the server replacement, from what the app sends and reads: the
 * user's own profile, phone number and password (app/user/personal/*), the three certifications
 * (card, identity, subject: a submission waits for review, status 0), the message list of the news
 * service (resource/news/*), feedback, the update check and its package, the goods dictionary
 * (bodyType) and the help page.
 */
public final class MineRoutes {
    private final StandInServer s;
    /** Certifications by user id, as the app sent them plus id, userId and authStatus. */
    public final Map<Integer, JsonObject> cards = new ConcurrentHashMap<>(), identities = new ConcurrentHashMap<>(),
            subjects = new ConcurrentHashMap<>();
    /** Messages of the news service: id, title, desc (HTML), create_time. */
    public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** Feedback received: contact, name, content. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** The latest release (v, msg, isUpdate, url) that the update check answers; none at first. */
    public volatile Map<String, Object> release;
    public volatile String helpPage = "<html><head><meta charset=\"utf-8\"><title>帮助中心</title></head>"
            + "<body><h1>帮助中心</h1><p>如有问题，请在“意见反馈”中留言。</p></body></html>";

    MineRoutes(StandInServer server) {
        s = server;
        s.dictionary("bodyType", "寺院", "协会", "居士林");
        s.route("app/user/personal/info", this::info);
        s.route("app/user/personal/tel", this::tel);
        s.route("app/user/personal/pwd", this::pwd);
        // no real-name record yet: data null, which RealNameActivity takes as a blank form for a new entry
        s.route("app/user/card/auth", c -> c.method.equals("GET") ? cards.get(s.userOf(c).id) : certification(c, cards, "cardImgZ", "cardImgF"));
        s.route("app/user/identity/auth", c -> certification(c, identities));
        s.route("app/user/subject/auth", c -> certification(c, subjects));
        s.route("resource/news/list", c -> messages);
        s.route("resource/news/detail", c -> messages.stream().filter(m -> m.get("id").equals(c.param("id")))
                .findFirst().orElseThrow(() -> new Failure(404, "消息不存在")));
        s.route("api/Feedback/add/", this::feedback);
        s.route("api/appapi/Config/updateAppSoft", c -> release);
        s.raw("/index.php", ex -> {
            s.received.add(ex.getRequestMethod() + " index.php");
            byte[] page = helpPage.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
        });
    }

    /** Adds a message to the news service's list. */
    public Map<String, Object> addMessage(String title, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(messages.size() + 1));
        m.put("title", title);
        m.put("desc", desc);
        m.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        messages.add(m);
        return m;
    }

    /** Publishes a release: its package goes to the object store, and the update check answers it. */
    public void publish(int versionCode, String msg, boolean required, byte[] apk) {
        String key = "apk/quavirix-" + versionCode + ".apk";
        s.objects.objects.put(key, apk);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("v", versionCode);
        r.put("msg", msg);
        r.put("isUpdate", required ? 1 : 0);
        r.put("url", s.objects.url(key));
        release = r;
    }

    /** The editable profile fields; identity and precepts take their names from the dictionaries. */
    private boolean info(Call c) {
        User u = s.userOf(c);
        if (c.param("userNickName") != null) {
            if (c.param("userNickName").trim().isEmpty()) throw new Failure(400, "昵称不能为空");
            u.userNickName = c.param("userNickName");
        }
        if (c.param("userSex") != null) u.userSex = Integer.valueOf(c.param("userSex"));
        if (c.param("userHeadImg") != null) u.userHeadImg = c.param("userHeadImg");
        if (c.param("userIdentity") != null) {
            u.userIdentity = Integer.valueOf(c.param("userIdentity"));
            u.userIdentityName = dictName("identity", u.userIdentity);
        }
        if (c.param("userPrecepts") != null) {
            u.userPrecepts = Integer.valueOf(c.param("userPrecepts"));
            u.userPreceptsName = dictName("quitLevel", u.userPrecepts);
        }
        return true;
    }

    private String dictName(String dict, int value) {
        for (Map<String, Object> e : s.dictionaries.get(dict)) {
            if (e.get("dictValue").equals(value)) return (String) e.get("dictName");
        }
        throw new Failure(400, "无效的选项");
    }

    /** A new phone number, with the code that app/pub/sms/send sent to it (both RSA-encrypted). */
    private boolean tel(Call c) {
        User u = s.userOf(c);
        String tel = LoginRoutes.decrypt(c.param("userTel"));
        String code = LoginRoutes.decrypt(c.param("telCode"));
        if (tel.isEmpty() || code.isEmpty() || !code.equals(s.outbox.get(tel))) throw new Failure(400, "验证码错误");
        User other = s.findUser(tel);
        if (other != null && other != u) throw new Failure(400, "该手机号已被绑定");
        s.outbox.remove(tel);
        u.userTel = tel;
        return true;
    }

    /** A new password, given the old one (both RSA-encrypted). */
    private boolean pwd(Call c) {
        User u = s.userOf(c);
        String old = LoginRoutes.decrypt(c.param("userPwd"));
        String fresh = LoginRoutes.decrypt(c.param("newUserPwd"));
        if (!old.equals(u.password)) throw new Failure(400, "原密码错误");
        if (fresh.isEmpty()) throw new Failure(400, "请输入新密码");
        u.password = fresh;
        return true;
    }

    /**
     * GET: the user's identity or subject certification, or status -1 (none yet). POST/PUT: stores
     * it for review; the named images, and those of userAuthImgs, must be in the object store.
     */
    private JsonElement certification(Call c, Map<Integer, JsonObject> store, String... images) {
        User u = s.userOf(c);
        if (c.method.equals("GET")) {
            JsonObject none = new JsonObject();
            none.addProperty("authStatus", -1);
            return store.getOrDefault(u.id, none);
        }
        JsonObject sent = c.json.getAsJsonObject();
        List<String> keys = new ArrayList<>();
        for (String image : images) keys.add(sent.has(image) && !sent.get(image).isJsonNull() ? sent.get(image).getAsString() : "");
        collectImages(sent, keys);
        for (String key : keys) {
            if (images.length > 0 && key.isEmpty() || !key.isEmpty() && !s.objects.objects.containsKey(key)) {
                throw new Failure(400, "图片未上传");
            }
        }
        JsonObject stored = sent.deepCopy();
        if (stored.has("userConverts")) { // the app's AuthParams starts with empty slots: only typed records are kept
            com.google.gson.JsonArray typed = new com.google.gson.JsonArray();
            stored.getAsJsonArray("userConverts").forEach(r -> {
                if (r.getAsJsonObject().has("type")) typed.add(r);
            });
            stored.add("userConverts", typed);
        }
        stored.addProperty("id", store.containsKey(u.id) ? store.get(u.id).get("id").getAsInt() : u.id);
        stored.addProperty("userId", u.id);
        stored.addProperty("authStatus", 0);
        stored.addProperty("updateTime", System.currentTimeMillis() / 1000);
        store.put(u.id, stored);
        return new com.google.gson.JsonPrimitive(true);
    }

    /** The imgUrl of every userAuthImgs entry, at any depth (identity certification nests them). */
    private static void collectImages(JsonElement e, List<String> keys) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> collectImages(x, keys));
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("imgUrl") && !o.get("imgUrl").isJsonNull()) keys.add(o.get("imgUrl").getAsString());
        o.entrySet().forEach(x -> collectImages(x.getValue(), keys));
    }

    private String feedback(Call c) {
        if (c.param("content") == null || c.param("content").trim().isEmpty()) throw new Failure(400, "内容不能为空");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("contact", c.param("contact"));
        f.put("name", c.param("name"));
        f.put("content", c.param("content"));
        feedback.add(f);
        return "提交成功";
    }
}

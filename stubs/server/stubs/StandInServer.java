package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stand-in for the app's back ends, which can't be had: one small HTTP server on 127.0.0.1 that
 * serves what the app calls, from data it stores in memory. The app reaches it through
 * com.base.network.ServerConfig (system property server.origin). It answers in the app's envelope
 * {code, msg, data}. Run on its own: java ... stubs.StandInServer [port].
 */
public class StandInServer {

    /** What a handler gets: the path past the origin, query and form/JSON fields, headers. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final JsonElement json;
        public final Map<String, String> headers;

        Call(String method, String path, Map<String, String> params, JsonElement json, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.json = json;
            this.headers = headers;
        }

        public String param(String name) {
            if (params.containsKey(name)) return params.get(name);
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                    && !json.getAsJsonObject().get(name).isJsonNull()) {
                return json.getAsJsonObject().get(name).getAsString();
            }
            return null;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Function<Call, Object>> routes = new LinkedHashMap<>();
    private HttpServer server;

    /** Every request received, "METHOD path", in order: what a test or a run can check. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Paths that answer with a server error while listed: set only by a test's own call. */
    public final java.util.Set<String> down = ConcurrentHashMap.newKeySet();
    /** The headers of the last request (names in lower case). */
    public volatile Map<String, String> lastHeaders = new LinkedHashMap<>();

    // ---- the stored data ----
    /** The site's licence code that site/code hands out and the app sends back as access-license. */
    public volatile String siteCode = "QX-SITE-0001";
    public final Map<String, String> templeInfo = new ConcurrentHashMap<>();
    public final Map<String, List<Map<String, Object>>> dictionaries = new ConcurrentHashMap<>();
    public final HomeRoutes home;
    private final Map<String, com.sun.net.httpserver.HttpHandler> rawRoutes = new LinkedHashMap<>();
    /** The IM server's HTTP side and its store (IM users, rosters, files); its relay is ImRelay. */
    public final ImRoutes im = new ImRoutes(this);
    /** The object store for the OSS SDK's uploads, with its STS endpoint. */
    public final ObjectStore objects;
    /** The Mine tab's endpoints and their store (certifications, messages, feedback, releases). */
    public final MineRoutes mine;
    /** The IM server's groups and group chat (rest_post processor 1019, relay typeu 44). */
    public final ImGroupRoutes groups = ImGroupRoutes.install(this);
    /** The older shop's side of the IM server (rest_post 8001-8003, web checkout). */
    public final ShopRoutes shop = ShopRoutes.install(this);

    /** A user of the portal: the fields the app's BaseUserBean reads, and a password never sent. */
    public static class User {
        public Integer id, userId, userSex = 1, userType = 0, userIdentity, userPrecepts;
        public String userAccount, userTel, userEmail, userNickName, userHeadImg = "", userIdentityName, userPreceptsName;
        public Long userEndLogin;
        public transient String password;
    }

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** Access tokens handed out at login, and the user each stands for. */
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** The last code sent to each phone number or e-mail address: what the SMS or e-mail carried. */
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger lastId = new java.util.concurrent.atomic.AtomicInteger(1000);
    /** The free mall's endpoints and store (categories, goods, carts, collections, views). */
    public final MallRoutes mall = MallRoutes.install(this);
    public final ImGiftRoutes gifts = ImGiftRoutes.install(this);

    public StandInServer() {
        templeInfo.put("templeName", "Quavirix");
        templeInfo.put("templeKey", "quavirix");
        templeInfo.put("templeSecret", "");
        templeInfo.put("templeLogo", "");
        templeInfo.put("templeUrl", "");
        templeInfo.put("templePrefixVideo", "");
        templeInfo.put("templePrefixImg", "");
        dictionary("certificateType", "身份证", "护照");
        dictionary("identity", "居士", "法师");
        dictionary("quitLevel", "三皈", "五戒", "菩萨戒");
        dictionary("gender", "男", "女");
        dictionary("mallDisplayMode", "新版");

        LoginRoutes.install(this);
        objects = new ObjectStore(this);
        mine = new MineRoutes(this);
        route("auth/site/code", c -> siteCode);
        route("app/pub/product/temple/info", c -> templeInfo);
        route("app/pub/system/dict", c -> {
            List<Map<String, Object>> dict = dictionaries.get(String.valueOf(c.param("dictCode")));
            if (dict == null) throw new Failure(404, "no such dictionary");
            return dict;
        });
        route("app/goods/dict/detail", routes.get("app/pub/system/dict"));
        home = HomeRoutes.install(this);
        RoomsRoutes.install(this);
        ImChatRoutes.install(this);
    }

    /** Stores a new user; tel and email may be null. */
    public User addUser(String account, String tel, String email, String password, String nickname) {
        User u = new User();
        u.id = u.userId = lastId.incrementAndGet();
        u.userAccount = account;
        u.userTel = tel;
        u.userEmail = email;
        u.password = password;
        u.userNickName = nickname;
        users.put(u.id, u);
        return u;
    }

    /** The user whose account, phone number or e-mail address this is, or null. */
    public User findUser(String name) {
        for (User u : users.values()) {
            if (name.equals(u.userAccount) || name.equals(u.userTel) || name.equals(u.userEmail)) return u;
        }
        return null;
    }

    /** Hands out a new access token for the user. */
    public String issueToken(User u) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    /** The user of a request by its access-token header; else the portal's 526 (none) or 527 (unknown or expired). */
    public User userOf(Call c) {
        String token = c.headers.get("access-token");
        if (token == null || token.isEmpty()) throw new Failure(526, "请先登录");
        User u = tokens.get(token);
        if (u == null) throw new Failure(527, "登录已过期，请重新登录");
        return u;
    }

    void dictionary(String code, String... names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("dictValue", i);
            e.put("dictName", names[i]);
            e.put("dictCode", code);
            list.add(e);
        }
        dictionaries.put(code, list);
    }

    /** A handler's way to answer with an error code in the app's envelope. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A handler's answer that goes out as it is, outside the envelope (a page, a file). */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** Adds or replaces a handler for a path (no leading slash); a "*" segment matches any one segment. */
    public void route(String path, Function<Call, Object> handler) {
        routes.put(path, handler);
    }

    /** A path (leading slash) whose handler answers in its own format, not the envelope. */
    public void raw(String path, com.sun.net.httpserver.HttpHandler handler) {
        rawRoutes.put(path, handler);
    }

    /** The path's own handler, else that of the route whose "*" segments stand for its segments (fewest "*" first). */
    public Function<Call, Object> handlerOf(String path) {
        if (routes.containsKey(path)) return routes.get(path);
        String found = null;
        for (String key : routes.keySet()) {
            if (key.contains("*") && path.matches(key.replace("*", "[^/]+"))
                    && (found == null || key.split("\\*", -1).length < found.split("\\*", -1).length)) found = key;
        }
        return found == null ? null : routes.get(found);
    }

    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        rawRoutes.forEach(server::createContext);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        // api.php serves several endpoints on one path, told apart by the query's op and a.
        if (!routes.containsKey(path) && params.containsKey("op")) path += "?op=" + params.get("op") + "&a=" + params.get("a");
        received.add(ex.getRequestMethod() + " " + path);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement json = null;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !body.isEmpty()) json = JsonParser.parseString(body);
        else if (!body.isEmpty()) parseForm(body, params);
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        lastHeaders = headers;
        JsonObject answer = new JsonObject();
        Raw raw = null;
        Function<Call, Object> handler = handlerOf(path);
        if (down.contains(path)) {
            answer.addProperty("code", 500);
            answer.addProperty("msg", "server error");
        } else if (handler == null) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "not found: " + path);
        } else {
            try {
                Object data = handler.apply(new Call(ex.getRequestMethod(), path, params, json, headers));
                if (data instanceof Raw) raw = (Raw) data;
                answer.addProperty("code", 200);
                answer.addProperty("msg", "操作成功");
                answer.add("data", gson.toJsonTree(data));
            } catch (Failure f) {
                answer.addProperty("code", f.code);
                answer.addProperty("msg", f.getMessage());
            }
        }
        byte[] out = raw != null ? raw.body : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", raw != null ? raw.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server on http://127.0.0.1:" + s.port());
    }
}

package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM server's chat side, which can't be had: temporary chats between users who
 * are not friends (typeu 42 to the server, handed on as 43 with the same fingerprint, so that a
 * later revoke finds the message); the chat files' uploaders and downloaders (images, location
 * previews, short video thumbnails as one upload; big files and short videos in chunks that are
 * put together and checked against their MD5, with the resume query rest_post 1020-1); and, for
 * the map SDK's search calls (AMapStandIns), a small place search over the places it stores.
 * Files are kept on disk under the IM store's folder, where BinaryDownloader (ImRoutes) finds
 * images (image_d) and location previews (location_d).
 */
public final class ImChatRoutes {
    /** A place the map search knows: what a POI carries. */
    public static class Place {
        public final String id, name, address, city;
        public final double lat, lng;

        public Place(String id, String name, String address, String city, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** The places that the search stand-in searches. */
    public static final List<Place> places = new CopyOnWriteArrayList<>(List.of(
            new Place("P1", "西湖文化广场", "中山北路580号", "杭州市", 30.2787, 120.1642),
            new Place("P2", "武林广场", "环城北路", "杭州市", 30.2741, 120.1637),
            new Place("P3", "浙江省博物馆", "孤山路25号", "杭州市", 30.2577, 120.1459),
            new Place("P4", "杭州东站", "天城路1号", "杭州市", 30.2908, 120.2127),
            new Place("P5", "外滩", "中山东一路", "上海市", 31.2400, 121.4900)));

    private ImChatRoutes() {
    }

    /** The HTTP side (rest_post actions, uploaders, downloaders, place search), at the server's construction. */
    public static void install(StandInServer s) {
        ImRoutes im = s.im;
        s.raw("/" + ImRoutes.ROOT + "MsgImageUploader", ex -> upload(s, ex, "image_d"));
        s.raw("/" + ImRoutes.ROOT + "LocationPreviewUploader", ex -> upload(s, ex, "location_d"));
        s.raw("/im_server/ShortVideoThumbUploader", ex -> upload(s, ex, "ShortVideoThumb"));
        s.raw("/app/BigFileUploader", ex -> chunk(s, ex, "BigFile"));
        s.raw("/im_server/ShortVideoUploader", ex -> chunk(s, ex, "ShortVideo"));
        s.raw("/" + ImRoutes.ROOT + "BigFileDownloader", download(s, "BigFile", "file_md5", ""));
        s.raw("/" + ImRoutes.ROOT + "ShortVideoDownloader", download(s, "ShortVideo", "file_md5", ""));
        // a video's thumbnail is uploaded as VIDEO_MD5.jpg
        s.raw("/" + ImRoutes.ROOT + "ShortVideoThumbDownloader", download(s, "ShortVideoThumb", "video_file_md5", ".jpg"));
        // resume query: 1 = the whole file is on the server, 2 = chunks 1..chunkCount are, 0 = none
        im.action(1020, 1, d -> {
            Path dir = im.files.resolve(d.get("file_type").getAsInt() == 1 ? "ShortVideo" : "BigFile");
            String md5 = d.get("file_md5").getAsString();
            int have = 0;
            while (!md5.contains("/") && Files.exists(dir.resolve(md5 + ".parts").resolve(String.valueOf(have + 1)))) have++;
            JsonObject r = new JsonObject();
            r.addProperty("retCode", Files.exists(dir.resolve(md5)) ? "1" : have > 0 ? "2" : "0");
            r.addProperty("chunkCount", String.valueOf(have));
            return r;
        });
        s.raw("/v3/place/text", ex -> json(s, ex, q -> pois(q, false)));
        s.raw("/v3/place/around", ex -> json(s, ex, q -> pois(q, true)));
        s.raw("/v3/geocode/regeo", ex -> json(s, ex, ImChatRoutes::regeo));
    }

    /** The relay's handlers of chat packets sent to the server. */
    public static void relay(ImRelay relay, ImRoutes im) {
        relay.onServer(42, (c, p) -> {
            JsonObject body = JsonParser.parseString(p.get("data").getAsString()).getAsJsonObject();
            String to = body.get("t").getAsString();
            if (!im.users.containsKey(to)) {
                relay.send("0", c.uid, 6, "No such user: " + to);
                return;
            }
            JsonObject out = ImRelay.packet("0", to, 43, true, p.get("data").getAsString());
            out.add("fp", p.get("fp"));
            relay.deliver(out);
        });
    }

    // ---------------------------------------------------------------- files
    /**
     * The fields of a multipart upload, or null (answered 400) when it is to be refused: unknown
     * user, no file part, a bad file name in nameField, or the path listed in the server's down set.
     */
    private static Map<String, byte[]> parts(StandInServer s, HttpExchange ex, String nameField, String fileField) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        s.received.add("POST " + path);
        Map<String, byte[]> parts = ImRoutes.multipart(ex.getRequestBody().readAllBytes(), "--" + type.substring(type.indexOf("boundary=") + 9));
        String name = text(parts, nameField);
        if (s.im.users.containsKey(text(parts, "user_uid")) && parts.containsKey(fileField) && !name.isEmpty() && !name.contains("/") && !s.down.contains(path))
            return parts;
        reply(ex, 400, new byte[0]);
        return null;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return new String(parts.getOrDefault(name, new byte[0]), StandardCharsets.UTF_8);
    }

    /** One multipart upload (user_uid, file_name, file) kept as files/KIND/file_name. */
    private static void upload(StandInServer s, HttpExchange ex, String kind) throws IOException {
        Map<String, byte[]> parts = parts(s, ex, "file_name", "file");
        if (parts == null) return;
        Files.createDirectories(s.im.files.resolve(kind));
        Files.write(s.im.files.resolve(kind).resolve(text(parts, "file_name")), parts.get("file"));
        reply(ex, 200, "1".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One chunk (name, chunks, chunk, totalFileMd5, user_uid, mFile) of a file kept as
     * files/KIND/MD5.parts/N; the last one puts the file together as files/KIND/MD5 when its MD5
     * is the one given, else the upload is refused and its chunks dropped.
     */
    private static void chunk(StandInServer s, HttpExchange ex, String kind) throws IOException {
        Map<String, byte[]> parts = parts(s, ex, "totalFileMd5", "mFile");
        if (parts == null) return;
        String md5 = text(parts, "totalFileMd5");
        int chunk = Integer.parseInt(text(parts, "chunk")), chunks = Integer.parseInt(text(parts, "chunks"));
        Path dir = Files.createDirectories(s.im.files.resolve(kind).resolve(md5 + ".parts"));
        Files.write(dir.resolve(String.valueOf(chunk)), parts.get("mFile"));
        s.received.add("chunk " + kind + " " + chunk + "/" + chunks);
        if (chunk == chunks) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (int i = 1; i <= chunks; i++) {
                if (!Files.exists(dir.resolve(String.valueOf(i)))) {
                    reply(ex, 409, new byte[0]);
                    return;
                }
                whole.write(Files.readAllBytes(dir.resolve(String.valueOf(i))));
            }
            for (String f : dir.toFile().list()) Files.delete(dir.resolve(f));
            Files.delete(dir);
            if (!md5(whole.toByteArray()).equalsIgnoreCase(md5)) {
                reply(ex, 500, new byte[0]);
                return;
            }
            Files.write(s.im.files.resolve(kind).resolve(md5), whole.toByteArray());
        }
        reply(ex, 200, "1".getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stored file named by one query field (and suffix), from the byte skip_length on (a resumed download). */
    private static HttpHandler download(StandInServer s, String kind, String nameField, String suffix) {
        return ex -> {
            Map<String, String> q = query(ex);
            s.received.add("GET " + ex.getRequestURI().getPath().substring(1) + " " + q.getOrDefault("skip_length", "0"));
            String name = q.getOrDefault(nameField, "");
            Path f = s.im.files.resolve(kind).resolve(name + suffix);
            if (!s.im.users.containsKey(q.get("user_uid")) || name.isEmpty() || name.contains("/") || !Files.isRegularFile(f)) {
                reply(ex, 404, new byte[0]);
                return;
            }
            byte[] all = Files.readAllBytes(f);
            int skip = (int) Math.min(all.length, Long.parseLong(q.getOrDefault("skip_length", "0")));
            reply(ex, 200, java.util.Arrays.copyOfRange(all, skip, all.length));
        };
    }

    // ---------------------------------------------------------------- place search
    private static void json(StandInServer s, HttpExchange ex, java.util.function.Function<Map<String, String>, JsonObject> answer) throws IOException {
        s.received.add("GET " + ex.getRequestURI().getPath().substring(1));
        JsonObject r = answer.apply(query(ex));
        r.addProperty("status", "1");
        reply(ex, 200, r.toString().getBytes(StandardCharsets.UTF_8));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject poi(Place p, double[] from) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("address", p.address);
        o.addProperty("cityname", p.city);
        o.addProperty("location", p.lng + "," + p.lat);
        if (from != null) o.addProperty("distance", String.valueOf((int) distance(from[0], from[1], p.lat, p.lng)));
        return o;
    }

    /** location "lng,lat" as {lat, lng}, or null. */
    private static double[] point(String location) {
        if (location == null || !location.contains(",")) return null;
        String[] v = location.split(",");
        return new double[]{Double.parseDouble(v[1]), Double.parseDouble(v[0])};
    }

    /** keywords (in name or address), city, location+radius (around), page (from 1) and offset. */
    private static JsonObject pois(Map<String, String> q, boolean around) {
        String keywords = q.getOrDefault("keywords", ""), city = q.getOrDefault("city", "");
        double[] at = point(q.get("location"));
        double radius = Double.parseDouble(q.getOrDefault("radius", "3000"));
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (!keywords.isEmpty() && !p.name.contains(keywords) && !p.address.contains(keywords)) continue;
            if (!city.isEmpty() && !p.city.startsWith(city.replace("市", ""))) continue;
            if (around && at != null && distance(at[0], at[1], p.lat, p.lng) > radius) continue;
            found.add(p);
        }
        if (at != null) found.sort(Comparator.comparingDouble(p -> distance(at[0], at[1], p.lat, p.lng)));
        int page = Integer.parseInt(q.getOrDefault("page", "1")), size = Integer.parseInt(q.getOrDefault("offset", "20"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) out.add(poi(found.get(i), at));
        JsonObject r = new JsonObject();
        r.addProperty("count", String.valueOf(found.size()));
        r.add("pois", out);
        return r;
    }

    /** The address of the place nearest to location, and the places within radius, nearest first. */
    private static JsonObject regeo(Map<String, String> q) {
        double[] at = point(q.get("location"));
        Map<String, String> around = new LinkedHashMap<>(q);
        around.remove("keywords");
        around.remove("city");
        JsonObject r = new JsonObject(), code = new JsonObject(), parts = new JsonObject();
        JsonArray pois = pois(around, true).getAsJsonArray("pois");
        Place nearest = places.stream().min(Comparator.comparingDouble(p -> distance(at[0], at[1], p.lat, p.lng))).orElse(null);
        parts.addProperty("city", nearest == null ? "" : nearest.city);
        code.add("addressComponent", parts);
        code.addProperty("formatted_address", nearest == null ? "" : nearest.city + nearest.address);
        code.add("pois", pois);
        r.add("regeocode", code);
        return r;
    }

    // ---------------------------------------------------------------- HTTP
    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}

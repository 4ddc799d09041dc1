/*
 * Issues STS credentials and keeps uploaded objects in memory, so MineRoutes can check
 * certification images against ObjectStore.objects and publish() can serve packages through url().
 */
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.StandInServer.Call;

/**
 * Stand-in for the object store (Aliyun OSS) and its STS service, which can't be had. The STS
 * endpoint upload/aliyun/sts gives a logged-in user temporary credentials, the bucket and the
 * region; the app's OssService makes the SDK's endpoint from the region through ServerConfig, that
 * is this server, where the served OSS SDK puts objects path-style (/BUCKET/KEY). A PUT is checked
 * as OSS checks it (issued access key and security token, HMAC-SHA1 signature of the request) and
 * the object is kept in memory; GET serves it back. The system configuration's templePrefixImg
 * (the app's HttpApi.IMG_URL) is the bucket's address, so prefix + key is an object's address.
 */
public final class ObjectStore {
    public static final String BUCKET = "quavirix-oss";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer server;
    /** The stored objects by key. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Issued credentials: access key id to {secret, security token}. */
    private final Map<String, String[]> issued = new ConcurrentHashMap<>();

    ObjectStore(StandInServer s) {
        server = s;
        s.templeInfo.put("templePrefixImg", url(""));
        s.route("upload/aliyun/sts", this::sts);
        s.raw("/" + BUCKET + "/", this::handle);
    }

    /** The address at which the object under this key is served. */
    public String url(String key) {
        return System.getProperty("server.origin", "http://127.0.0.1:18080") + "/" + BUCKET + "/" + key;
    }

    private Map<String, Object> sts(Call c) {
        server.userOf(c);
        String id = "STS." + random(12);
        String[] credential = {random(24), random(48)};
        issued.put(id, credential);
        Map<String, Object> credentials = new LinkedHashMap<>();
        credentials.put("accessKeyId", id);
        credentials.put("accessKeySecret", credential[0]);
        credentials.put("securityToken", credential[1]);
        // The expiration is reported but never checked, and issued entries are never removed,
        // whereas OSS refuses requests made with expired STS credentials.
        credentials.put("expiration", java.time.Instant.now().plusSeconds(3600).toString());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("credentials", credentials);
        answer.put("platformBucket", BUCKET);
        answer.put("platformRegion", "cn-standin.aliyuncs.com");
        answer.put("requestId", random(16));
        return answer;
    }

    private void handle(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(BUCKET.length() + 2);
        server.received.add(ex.getRequestMethod() + " " + BUCKET + "/" + key);
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] out = new byte[0];
        int status = 200;
        String refused = null;
        // Any method other than PUT, DELETE included, reads the object without any signature
        // check, whereas OSS removes the object on DELETE.
        if (ex.getRequestMethod().equals("PUT")) {
            refused = refusal(ex.getRequestHeaders(), "PUT", key);
            if (refused == null) {
                // Content-MD5 is never compared with the body, unlike OSS, which rejects a
                // mismatch.
                objects.put(key, body);
                ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            }
        } else if (objects.containsKey(key)) {
            out = objects.get(key);
        } else {
            refused = "NoSuchKey";
        }
        if (refused != null) {
            status = refused.equals("NoSuchKey") ? 404 : 403;
            out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + refused + "</Code><Message>" + refused
                    + "</Message><RequestId>" + random(8) + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/xml");
        }
        ex.getResponseHeaders().add("x-oss-request-id", random(8));
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Why OSS would refuse this request, or null: the credentials issued, the signature they make. */
    private String refusal(Headers h, String method, String key) {
        String auth = String.valueOf(h.getFirst("Authorization"));
        if (!auth.startsWith("OSS ") || !auth.contains(":")) return "AccessDenied";
        String[] credential = issued.get(auth.substring(4, auth.lastIndexOf(':')));
        if (credential == null) return "InvalidAccessKeyId";
        if (!credential[1].equals(h.getFirst("x-oss-security-token"))) return "InvalidSecurityToken";
        StringBuilder toSign = new StringBuilder(method).append('\n');
        // The signed Date is never compared with the clock, unlike OSS, which refuses requests
        // whose time is too far off.
        for (String name : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            toSign.append(h.getFirst(name) == null ? "" : h.getFirst(name)).append('\n');
        }
        Map<String, String> ossHeaders = new TreeMap<>();
        h.forEach((name, values) -> {
            if (name.toLowerCase().startsWith("x-oss-")) ossHeaders.put(name.toLowerCase(), values.get(0));
        });
        ossHeaders.forEach((name, value) -> toSign.append(name).append(':').append(value).append('\n'));
        // The resource holds only the bucket and key; the query sub-resources that OSS also signs
        // are left out.
        toSign.append('/').append(BUCKET).append('/').append(key);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(credential[0].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
            return auth.endsWith(":" + signature) ? null : "SignatureDoesNotMatch";
        } catch (Exception e) {
            return "SignatureDoesNotMatch";
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return s.toString();
    }
}

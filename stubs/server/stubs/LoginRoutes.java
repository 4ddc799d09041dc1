/*
 * Registers the portal's login routes on the server. send keeps a random six-digit code per phone
 * or mail in the server's outbox. login and forget check the RSA-decrypted code against it through
 * checkCode and remove it once used. Every incoming value passes through decrypt, which gives ""
 * on any failure.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

import stubs.StandInServer.Call;
import stubs.StandInServer.Failure;
import stubs.StandInServer.User;

/**
 * The portal's login endpoints on the server replacement: codes "sent" by SMS or e-mail (kept in
 * the server's outbox and logged), login by password (1) or code (2 phone, 7 e-mail; registerFlag
 * "1" registers), a forgotten password reset by code, the user of the request's token, and the user
 * agreement and privacy policy (HTML) by agreementCode. Values arrive RSA-encrypted with the public
 * half of stubs/server/keys (RsaUtilHelper) and are decrypted here with the private half.
 */
final class LoginRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static PrivateKey key;

    private LoginRoutes() {
    }

    static void install(StandInServer s) {
        s.route("app/pub/sms/send", c -> send(s, decrypt(c.param("tel"))));
        s.route("app/pub/email/send", c -> send(s, decrypt(c.param("email"))));
        s.route("app/pub/user/login", c -> login(s, c));
        s.route("app/user/info/base", s::userOf);
        s.route("app/pub/user/forget", c -> forget(s, c));
        Map<String, Map<String, Object>> agreements = new LinkedHashMap<>();
        agreement(agreements, "userAgreement", "用户协议", "<h3>用户协议</h3><p>使用本应用即表示您同意遵守本协议。</p>");
        agreement(agreements, "userPrivacy", "隐私政策", "<h3>隐私政策</h3><p>我们仅为提供服务收集您的手机号或邮箱。</p>");
        agreement(agreements, "LTDXY", "承诺书", "<h3>承诺书</h3><p>本人承诺恭敬对待所请法宝，如法流通，不作买卖。</p>");
        s.route("app/pub/system/agreement", c -> {
            Map<String, Object> a = agreements.get(String.valueOf(c.param("agreementCode")));
            if (a == null) throw new Failure(404, "协议不存在");
            return a;
        });
    }

    private static void agreement(Map<String, Map<String, Object>> into, String code, String title, String html) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", into.size() + 1);
        a.put("agreementCode", code);
        a.put("agreementTitle", title);
        a.put("agreementContent", html);
        a.put("createTime", System.currentTimeMillis());
        into.put(code, a);
    }

    /** Refuses a request whose code is not the one last sent to the phone or address. */
    private static void checkCode(StandInServer s, String to, Call c) {
        if (to.isEmpty() || !decrypt(c.param("code")).equals(s.outbox.get(to))) throw new Failure(400, "验证码错误");
    }

    /** Sets a new password for the user of the phone (loginType 1) or e-mail (7) that the code went to. */
    private static boolean forget(StandInServer s, Call c) {
        String to = decrypt(c.param("7".equals(c.param("loginType")) ? "userEmail" : "userTel"));
        checkCode(s, to, c);
        User u = s.findUser(to);
        if (u == null) throw new Failure(400, "该账号未注册");
        String password = decrypt(c.param("userPwd"));
        if (password.isEmpty()) throw new Failure(400, "请输入密码");
        s.outbox.remove(to);
        u.password = password;
        return true;
    }

    /** Makes a code for the phone or address, records it, and answers the seconds before a resend. */
    private static int send(StandInServer s, String to) {
        if (to.isEmpty()) throw new Failure(400, "手机号或邮箱有误");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.outbox.put(to, code);
        System.out.println("[stand-in server] code " + code + " sent to " + to);
        return 60;
    }

    private static Map<String, Object> login(StandInServer s, Call c) {
        String type = String.valueOf(c.param("loginType"));
        User u;
        if (type.equals("1")) {
            u = s.findUser(decrypt(c.param("userAccount")));
            if (u == null || !u.password.equals(decrypt(c.param("userPwd")))) throw new Failure(400, "账号或密码错误");
        } else {
            String to = decrypt(c.param(type.equals("2") ? "userTel" : "userEmail"));
            checkCode(s, to, c);
            u = s.findUser(to);
            if ("1".equals(c.param("registerFlag"))) {
                if (u != null) throw new Failure(400, "该账号已注册");
                u = s.addUser(to, type.equals("2") ? to : null, type.equals("2") ? null : to, decrypt(c.param("userPwd")), null);
            } else if (u == null) {
                throw new Failure(400, "该账号未注册");
            }
            s.outbox.remove(to);
        }
        u.userEndLogin = System.currentTimeMillis();
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("id", u.id);
        login.put("token", s.issueToken(u));
        login.put("userAccount", u.userAccount);
        login.put("userTel", u.userTel);
        login.put("userEmail", u.userEmail);
        login.put("userNickName", u.userNickName);
        login.put("userType", u.userType);
        login.put("userEndLogin", u.userEndLogin);
        login.put("imUserInfo", s.im.signIn(u));
        return login;
    }

    /** The plain text of a value RsaUtilHelper encoded; "" when it is missing or not ours. */
    static String decrypt(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static synchronized PrivateKey key() throws Exception {
        if (key == null) {
            String pem = new String(Files.readAllBytes(Paths.get("stubs/server/keys/rsa-login-private-pkcs8.pem")), StandardCharsets.US_ASCII);
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        return key;
    }
}

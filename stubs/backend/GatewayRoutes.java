// Stand-in backend: the telecom account gateway that calvenor's LoginManager talks to. Every call
// comes form-posted to one entry, encrypted as calvenor's RequestEncrypt describes (key wrapped
// with the gateway's RSA key, url/query/content AES/CBC); it is decrypted, dispatched by the
// original URL's path (login, register, captcha, password reset, user info) and the JSON answer
// ({"errorCode": 0 | n, "errorMessage": ...}) goes back as Base64(iv + AES/CBC) with the same key.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GatewayRoutes implements Routes {

    /** The gateway's RSA private key (PKCS#8), the pair of RequestEncrypt's public key. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALca73355PQy3KTpiGKEWQrF2st1wIn5iEV2axvef5Ol1c1Q4bgrru+xzg4jcQpQjqYyUmoMSlIxS3UGN9AvZQNLtuw9r369AMCNKAxWzk+GqfcpRNcebCJPxMiWOPiqzVlBQzScnIMulhdhCu6DM7Q7KSgox0lfvu1WgIkExlKlAgMBAAECgYB4X5DKNJo7n6RGFfC/M1qGJoQr9YFaM11OrQbFD4S3P/JKQ73gIXejxDQ+PzZ1HXhp8fMUHHhPiHCewjO2/TFd1xsIEBImRSG7jHTAgWdBbFlBqE0Qhv/WnH3gjzB4b98VnUwZdrCBu5eyqcxziJDCePVpL6by46LunFcxKi3PAQJBAPAgSLKlvQcRqUNRCagyKku0JBOITA+OAK7Z/NNw85eJyclLvZMqRhFUzGN6vBnsHw1hoxxbwBEGw3ECg3boCBECQQDDNawa0YhXE+cfV33zj5poFDABtUPx/OysLhltQnjqh3qrdfB47ZDe1UGR1JFzl83IaV0i82yIjwhROEFMLlVVAkEA4g5yggQ3lS0SPPZQchBv8v7uq5i3ijkz+WfsdR2zpOipl6B/Isk8V1qOY+SKqpi4jv9o7+yMPzsvyPcFzm4YEQJBALJdllYi4nr+Oo6OuQ0VR7aVy4+j+uNfgTmKHb2RoT5acCG+7+zu1RJmtTT0j7qZGHRooatP1PmqB6V+y1s6cskCQA8gN5klVN2tYVwAro+tUt4ztIPWJ8elKRIor/4tvZh4t/Nstj6KgAqIooaK+dZc1Jp91pq77qu75KCq4aq2GSA=";

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router r, Store store) {
        r.post("gateway", c -> {
            byte[] wrapped = decode(c.param("key"));
            byte[] key = wrapped.length == 16 ? wrapped : rsa(wrapped);
            byte[] iv = decode(c.param("iv"));
            String url = new String(aes(Cipher.DECRYPT_MODE, key, iv, decode(c.param("url"))), StandardCharsets.UTF_8);
            String content = new String(aes(Cipher.DECRYPT_MODE, key, iv, decode(c.param("content"))), StandardCharsets.UTF_8);
            JsonObject request = new JsonObject();
            JsonElement body = new JsonParser().parse(content).getAsJsonObject().get("content");
            if (body != null && !body.isJsonNull()) {
                request = new JsonParser().parse(body.getAsString()).getAsJsonObject();
            }
            JsonObject answer;
            try {
                answer = dispatch(store, new URI(url).getPath(), request);
                answer.addProperty("errorCode", 0);
            } catch (HttpError e) {
                answer = new JsonObject();
                answer.addProperty("errorCode", e.code);
                answer.addProperty("errorMessage", e.getMessage());
            }
            byte[] replyIv = new byte[16];
            random.nextBytes(replyIv);
            byte[] sealed = aes(Cipher.ENCRYPT_MODE, key, replyIv, answer.toString().getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + sealed.length];
            System.arraycopy(replyIv, 0, out, 0, 16);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Reply.bytes("text/plain; charset=utf-8", Base64.getEncoder().encode(out));
        });
    }

    private JsonObject dispatch(Store store, String path, JsonObject request) {
        String phone = Store.text(request, "phoneNumber");
        JsonObject user = phone == null ? null : store.find("tele_users", "phone", phone);
        switch (path) {
            case "/captcha/get":
                JsonObject session = phone == null ? session(store, request) : null;
                store.sendCaptcha(phone != null ? phone(phone) : Store.text(session, "phone"));
                return new JsonObject();
            case "/captcha/send":
                if (!store.useCaptcha(Store.text(session(store, request), "phone"), Store.text(request, "captcha"))) {
                    throw new HttpError(400, 1002, "验证码错误");
                }
                return new JsonObject();
            case "/user/register":
                if (user != null) {
                    throw new HttpError(400, 1003, "该手机号已注册");
                }
                checkCaptcha(store, phone(phone), request);
                user = new JsonObject();
                user.addProperty("phone", phone);
                user.addProperty("password", Store.text(request, "password"));
                JsonElement extra = request.get("extraInfo");
                user.add("info", extra != null && extra.isJsonObject() ? extra : new JsonObject());
                store.insert("tele_users", user);
                return newSession(store, phone);
            case "/user/login":
                String captcha = Store.text(request, "captcha");
                if (captcha != null && !captcha.isEmpty()) {
                    checkCaptcha(store, phone(phone), request);
                    if (user == null) {
                        user = new JsonObject();
                        user.addProperty("phone", phone);
                        user.add("info", new JsonObject());
                        store.insert("tele_users", user);
                    }
                } else if (user == null || !String.valueOf(Store.text(user, "password")).equals(Store.text(request, "password"))) {
                    throw new HttpError(400, 1004, "手机号或密码错误");
                }
                return newSession(store, phone);
            case "/user/password/reset":
                if (user == null) {
                    throw new HttpError(400, 1005, "该手机号未注册");
                }
                checkCaptcha(store, phone, request);
                user.addProperty("password", Store.text(request, "password"));
                return new JsonObject();
            case "/user/info/get": {
                JsonObject info = info(store, request);
                JsonObject answer = new JsonObject();
                JsonElement keys = request.get("data");
                for (Map.Entry<String, JsonElement> key : (keys != null && keys.isJsonObject() ? keys.getAsJsonObject() : info).entrySet()) {
                    JsonElement value = info.get(key.getKey());
                    answer.add(key.getKey(), value == null ? new JsonPrimitive("") : value);
                }
                return answer;
            }
            case "/user/info/set": {
                JsonObject info = info(store, request);
                JsonElement data = request.get("data");
                if (data != null && data.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject().entrySet()) {
                        info.add(entry.getKey(), entry.getValue());
                    }
                }
                return new JsonObject();
            }
            default:
                throw new HttpError(404, 1404, "没有这个接口：" + path);
        }
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new HttpError(400, 1001, "手机号码格式不正确");
        }
        return phone;
    }

    private static void checkCaptcha(Store store, String phone, JsonObject request) {
        if (!store.useCaptcha(phone, Store.text(request, "captcha"))) {
            throw new HttpError(400, 1002, "验证码错误");
        }
    }

    private static JsonObject session(Store store, JsonObject request) {
        JsonObject session = store.find("tele_sessions", "clientId", Store.text(request, "clientId"));
        if (session == null || !Store.text(session, "token").equals(Store.text(request, "token"))) {
            throw new HttpError(401, 1401, "登录已失效");
        }
        return session;
    }

    private static JsonObject info(Store store, JsonObject request) {
        JsonObject user = store.find("tele_users", "phone", Store.text(session(store, request), "phone"));
        return user.getAsJsonObject("info");
    }

    /**
     * Credentials of a new login (UserResponseInfo: clientId, token, sign).
     */
    private JsonObject newSession(Store store, String phone) {
        JsonObject session = new JsonObject();
        session.addProperty("clientId", store.huid());
        session.addProperty("token", store.huid());
        session.addProperty("sign", store.huid().substring(0, 16));
        session.addProperty("phone", phone);
        store.rows("tele_sessions").add(session);
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"clientId", "token", "sign"}) {
            answer.add(key, session.get(key));
        }
        return answer;
    }

    private static byte[] decode(String base64) {
        if (base64 == null) {
            throw HttpError.bad("请求不完整");
        }
        return Base64.getMimeDecoder().decode(base64);
    }

    private static byte[] rsa(byte[] wrapped) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(wrapped);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }
}

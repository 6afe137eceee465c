// Stand-in backend: one request as the handlers see it: path {params}, query, body (form, JSON or
// multipart, whichever the app sent), the signed-in account, and the status to answer with.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    /**
     * One part of a multipart body; filename is null for a text field.
     */
    public static class Part {
        public final String name;
        public final String filename;
        public final String type;
        public final byte[] data;

        Part(String name, String filename, String type, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final Store store;
    public final String method;
    public final String path;
    public final Map<String, String> pathParams = new HashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Part> parts = new LinkedHashMap<>();
    public final byte[] body;
    public JsonObject json;
    private final String authorization;
    int status = 200;

    Call(Store store, String method, String path, String rawQuery, String contentType, String authorization, byte[] body) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.authorization = authorization;
        this.body = body;
        parseForm(rawQuery, query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) {
                parseMultipart(m.group(1));
            }
        } else if (body.length > 0) {
            try {
                JsonElement element = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (element.isJsonObject()) {
                    json = element.getAsJsonObject();
                }
            } catch (RuntimeException notJson) {
                // 不是 JSON 的请求体只能按原始字节读
            }
        }
        if (json == null) {
            json = new JsonObject();
        }
    }

    /**
     * The answer's status, e.g. 201 after creating something (200 when not set).
     */
    public Call status(int status) {
        this.status = status;
        return this;
    }

    /**
     * A value the app sent under name: path {param}, then JSON body, form field, multipart text
     * part, query parameter; null when absent.
     */
    public String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        JsonElement value = json.get(name);
        if (value != null && !value.isJsonNull()) {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        Part part = parts.get(name);
        if (part != null && part.filename == null) {
            return part.text();
        }
        return query.get(name);
    }

    /**
     * Like param, but "" and absent values count as missing and throw 400 with message.
     */
    public String required(String name, String message) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw HttpError.bad(message);
        }
        return value.trim();
    }

    public int intParam(String name, int fallback) {
        try {
            return (int) Double.parseDouble(param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public boolean has(String name) {
        return param(name) != null;
    }

    /**
     * The uploaded file under name, or the first file part when name is null.
     */
    public Part file(String name) {
        for (Part part : parts.values()) {
            if (part.filename != null && (name == null || name.equals(part.name))) {
                return part;
            }
        }
        return null;
    }

    /**
     * The token the app sent, whatever its prefix ("bearer x", "JWT x" or the bare token).
     */
    public String token() {
        if (authorization == null || authorization.trim().isEmpty()) {
            return null;
        }
        String value = authorization.trim();
        int space = value.lastIndexOf(' ');
        return space < 0 ? value : value.substring(space + 1);
    }

    /**
     * The signed-in account; 401 (code 4601, which makes the app refresh its token) when the
     * token is unknown or expired.
     */
    public JsonObject user() {
        String token = token();
        if (token == null) {
            throw new HttpError(401, 4600, "请先登录");
        }
        JsonObject account = store.accountByToken(token);
        if (account == null) {
            throw new HttpError(401, 4601, "登录已过期");
        }
        return account;
    }

    public String userHuid() {
        return user().get("huid").getAsString();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, next - 2));
            String name = header(headers, "(?<![a-z])name=\"([^\"]*)\"");
            String filename = header(headers, "filename=\"([^\"]*)\"");
            String type = header(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
            if (name != null) {
                // 同名的多个文件各占一项
                parts.put(parts.containsKey(name) ? name + "#" + parts.size() : name, new Part(name, filename, type, data));
            }
            pos = next;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

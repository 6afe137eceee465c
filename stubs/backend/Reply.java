// Stand-in backend: an answer sent as it is (status, content type, bytes), for pages, files and
// errors; handlers return other objects as JSON.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {
    final int status;
    final String type;
    final byte[] body;

    public Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String type, byte[] body) {
        return new Reply(200, type, body);
    }

    /**
     * No content (204): Retrofit then hands the caller a null body without parsing.
     */
    public static Reply empty() {
        return new Reply(204, null, new byte[0]);
    }

    /**
     * The error shape the app reads (PostOkModel): {"code": code, "message": message}.
     */
    public static Reply error(int status, int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}

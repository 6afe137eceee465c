// Stand-in backend: all state, in memory. Rows are JSON objects named as the app's beans name
// their fields, kept in tables by name. The seed file (backend-seed.json on the class path) fills
// what a patient cannot create: its array members become tables, "pages" the HTML pages,
// "settings" the server's settings. Accounts, tokens, captchas and uploaded files live here too.
// save/load keep all but the captchas in a file, as a server keeps its data from one start to the next.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public class Store {

    public final Gson gson = new Gson();
    public final JsonObject settings;
    public final Map<String, String> pages = new LinkedHashMap<>();
    /** Uploaded files by path, e.g. "user/{huid}/avatar.jpg", served back by GET. */
    public final Map<String, Reply> files = new HashMap<>();

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Consumer<JsonObject>> paidActions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    public Store() {
        JsonObject seed = new JsonObject();
        InputStream in = Store.class.getResourceAsStream("/backend-seed.json");
        if (in != null) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject seededSettings = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows(entry.getKey()).add(row.getAsJsonObject());
                }
            } else if (entry.getKey().equals("pages")) {
                for (Map.Entry<String, JsonElement> page : entry.getValue().getAsJsonObject().entrySet()) {
                    pages.put(page.getKey(), page.getValue().getAsString());
                }
            } else if (entry.getKey().equals("settings")) {
                seededSettings = entry.getValue().getAsJsonObject();
            }
        }
        settings = seededSettings;
    }

    /**
     * Writes the state (rows, passwords, tokens, settings, files) to file.
     */
    public void save(Path file) throws IOException {
        JsonObject state = new JsonObject();
        state.add("tables", gson.toJsonTree(tables));
        state.add("passwords", gson.toJsonTree(passwords));
        state.add("access_tokens", gson.toJsonTree(accessTokens));
        state.add("refresh_tokens", gson.toJsonTree(refreshTokens));
        state.add("settings", settings);
        state.addProperty("last_id", lastId);
        JsonObject saved = new JsonObject();
        for (Map.Entry<String, Reply> entry : files.entrySet()) {
            JsonObject reply = new JsonObject();
            reply.addProperty("type", entry.getValue().type);
            reply.addProperty("body", Base64.getEncoder().encodeToString(entry.getValue().body));
            saved.add(entry.getKey(), reply);
        }
        state.add("files", saved);
        Files.write(file, state.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the state written by save, in place of the seed's.
     */
    public void load(Path file) throws IOException {
        JsonObject state = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        Type texts = new TypeToken<Map<String, String>>() { }.getType();
        tables.putAll(gson.<Map<String, List<JsonObject>>>fromJson(state.get("tables"), new TypeToken<Map<String, List<JsonObject>>>() { }.getType()));
        passwords.putAll(gson.<Map<String, String>>fromJson(state.get("passwords"), texts));
        accessTokens.putAll(gson.<Map<String, String>>fromJson(state.get("access_tokens"), texts));
        refreshTokens.putAll(gson.<Map<String, String>>fromJson(state.get("refresh_tokens"), texts));
        for (Map.Entry<String, JsonElement> entry : state.getAsJsonObject("settings").entrySet()) {
            settings.add(entry.getKey(), entry.getValue());
        }
        lastId = state.get("last_id").getAsInt();
        for (Map.Entry<String, JsonElement> entry : state.getAsJsonObject("files").entrySet()) {
            JsonObject reply = entry.getValue().getAsJsonObject();
            files.put(entry.getKey(), Reply.bytes(text(reply, "type"), Base64.getDecoder().decode(text(reply, "body"))));
        }
    }

    // ---- tables ----

    public List<JsonObject> rows(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    /**
     * The rows whose key equals value (as text); value null matches every row.
     */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (value == null || value.equals(text(row, key))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * The first row whose key equals value, or null.
     */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> found = where(table, key, value == null ? "" : value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The row with this huid (or numeric id); 404 when there is none.
     */
    public JsonObject get(String table, String huid) {
        JsonObject row = find(table, "huid", huid);
        if (row == null) {
            row = find(table, "id", huid);
        }
        if (row == null) {
            throw HttpError.notFound();
        }
        return row;
    }

    /**
     * Like get, but also 404 when the row is not the account's (owner_huid).
     */
    public JsonObject owned(String table, String huid, String ownerHuid) {
        JsonObject row = get(table, huid);
        if (row.has("owner_huid") && !ownerHuid.equals(text(row, "owner_huid"))) {
            throw HttpError.notFound();
        }
        return row;
    }

    /**
     * Adds the row, giving it a huid and create_time when it has none.
     */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("huid") && !row.has("id")) {
            row.addProperty("huid", huid());
        }
        if (!row.has("create_time")) {
            row.addProperty("create_time", now());
        }
        rows(table).add(row);
        return row;
    }

    public boolean remove(String table, JsonObject row) {
        Iterator<JsonObject> it = rows(table).iterator();
        while (it.hasNext()) {
            if (it.next() == row) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    // ---- values ----

    public String huid() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    public int nextId() {
        return ++lastId;
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The date (yyyy-MM-dd) days from today.
     */
    public String daysLater(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    public static String text(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    /**
     * A paged answer (PageBean): {"count": n, "results": [...]} from offset, at most limit rows.
     */
    public JsonObject page(List<JsonObject> rows, int limit, int offset) {
        JsonObject page = new JsonObject();
        page.addProperty("count", rows.size());
        int from = Math.min(Math.max(offset, 0), rows.size());
        int to = limit > 0 ? Math.min(from + limit, rows.size()) : rows.size();
        page.add("results", array(rows.subList(from, to)));
        return page;
    }

    // ---- accounts, tokens and captchas ----

    public JsonObject accountByPhone(String phone) {
        return find("accounts", "phone", phone);
    }

    public JsonObject accountByToken(String token) {
        String huid = accessTokens.get(token);
        return huid == null ? null : find("accounts", "huid", huid);
    }

    /**
     * A new account with the phone: empty profile (even integrity, so the app asks for it) in the
     * seed's default channel.
     */
    public JsonObject createAccount(String phone, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("huid", huid());
        account.addProperty("phone", phone);
        account.addProperty("name", "");
        account.addProperty("integrity", "0");
        account.addProperty("chat_password", Long.toHexString(random.nextLong()));
        account.addProperty("channel", text(settings, "default_channel"));
        account.addProperty("channel_type", text(settings, "default_channel_type"));
        JsonObject channel = find("channels", "code", text(settings, "default_channel"));
        account.addProperty("has_green", channel != null && channel.get("has_green").getAsBoolean());
        account.addProperty("date_joined", now());
        account.addProperty("update_time", now());
        insert("accounts", account);
        if (password != null) {
            passwords.put(text(account, "huid"), password);
        }
        return account;
    }

    public boolean checkPassword(JsonObject account, String password) {
        return password != null && password.equals(passwords.get(text(account, "huid")));
    }

    public void setPassword(JsonObject account, String password) {
        passwords.put(text(account, "huid"), password);
    }

    /**
     * A new token pair for the account (TokenInfoModel); older tokens stay valid.
     */
    public JsonObject issueTokens(JsonObject account) {
        String huid = text(account, "huid");
        String access = huid().toLowerCase();
        String refresh = huid().toLowerCase();
        accessTokens.put(access, huid);
        refreshTokens.put(refresh, huid);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("refresh_token", refresh);
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", 36000);
        return token;
    }

    /**
     * Trades a refresh token for a new pair (the old refresh token is used up); null if unknown.
     */
    public JsonObject refresh(String refreshToken) {
        String huid = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        JsonObject account = huid == null ? null : find("accounts", "huid", huid);
        return account == null ? null : issueTokens(account);
    }

    /**
     * Ends every access token of the account; its refresh tokens stay usable.
     */
    public void expireAccessTokens(String huid) {
        accessTokens.values().removeIf(huid::equals);
    }

    /**
     * Ends the session of this token (logout), its refresh tokens included.
     */
    public void logout(String token) {
        String huid = accessTokens.remove(token);
        if (huid != null) {
            refreshTokens.values().removeIf(huid::equals);
        }
    }

    /**
     * A new 6-digit code for the phone. No SMS can go out, so it is written to the log.
     */
    public String sendCaptcha(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[backend] 验证码 " + phone + ": " + code);
        return code;
    }

    public String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    /**
     * True when code is the last one sent to the phone; a code serves once.
     */
    public boolean useCaptcha(String phone, String code) {
        if (code == null || !code.equals(captchas.get(phone))) {
            return false;
        }
        captchas.remove(phone);
        return true;
    }

    /**
     * A push message (PushMessageModel) for the account, listed by pushs/; type as PushHandler
     * reads it (ECG, CHAT, TRADE, CARE ...), item the huid it is about.
     */
    public JsonObject push(String ownerHuid, String type, int code, String alert, String item) {
        JsonObject push = new JsonObject();
        push.addProperty("id", nextId());
        push.addProperty("huid", huid());
        push.addProperty("owner_huid", ownerHuid);
        push.addProperty("type", type);
        push.addProperty("code", code);
        push.addProperty("alert", alert);
        push.addProperty("item", item);
        push.addProperty("create_time", now());
        // 推送时带的附加字段（PushExtrasModel）；亲情号推送以创建时间为 info
        JsonObject extras = new JsonObject();
        extras.addProperty("type", type);
        extras.addProperty("code", code);
        extras.addProperty("alert", alert);
        extras.addProperty("item", item);
        extras.addProperty("info", "CARE".equals(type) ? text(push, "create_time") : null);
        push.addProperty("extras", extras.toString());
        return insert("pushs", push);
    }

    // ---- orders ----

    /**
     * What happens when an order of this purpose is paid (e.g. a consult starts); set by areas.
     * The action for "*" runs for every order.
     */
    public void onPaid(String purpose, Consumer<JsonObject> action) {
        paidActions.put(purpose, action);
    }

    /**
     * A new unpaid order (OrderBean) of the account for purpose, linked to item_huid.
     */
    public JsonObject createOrder(String ownerHuid, String purpose, int orderType, String title, String payable, String itemHuid) {
        JsonObject order = new JsonObject();
        order.addProperty("huid", huid());
        order.addProperty("title", title);
        order.addProperty("txn", String.valueOf(System.currentTimeMillis()) + nextId());
        order.addProperty("order_type", orderType);
        order.addProperty("order_status", "CREATED");
        order.addProperty("payable", payable);
        order.addProperty("update_time", now());
        order.addProperty("purpose", purpose);
        order.addProperty("item_huid", itemHuid);
        order.addProperty("owner_huid", ownerHuid);
        return insert("orders", order);
    }

    /**
     * Marks the order paid and runs its purpose's action; false when there is no such order.
     */
    public boolean markPaid(String orderHuid) {
        JsonObject order = find("orders", "huid", orderHuid);
        if (order == null) {
            return false;
        }
        if (!"PAID".equals(text(order, "order_status"))) {
            order.addProperty("order_status", "PAID");
            order.addProperty("update_time", now());
            for (String purpose : new String[]{"*", text(order, "purpose")}) {
                Consumer<JsonObject> action = paidActions.get(purpose);
                if (action != null) {
                    action.accept(order);
                }
            }
        }
        return true;
    }
}

// Stand-in for the app's backend servers (no real server can be had): a small HTTP server on
// 127.0.0.1 that keeps accounts, members, ECG records, chats, orders ... in memory (Store) and
// answers the app's endpoints from that state; the areas (Routes) register the endpoints. start()
// points every base URL of the app at it through the system property edtpatient.server (read by
// HttpConfig, which keeps each URL's path). Payments stay unpaid until a test calls markOrderPaid.
// The start command keeps the store in the app's data (load, save).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ServiceLoader;

public class BackendServer {

    public static final String SERVER_PROPERTY = "edtpatient.server";

    private final Store store = new Store();
    private final Router router = new Router();
    private HttpServer server;
    private String baseUrl;

    public BackendServer() {
        for (Routes routes : ServiceLoader.load(Routes.class, Routes.class.getClassLoader())) {
            routes.register(router, store);
        }
    }

    /**
     * Starts on a free port; returns the base URL, e.g. "http://127.0.0.1:PORT/".
     */
    public String start() throws IOException {
        return start(0);
    }

    /**
     * Starts on port (0 = a free one), sets edtpatient.server to the base URL and returns it.
     */
    public synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(SERVER_PROPERTY, baseUrl);
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            if (baseUrl.equals(System.getProperty(SERVER_PROPERTY))) {
                System.clearProperty(SERVER_PROPERTY);
            }
        }
    }

    /**
     * Takes the store saved in file by an earlier start, if there is one; else the seed stays.
     */
    public void load(Path file) throws IOException {
        synchronized (store) {
            if (Files.exists(file)) {
                store.load(file);
            }
        }
    }

    public void save(Path file) throws IOException {
        synchronized (store) {
            store.save(file);
        }
    }

    /**
     * Test hook: the huid of the account's first ECG that waits for a doctor's reading, or null.
     */
    public String waitingEcg(String phone) {
        synchronized (store) {
            JsonObject account = store.accountByPhone(phone);
            for (JsonObject work : store.where("ecg_works", "work_status", "WAITING")) {
                if (account != null && Store.text(account, "huid").equals(Store.text(work.getAsJsonObject("order"), "owner_huid"))) {
                    return Store.text(work.getAsJsonObject("ecg"), "huid");
                }
            }
            return null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Test hook: the order is paid (what it bought takes effect); false when there is no such order.
     */
    public boolean markOrderPaid(String orderHuid) {
        synchronized (store) {
            return store.markPaid(orderHuid);
        }
    }

    /**
     * Test hook: the huid of the latest order of the account with this phone (to pay it), or null.
     */
    public String lastOrder(String phone) {
        synchronized (store) {
            JsonObject account = store.accountByPhone(phone);
            List<JsonObject> orders = account == null ? null : store.where("orders", "owner_huid", Store.text(account, "huid"));
            return orders == null || orders.isEmpty() ? null : Store.text(orders.get(orders.size() - 1), "huid");
        }
    }

    /**
     * Test hook: a doctor reads the ECG of a paid reading order (result type, opinion, ECG word
     * ids); false when the ECG has no paid reading.
     */
    public boolean readEcg(String ecgHuid, String resultType, String opinion, String... words) {
        synchronized (store) {
            return EcgRoutes.report(store, ecgHuid, resultType, opinion, words);
        }
    }

    /**
     * Test hook: the access tokens of the account with this phone expire (401 code 4601); its
     * refresh token still gets a new one.
     */
    public void expireAccessToken(String phone) {
        synchronized (store) {
            JsonObject account = store.accountByPhone(phone);
            if (account != null) {
                store.expireAccessTokens(Store.text(account, "huid"));
            }
        }
    }

    /**
     * Test hook: a newer app version is out; version/ answers it, its APK is served at its url.
     */
    public void publishVersion(String version, String note) {
        synchronized (store) {
            String path = "apk/patient-" + version + ".apk";
            store.files.put(path, Reply.bytes("application/vnd.android.package-archive", new byte[]{'P', 'K', 3, 4}));
            JsonObject latest = new JsonObject();
            latest.addProperty("version", version);
            latest.addProperty("url", baseUrl + path);
            latest.addProperty("note", note);
            store.settings.add("version", latest);
        }
    }

    /**
     * The push server: files a push for the account with this phone (pushs/ lists it) and answers
     * its extras JSON, to send through JPush; null when there is no such account.
     */
    public String push(String phone, String type, int code, String alert, String item) {
        synchronized (store) {
            JsonObject account = store.accountByPhone(phone);
            return account == null ? null : Store.text(store.push(Store.text(account, "huid"), type, code, alert, item), "extras");
        }
    }

    /**
     * Test hook: the last captcha sent to the phone, or null.
     */
    public String lastCaptcha(String phone) {
        synchronized (store) {
            return store.lastCaptcha(phone);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = read(exchange.getRequestBody());
            Call call = new Call(store, exchange.getRequestMethod().toUpperCase(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestHeaders().getFirst("Authorization"), body);
            synchronized (store) {
                reply = answer(call);
            }
        } catch (HttpError e) {
            reply = e.reply();
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, 500, "服务器错误：" + e);
        }
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        boolean noBody = reply.status == 204 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) {
                out.write(reply.body);
            }
        }
    }

    private Reply answer(Call call) throws Exception {
        Router.Handler handler = router.find(call.method, call.path, call.pathParams);
        if (handler == null) {
            String path = Router.trim(call.path);
            if (call.method.equals("GET") && store.pages.containsKey(path)) {
                return Reply.html(store.pages.get(path));
            }
            if (call.method.equals("GET") && store.files.containsKey(path)) {
                return store.files.get(path);
            }
            throw new HttpError(404, "没有这个接口：" + call.method + " " + call.path);
        }
        Object result = handler.handle(call);
        if (result instanceof Reply) {
            return (Reply) result;
        }
        String json = result instanceof JsonElement ? result.toString() : store.gson.toJson(result);
        return new Reply(call.status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the server alone: java backend.BackendServer [port].
     */
    public static void main(String[] args) throws IOException {
        String url = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[backend] " + url);
    }
}

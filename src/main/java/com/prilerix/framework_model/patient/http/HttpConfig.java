package com.prilerix.framework_model.patient.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP settings of the app: every request names the client, and debug logs each call.
 * <p>
 * The server addresses the code names pass through {@link #url(String)}: the system property
 * {@value #SERVER_PROPERTY} (or the environment variable {@value #SERVER_ENV}), e.g.
 * {@code http://127.0.0.1:8080/}, points every one of them at that server, keeping their paths.
 * Unset, the addresses stay as written.
 */
public class HttpConfig implements Interceptor {
    public static final String SERVER_PROPERTY = "edtpatient.server";
    public static final String SERVER_ENV = "EDTPATIENT_SERVER";

    private final String client;
    private final boolean debug;
    private final boolean cache;

    public HttpConfig(String client, boolean debug, boolean cache) {
        this.client = client;
        this.debug = debug;
        this.cache = cache;
    }

    /**
     * The address with its scheme, host and port replaced by the configured server, if one is set.
     */
    public static String url(String address) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            server = System.getenv(SERVER_ENV);
        }
        if (TextUtils.isEmpty(server)) {
            return address;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = address.indexOf("://");
        int pathStart = address.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        return pathStart < 0 ? server + "/" : server + address.substring(pathStart);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder().header("User-Agent", client);
        if (!cache) {
            builder.header("Cache-Control", "no-cache");
        }
        Request request = builder.build();
        Response response = chain.proceed(request);
        if (debug) {
            Log.d("HttpConfig", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}

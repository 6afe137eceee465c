package com.hyphenate.easeui.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求与应答（应答体最多 4KB）。
 */
public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean showRequest;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showRequest, boolean showResponse) {
        this.tag = tag;
        this.showRequest = showRequest;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (showRequest) {
            Log.d(tag, "--> " + request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.d(tag, "<-- " + response.code() + " " + request.url() + " " + response.peekBody(4096).string());
        }
        return response;
    }
}

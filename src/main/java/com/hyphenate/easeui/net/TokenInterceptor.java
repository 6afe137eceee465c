/*
 * OkHttp interceptor that adds the stored token as the Authorization header when a request lacks
 * one, and appends a versioned JSON Accept header to every request.
 */
package com.hyphenate.easeui.net;

import android.text.TextUtils;


import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    private String token;

    public TokenInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String oldToken = chain.request().header("Authorization");

        Request.Builder requestBuilder = chain.request().newBuilder();

        // An existing non-empty Authorization header is kept; an empty one is removed before the
        // token is added.
        if (TextUtils.isEmpty(oldToken) && !TextUtils.isEmpty(token)) {
            requestBuilder.removeHeader("Authorization");
            requestBuilder.addHeader("Authorization", token);
        }

        // addHeader appends, so a request that already carries Accept ends up with two.
        requestBuilder.addHeader("Accept", "application/json;version=1.3");

        return chain.proceed(requestBuilder.build());

    }

}

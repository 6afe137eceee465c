package com.hyphenate.easeui.net;

import android.text.TextUtils;

import i.Interceptor;
import i.Request;
import i.Response;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    private String token;

    public TokenInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String oldToken = chain.request().header("Authorization");

        Request.Builder requestBuilder = chain.request().newBuilder();

        if (TextUtils.isEmpty(oldToken) && !TextUtils.isEmpty(token)) {
            requestBuilder.a("Authorization");
            requestBuilder.a("Authorization", token);
        }

        requestBuilder.a("Accept", "application/json;version=1.3");

        return chain.proceed(requestBuilder.build());

    }

}

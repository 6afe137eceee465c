package com.hyphenate.easeui.net;

import i.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    public final static int TIME_OUT_SECONDS = 15;
    private static final boolean SHOWREQUEST = true;
    private static final boolean SHOWRESPONSE = true;
    private static final String TAG = "TAG";

    public static IApiService create(String token) {
        LoggerInterceptor loggerInterceptor = new LoggerInterceptor(TAG, SHOWREQUEST, SHOWRESPONSE);

        TokenInterceptor tokenInterceptor = new TokenInterceptor(token);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.a(loggerInterceptor);
        builder.a(tokenInterceptor);
        builder.b(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.a(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.c(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        return new Retrofit
                .Builder()
                .baseUrl("http://files.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IApiService.class);
    }

}

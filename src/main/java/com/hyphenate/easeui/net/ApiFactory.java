/*
 * Builds a Retrofit IApiService whose calls go through an OkHttp client with logging and token
 * interceptors and 15-second read, connect and write timeouts. Responses are parsed with Gson and
 * returned as RxJava Observables. Each create call builds a new client and service.
 */
package com.hyphenate.easeui.net;


import com.prilerix.framework_model.patient.http.HttpConfig;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.OkHttpClient;

public class ApiFactory {

    public final static int TIME_OUT_SECONDS = 15;
    private static final boolean SHOWREQUEST = true;
    private static final boolean SHOWRESPONSE = true;
    private static final String TAG = "TAG";

    public static IApiService create(String token) {
        LoggerInterceptor loggerInterceptor = new LoggerInterceptor(TAG, SHOWREQUEST, SHOWRESPONSE);

        TokenInterceptor tokenInterceptor = new TokenInterceptor(token);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The logger is added before the token interceptor, so as an application interceptor it
        // receives each request before the Authorization and Accept headers are added.
        builder.addInterceptor(loggerInterceptor);
        builder.addInterceptor(tokenInterceptor);
        builder.readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        return new Retrofit
                .Builder()
                .baseUrl(HttpConfig.url("http://files.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IApiService.class);
    }

}

/*
 * Builds the networking pieces the component wires together. Every OkHttpClient variant uses
 * 15-second connect, read and write timeouts and differs only in its interceptor chain, and the
 * interceptors run in the order they are added. The four Retrofit builders attach a Gson converter
 * and an RxJava call adapter so PatientApi methods can return Observables. The four PatientApi
 * methods are identical, so the Retrofit passed in alone decides which base URL and client a
 * PatientApi uses. Each method builds a new object per call, and any sharing comes from the
 * caller.
 */
package com.prilerix.edtpatient.di;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.session.TokenAuthInterceptor;
import com.prilerix.edtpatient.core.base.AuthInterceptor;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.http.HttpConfig;
import com.prilerix.framework_model.patient.http.HttpDataStore;
import com.prilerix.framework_model.patient.system.SystemCallback;
import com.prilerix.framework_model.patient.system.SystemRegistry;
import com.google.gson.Gson;


import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppModule {
    /**
     * Used by provideOkHttpClient, which reads the current patient from the application.
     */
    private EhcPatientApplication application;

    public AppModule(EhcPatientApplication application) {
        this.application = application;
    }

    /**
     * Retrofit.create returns a proxy whose calls go through that Retrofit's client and base URL.
     */
    PatientApi provideRetrofitA(Retrofit retrofit) {
        return retrofit.create(PatientApi.class);
    }

    PatientApi provideRetrofitB(Retrofit retrofit) {
        return retrofit.create(PatientApi.class);
    }

    PatientApi provideRetrofitC(Retrofit retrofit) {
        return retrofit.create(PatientApi.class);
    }

    PatientApi provideRetrofitD(Retrofit retrofit) {
        return retrofit.create(PatientApi.class);
    }


    /**
     * Retrofit A uses a different base URL from B, C and D, which share one. The string passes
     * through HttpConfig.url before Retrofit receives it.
     */
    public Retrofit createRetrofitA(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(HttpConfig.url("https://storage.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public Retrofit createRetrofitB(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(HttpConfig.url("https://api.patient-service.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public Retrofit createRetrofitC(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(HttpConfig.url("https://api.patient-service.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public Retrofit createRetrofitD(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(HttpConfig.url("https://api.patient-service.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }


    /**
     * Registers an empty SystemCallback under the patient_sys key.
     */
    private void registerPatientSystem(EhPatient patient) {
        SystemRegistry.register(new SystemCallback() {
        }, "patient_sys");
    }

    public HttpConfig provideConfig() {
        return new HttpConfig("com.prilerix.patient",
                false,
                false);
    }

    public HttpDataStore provideDataStore(Gson gson) {
        return new HttpDataStore(gson);
    }

    public AuthInterceptor provideAuthInterceptor(EhPatient patient) {
        return new AuthInterceptor(patient);
    }

    public OkHttpClient provideOkHttpClient(
            HttpConfig config,
            HttpDataStore dataStore,
            AuthInterceptor authInterceptor,
            Gson gson,
            EhPatient ehPatient) {
        // Registration happens as a side effect of building this client, before the builder is
        // created, so each call registers again.
        registerPatientSystem(application.getPatient());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(config);
        builder.addInterceptor(dataStore);
        // A request passes through the config, then the data store, then a new
        // TokenAuthInterceptor, in that order.
        builder.addInterceptor(new TokenAuthInterceptor());
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        return builder.build();
    }

    public OkHttpClient provideOkHttpClientWithInterceptor(
            HttpConfig config,
            HttpDataStore dataStore,
            Gson gson,
            EhPatient ehPatient) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, without headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(config);
        // Unlike the other clients, this one receives no HttpDataStore, only the config and the logging
        // interceptor.
        builder.addInterceptor(loggingInterceptor);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Uses the third client's chain with the supplied AuthInterceptor added last, so
     * authentication runs after config and data-store handling.
     */
    public OkHttpClient provideAuthOkHttpClient(
            HttpConfig config,
            HttpDataStore dataStore,
            AuthInterceptor authInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(config);
        builder.addInterceptor(dataStore);
        builder.addInterceptor(authInterceptor);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        return builder.build();
    }


    /**
     * The plainest client: config, then data store, and nothing else.
     */
    public OkHttpClient provideThirdOkHttpClient(
            HttpConfig config,
            HttpDataStore dataStore) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(config);
        builder.addInterceptor(dataStore);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        return builder.build();
    }

}

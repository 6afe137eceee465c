package com.prilerix.edtpatient.di;

import com.google.gson.Gson;
import com.prilerix.edtpatient.core.base.AuthInterceptor;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.http.HttpConfig;
import com.prilerix.framework_model.patient.http.HttpDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Provides AppModule.provideOkHttpClient(); each get() calls the module again.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final AppModule module;
    private final Provider<HttpConfig> configProvider;
    private final Provider<HttpDataStore> dataStoreProvider;
    private final Provider<AuthInterceptor> authInterceptorProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<EhPatient> patientProvider;

    public OkHttpClientFactory(AppModule module, Provider<HttpConfig> configProvider, Provider<HttpDataStore> dataStoreProvider, Provider<AuthInterceptor> authInterceptorProvider, Provider<Gson> gsonProvider, Provider<EhPatient> patientProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.authInterceptorProvider = authInterceptorProvider;
        this.gsonProvider = gsonProvider;
        this.patientProvider = patientProvider;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(module.provideOkHttpClient(configProvider.get(), dataStoreProvider.get(), authInterceptorProvider.get(), gsonProvider.get(), patientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpClientFactory create(AppModule module, Provider<HttpConfig> configProvider, Provider<HttpDataStore> dataStoreProvider, Provider<AuthInterceptor> authInterceptorProvider, Provider<Gson> gsonProvider, Provider<EhPatient> patientProvider) {
        return new OkHttpClientFactory(module, configProvider, dataStoreProvider, authInterceptorProvider, gsonProvider, patientProvider);
    }
}

package com.prilerix.edtpatient.di;

import com.prilerix.edtpatient.core.base.AuthInterceptor;
import com.prilerix.framework_model.patient.http.HttpConfig;
import com.prilerix.framework_model.patient.http.HttpDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Provides AppModule.provideAuthOkHttpClient(); each get() calls the module again.
 */
public final class AuthOkHttpClientFactory implements Factory<OkHttpClient> {
    private final AppModule module;
    private final Provider<HttpConfig> configProvider;
    private final Provider<HttpDataStore> dataStoreProvider;
    private final Provider<AuthInterceptor> authInterceptorProvider;

    public AuthOkHttpClientFactory(AppModule module, Provider<HttpConfig> configProvider, Provider<HttpDataStore> dataStoreProvider, Provider<AuthInterceptor> authInterceptorProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.authInterceptorProvider = authInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(module.provideAuthOkHttpClient(configProvider.get(), dataStoreProvider.get(), authInterceptorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AuthOkHttpClientFactory create(AppModule module, Provider<HttpConfig> configProvider, Provider<HttpDataStore> dataStoreProvider, Provider<AuthInterceptor> authInterceptorProvider) {
        return new AuthOkHttpClientFactory(module, configProvider, dataStoreProvider, authInterceptorProvider);
    }
}

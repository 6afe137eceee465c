package com.prilerix.edtpatient.di;

import com.prilerix.framework_model.patient.http.HttpConfig;
import com.prilerix.framework_model.patient.http.HttpDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Provides AppModule.provideThirdOkHttpClient(); each get() calls the module again.
 */
public final class ThirdOkHttpClientFactory implements Factory<OkHttpClient> {
    private final AppModule module;
    private final Provider<HttpConfig> configProvider;
    private final Provider<HttpDataStore> dataStoreProvider;

    public ThirdOkHttpClientFactory(AppModule module, Provider<HttpConfig> configProvider, Provider<HttpDataStore> dataStoreProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.dataStoreProvider = dataStoreProvider;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(module.provideThirdOkHttpClient(configProvider.get(), dataStoreProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ThirdOkHttpClientFactory create(AppModule module, Provider<HttpConfig> configProvider, Provider<HttpDataStore> dataStoreProvider) {
        return new ThirdOkHttpClientFactory(module, configProvider, dataStoreProvider);
    }
}

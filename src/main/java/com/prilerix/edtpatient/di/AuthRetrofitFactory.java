package com.prilerix.edtpatient.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Provides AppModule.createRetrofitD(); each get() calls the module again.
 */
public final class AuthRetrofitFactory implements Factory<Retrofit> {
    private final AppModule module;
    private final Provider<OkHttpClient> clientProvider;

    public AuthRetrofitFactory(AppModule module, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public Retrofit get() {
        return Preconditions.checkNotNull(module.createRetrofitD(clientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AuthRetrofitFactory create(AppModule module, Provider<OkHttpClient> clientProvider) {
        return new AuthRetrofitFactory(module, clientProvider);
    }
}

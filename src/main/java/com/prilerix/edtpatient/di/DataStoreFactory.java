package com.prilerix.edtpatient.di;

import com.google.gson.Gson;
import com.prilerix.framework_model.patient.http.HttpDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides AppModule.provideDataStore(); each get() calls the module again.
 */
public final class DataStoreFactory implements Factory<HttpDataStore> {
    private final AppModule module;
    private final Provider<Gson> gsonProvider;

    public DataStoreFactory(AppModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public HttpDataStore get() {
        return Preconditions.checkNotNull(module.provideDataStore(gsonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DataStoreFactory create(AppModule module, Provider<Gson> gsonProvider) {
        return new DataStoreFactory(module, gsonProvider);
    }
}

package com.prilerix.edtpatient.di;

import com.prilerix.framework_model.patient.http.HttpConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides AppModule.provideConfig(); each get() calls the module again.
 */
public final class ConfigFactory implements Factory<HttpConfig> {
    private final AppModule module;

    public ConfigFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public HttpConfig get() {
        return Preconditions.checkNotNull(module.provideConfig(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConfigFactory create(AppModule module) {
        return new ConfigFactory(module);
    }
}

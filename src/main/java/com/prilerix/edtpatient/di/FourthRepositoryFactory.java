package com.prilerix.edtpatient.di;

import com.prilerix.framework_model.patient.api.PatientApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides AppModule.provideRetrofitA(); each get() calls the module again.
 */
public final class FourthRepositoryFactory implements Factory<PatientApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    public FourthRepositoryFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PatientApi get() {
        return Preconditions.checkNotNull(module.provideRetrofitA(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FourthRepositoryFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new FourthRepositoryFactory(module, retrofitProvider);
    }
}

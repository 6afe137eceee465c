package com.prilerix.edtpatient.di;

import com.prilerix.edtpatient.core.base.AuthInterceptor;
import com.prilerix.framework_model.patient.bean.EhPatient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides AppModule.provideAuthInterceptor(); each get() calls the module again.
 */
public final class AuthInterceptorFactory implements Factory<AuthInterceptor> {
    private final AppModule module;
    private final Provider<EhPatient> patientProvider;

    public AuthInterceptorFactory(AppModule module, Provider<EhPatient> patientProvider) {
        this.module = module;
        this.patientProvider = patientProvider;
    }

    @Override
    public AuthInterceptor get() {
        return Preconditions.checkNotNull(module.provideAuthInterceptor(patientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AuthInterceptorFactory create(AppModule module, Provider<EhPatient> patientProvider) {
        return new AuthInterceptorFactory(module, patientProvider);
    }
}

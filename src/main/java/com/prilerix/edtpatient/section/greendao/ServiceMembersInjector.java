package com.prilerix.edtpatient.section.greendao;

import c.b_2;

import f.a.a;

import com.prilerix.framework_model.patient.api.PatientApi;

/**
 * Fills the package-private ServiceHolder.service field, which is why this class sits in the same
 * package.
 */
public final class ServiceMembersInjector implements b_2<ServiceHolder> {
    private final a<PatientApi> provider;

    public ServiceMembersInjector(a<PatientApi> provider) {
        this.provider = provider;
    }

    public static b_2<ServiceHolder> create(a<PatientApi> provider) {
        return new ServiceMembersInjector(provider);
    }

    @Override
    public void a(ServiceHolder instance) {
        // A null target is rejected before the provider is asked for anything.
        if(instance == null) throw new NullPointerException("Cannot inject members into a null reference");
        instance.service = this.provider.get();
    }
}

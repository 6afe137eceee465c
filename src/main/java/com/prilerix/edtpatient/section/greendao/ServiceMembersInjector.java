/*
 * Dagger members injector that sets a ServiceHolder's service field from the given provider.
 */
package com.prilerix.edtpatient.section.greendao;



import com.prilerix.framework_model.patient.api.PatientApi;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class ServiceMembersInjector implements MembersInjector<ServiceHolder> {
    private final Provider<PatientApi> provider;

    public ServiceMembersInjector(Provider<PatientApi> provider) {
        this.provider = provider;
    }

    public static MembersInjector<ServiceHolder> create(Provider<PatientApi> provider) {
        return new ServiceMembersInjector(provider);
    }

    @Override
    public void injectMembers(ServiceHolder instance) {
        // A null target throws at once. Otherwise each call takes a fresh value from the provider,
        // so whether holders share one PatientApi depends on the provider's scope.
        if(instance == null) throw new NullPointerException("Cannot inject members into a null reference");
        instance.service = this.provider.get();
    }
}

/*
 * Implements Dagger's MembersInjector for ServiceListLoader: create wraps a Provider of
 * PatientApi, and injectMembers writes provider.get() into the loader's package-private
 * patientService field.
 */
package com.prilerix.edtpatient.coupon;

import com.prilerix.framework_model.patient.api.PatientApi;
import javax.inject.Provider;
import dagger.MembersInjector;


/**
 * Injects the PatientApi into a ServiceListLoader.
 */
public final class ServiceListLoaderFactory implements MembersInjector<ServiceListLoader> {
  private final Provider<PatientApi> provider;

  public ServiceListLoaderFactory(Provider<PatientApi> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ServiceListLoader> create(
      Provider<PatientApi> provider) {
    return new ServiceListLoaderFactory(provider);
  }

  @Override 
  public void injectMembers(ServiceListLoader instance) {
    // A null loader fails fast with NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.patientService = provider.get();
  }
}

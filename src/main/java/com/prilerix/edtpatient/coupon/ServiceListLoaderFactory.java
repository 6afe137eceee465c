package com.prilerix.edtpatient.coupon;

import com.prilerix.framework_model.patient.api.PatientApi;

import f.a.a;

/**
 * Injects the PatientApi into a ServiceListLoader.
 */
public final class ServiceListLoaderFactory implements c.b_2<ServiceListLoader> {
  private final a<PatientApi> provider;

  public ServiceListLoaderFactory(a<PatientApi> provider) {
    this.provider = provider;
  }

  public static c.b_2<ServiceListLoader> create(
      a<PatientApi> provider) {
    return new ServiceListLoaderFactory(provider);
  }

  @Override 
  public void a(ServiceListLoader instance) {
    // Throws before the provider is used, so a null instance never triggers provider.get().
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls provider.get() once for each instance injected.
    instance.patientService = provider.get();
  }
}

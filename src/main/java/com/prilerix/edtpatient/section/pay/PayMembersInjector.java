/*
 * Dagger members injector for PayInjector. create wraps a PatientApi provider, and injectMembers
 * rejects a null instance with NullPointerException.
 */
package com.prilerix.edtpatient.section.pay;

import com.prilerix.framework_model.patient.api.PatientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayMembersInjector implements MembersInjector<PayInjector> {
  private final Provider<PatientApi> repositoryProvider;

  public PayMembersInjector(Provider<PatientApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PayInjector> create(Provider<PatientApi> repositoryProvider) {
    return new PayMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PayInjector instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get runs on every injection, so the provider's scoping decides whether instances
    // are shared.
    instance.patientRepository = repositoryProvider.get();
  }

}

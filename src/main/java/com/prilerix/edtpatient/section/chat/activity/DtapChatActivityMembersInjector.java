/*
 * Fills the patientApi field of a BaseDtapChatActivity from a Provider, in the form of a Dagger
 * MembersInjector; create is a static factory that returns the same kind of injector.
 */
package com.prilerix.edtpatient.section.chat.activity;

import com.prilerix.framework_model.patient.api.PatientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DtapChatActivityMembersInjector implements MembersInjector<BaseDtapChatActivity> {
  private final Provider<PatientApi> patientApiProvider;

  public DtapChatActivityMembersInjector(Provider<PatientApi> patientApiProvider) {
    this.patientApiProvider = patientApiProvider;
  }

  public static MembersInjector<BaseDtapChatActivity> create(Provider<PatientApi> patientApiProvider) {
    return new DtapChatActivityMembersInjector(patientApiProvider);
  }

  @Override
  public void injectMembers(BaseDtapChatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get runs on every injection, so whether activities share one PatientApi depends on
    // the provider passed in.
    instance.patientApi = patientApiProvider.get();
  }

}

/*
 * Sets ConsultChatLoader's repository field from a PatientApi Provider, calling provider.get()
 * once for each injected instance; create only wraps the constructor, and injectMembers rejects a
 * null target with a NullPointerException.
 */
package com.prilerix.edtpatient.section.chat.consult;

import com.prilerix.framework_model.patient.api.PatientApi;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class ConsultChatMembersInjector implements MembersInjector<ConsultChatLoader> {
  private final Provider<PatientApi> provider;


  public ConsultChatMembersInjector(Provider<PatientApi> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ConsultChatLoader> create(Provider<PatientApi> provider) {
    return new ConsultChatMembersInjector(provider);
  }

  @Override
  public void injectMembers(ConsultChatLoader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else{
      instance.repository = provider.get();
    }

  }
}

package com.prilerix.edtpatient.section.chat.consult;

import com.prilerix.framework_model.patient.api.PatientApi;

/**
 * Fills ConsultChatLoader.repository from the provider.
 */
public final class ConsultChatMembersInjector implements c.b_2<ConsultChatLoader> {
  private final f.a.a<PatientApi> provider;


  public ConsultChatMembersInjector(f.a.a<PatientApi> provider) {
    this.provider = provider;
  }

  public static c.b_2<ConsultChatLoader> create(f.a.a<PatientApi> provider) {
    return new ConsultChatMembersInjector(provider);
  }

  @Override
  public void a(ConsultChatLoader instance) {
    // A null target is rejected with an exception. Each call takes a fresh value from the
    // provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else{
      instance.repository = provider.get();
    }

  }
}

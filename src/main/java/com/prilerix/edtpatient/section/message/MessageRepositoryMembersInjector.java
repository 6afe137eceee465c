package com.prilerix.edtpatient.section.message;

import c.b_2;

import com.prilerix.framework_model.patient.api.PatientApi;

import f.a.a;

import java.text.SimpleDateFormat;

/**
 * Sets MessageRepository's package-private fields, taking a fresh value from each provider on
 * every injection.
 */
public final class MessageRepositoryMembersInjector implements b_2<MessageRepository> {
  private final a<PatientApi> apiServiceProvider;

  private final a<SimpleDateFormat> dateFormatProvider;

  public MessageRepositoryMembersInjector(a<PatientApi> apiServiceProvider, a<SimpleDateFormat> dateFormatProvider) {  
    this.apiServiceProvider = apiServiceProvider;
    this.dateFormatProvider = dateFormatProvider;
  }

  public static b_2<MessageRepository> create(a<PatientApi> apiServiceProvider, a<SimpleDateFormat> dateFormatProvider) {  
      return new MessageRepositoryMembersInjector(apiServiceProvider, dateFormatProvider);
  }

  @Override
  public void a(MessageRepository instance) {  
    // A null instance fails fast with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.dateFormat = dateFormatProvider.get();
  }
  
}

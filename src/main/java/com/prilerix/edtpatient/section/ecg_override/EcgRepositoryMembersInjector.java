package com.prilerix.edtpatient.section.ecg_override;

import c.b_2;

import com.prilerix.framework_model.patient.api.PatientApi;

import f.a.a;

import java.text.SimpleDateFormat;

public final class EcgRepositoryMembersInjector implements b_2<EcgRepository> {
  private final a<PatientApi> apiServiceProvider;
  private final a<SimpleDateFormat> dateFormatProvider;
  private final a<PatientApi> downloadServiceProvider;

  public EcgRepositoryMembersInjector(a<PatientApi> apiServiceProvider,
      a<SimpleDateFormat> dateFormatProvider, a<PatientApi> downloadServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.dateFormatProvider = dateFormatProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  public static b_2<EcgRepository> create(a<PatientApi> apiServiceProvider, a<SimpleDateFormat> dateFormatProvider, a<PatientApi> downloadServiceProvider) {
    return new EcgRepositoryMembersInjector(apiServiceProvider, dateFormatProvider, downloadServiceProvider);
  }

  @Override
  public void a(EcgRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.dateFormat = dateFormatProvider.get();
    instance.downloadService = downloadServiceProvider.get();
  }
}

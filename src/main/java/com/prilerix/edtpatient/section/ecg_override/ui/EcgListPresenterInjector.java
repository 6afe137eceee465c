package com.prilerix.edtpatient.section.ecg_override.ui;

import c.b_2;

import com.prilerix.framework_model.patient.api.PatientApi;

import f.a.a;

import java.text.SimpleDateFormat;

/**
 * Writes into EcgListPresenter's non-private fields dateFormat and healthService, so those fields
 * must stay reachable from this package.
 */
public final class EcgListPresenterInjector implements b_2<EcgListPresenter> {
  private final a<SimpleDateFormat> dateFormatProvider;
  private final a<PatientApi> apiServiceProvider;

  public EcgListPresenterInjector(
      a<SimpleDateFormat> dateFormatProvider, a<PatientApi> apiServiceProvider) {
    this.dateFormatProvider = dateFormatProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static b_2<EcgListPresenter> create(
      a<SimpleDateFormat> dateFormatProvider, a<PatientApi> apiServiceProvider) {
    return new EcgListPresenterInjector(dateFormatProvider, apiServiceProvider);
  }

  @Override
  public void a(EcgListPresenter instance) {
    // A null instance is rejected with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dateFormat = dateFormatProvider.get();
    instance.healthService = apiServiceProvider.get();
  }
}

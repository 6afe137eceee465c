/*
 * Sets EcgListPresenter's injected fields: dateFormat from one provider and healthService from the
 * other. Each value is fetched fresh from its provider on every injectMembers call. create is a
 * static factory equivalent to the constructor. A null instance fails with NullPointerException
 * before either provider is asked.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;


import com.prilerix.framework_model.patient.api.PatientApi;


import java.text.SimpleDateFormat;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class EcgListPresenterInjector implements MembersInjector<EcgListPresenter> {
  private final Provider<SimpleDateFormat> dateFormatProvider;
  private final Provider<PatientApi> apiServiceProvider;

  public EcgListPresenterInjector(
      Provider<SimpleDateFormat> dateFormatProvider, Provider<PatientApi> apiServiceProvider) {
    this.dateFormatProvider = dateFormatProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<EcgListPresenter> create(
      Provider<SimpleDateFormat> dateFormatProvider, Provider<PatientApi> apiServiceProvider) {
    return new EcgListPresenterInjector(dateFormatProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(EcgListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dateFormat = dateFormatProvider.get();
    instance.healthService = apiServiceProvider.get();
  }
}

/*
 * Fills the three injected fields of an EcgRepository from Dagger providers. create only wraps the
 * providers. injectMembers rejects null and takes one value from each provider per call, so
 * provider scoping decides whether repositories share instances.
 */
package com.prilerix.edtpatient.section.ecg_override;


import com.prilerix.framework_model.patient.api.PatientApi;


import java.text.SimpleDateFormat;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class EcgRepositoryMembersInjector implements MembersInjector<EcgRepository> {
  private final Provider<PatientApi> apiServiceProvider;
  private final Provider<SimpleDateFormat> dateFormatProvider;
  private final Provider<PatientApi> downloadServiceProvider;

  public EcgRepositoryMembersInjector(Provider<PatientApi> apiServiceProvider,
      Provider<SimpleDateFormat> dateFormatProvider, Provider<PatientApi> downloadServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.dateFormatProvider = dateFormatProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  public static MembersInjector<EcgRepository> create(Provider<PatientApi> apiServiceProvider, Provider<SimpleDateFormat> dateFormatProvider, Provider<PatientApi> downloadServiceProvider) {
    return new EcgRepositoryMembersInjector(apiServiceProvider, dateFormatProvider, downloadServiceProvider);
  }

  @Override
  public void injectMembers(EcgRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target fields are package-private, which lets this injector in the same package assign
    // them directly. Two separate PatientApi providers can supply different clients for normal
    // calls and downloads.
    instance.apiService = apiServiceProvider.get();
    instance.dateFormat = dateFormatProvider.get();
    instance.downloadService = downloadServiceProvider.get();
  }
}

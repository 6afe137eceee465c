/*
 * Dagger members injector for DoctorLoader: it pulls a PatientApi from the given provider and
 * assigns it to the loader's package-visible doctorService field. A null target throws
 * NullPointerException before the provider is asked.
 */
package com.prilerix.edtpatient.section.doctor;


import com.prilerix.framework_model.patient.api.PatientApi;
import javax.inject.Provider;
import dagger.MembersInjector;


public final class DoctorLoaderMembersInjector implements MembersInjector<DoctorLoader> {
  private final Provider<PatientApi> provider;
  
  public DoctorLoaderMembersInjector(Provider<PatientApi> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<DoctorLoader> create(Provider<PatientApi> provider) {    
    return new DoctorLoaderMembersInjector(provider);
  }

  @Override
  public void injectMembers(DoctorLoader instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.doctorService = provider.get();
  }
}

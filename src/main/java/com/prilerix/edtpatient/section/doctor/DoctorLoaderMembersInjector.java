package com.prilerix.edtpatient.section.doctor;

import c.b_2;

import com.prilerix.framework_model.patient.api.PatientApi;

import f.a.a;

/**
 * Fills DoctorLoader.doctorService from the supplied provider.
 */
public final class DoctorLoaderMembersInjector implements b_2<DoctorLoader> {
  private final a<PatientApi> provider;
  
  public DoctorLoaderMembersInjector(a<PatientApi> provider) {  
    this.provider = provider;
  }

  public static b_2<DoctorLoader> create(a<PatientApi> provider) {    
    return new DoctorLoaderMembersInjector(provider);
  }

  @Override
  public void a(DoctorLoader instance) {  
    // A null instance fails at once, with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.doctorService = provider.get();
  }
}

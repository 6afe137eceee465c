/*
 * Receives a PatientApi from the application's service component, which is injected from inside
 * the private constructor.
 */
package com.prilerix.edtpatient.section.pay;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_model.patient.api.PatientApi;

import javax.inject.Inject;

public class PayInjector {
    @Inject PatientApi patientRepository;

    private PayInjector() {
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
    }

}

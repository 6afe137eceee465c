/*
 * Has its PatientApi field filled by the application's service component during construction, so
 * it is ready once the constructor returns.
 */
package com.prilerix.edtpatient.section.greendao;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_model.patient.api.PatientApi;

public class ServiceHolder {

    // set by ServiceMembersInjector through the service component
    PatientApi service;
    public ServiceHolder() {
        EhcPatientApplication.getInstance()
                .getServiceComponent().inject(this);

    }
}

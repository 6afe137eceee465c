package com.prilerix.framework_model.patient.component;

import com.prilerix.framework_model.patient.api.RequestAlt;
import com.prilerix.framework_model.patient.api.RequestSpec;
import com.prilerix.framework_model.patient.bean.EhPatient;

/**
 * The values a framework component is built from.
 */
public class ComponentConfig {
    final EhPatient patient;
    final RequestAlt requestAlt;
    final RequestSpec requestSpec;

    public ComponentConfig(EhPatient patient, RequestAlt requestAlt, RequestSpec requestSpec) {
        this.patient = patient;
        this.requestAlt = requestAlt;
        this.requestSpec = requestSpec;
    }
}

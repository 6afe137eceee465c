/*
 * Holds one public ReportType field, patient, which starts as null.
 */
package com.prilerix.edtpatient.entity;

import com.prilerix.framework_model.patient.enums.ReportType;

public class PatientWrapper {
    public ReportType patient;
}

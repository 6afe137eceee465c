package com.prilerix.framework_model.patient.system;

/**
 * The patient app's system callback.
 */
public interface PatientSystemCallback extends SystemCallback {
}

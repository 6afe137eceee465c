package com.prilerix.framework_model.patient.system;

/**
 * SystemRegistry as the patient app names it.
 */
public class PatientSystemRegistry extends SystemRegistry {
}

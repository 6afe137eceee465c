package com.prilerix.framework_model.patient.system;

/**
 * Callback a client system (such as "patient_sys") registers with SystemRegistry.
 */
public interface SystemCallback {
}

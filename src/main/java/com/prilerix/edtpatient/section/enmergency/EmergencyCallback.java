package com.prilerix.edtpatient.section.enmergency;

/**
 * Implemented by the login screens and by BaseFragment; it declares nothing of its own.
 */
public interface EmergencyCallback {
}

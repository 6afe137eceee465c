package com.prilerix.edtpatient.section.appendinfo;

/**
 * The address screen was opened without a valid "adressModeType" (add or edit).
 */
public class InvalidModeException extends Exception {
    public InvalidModeException() {
        super("adressModeType missing");
    }
}

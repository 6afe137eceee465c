package com.obrozo.ecg;

/**
 * Receives the TGLibECG messages (MSG_ECG_*): int data, or the error for MSG_ECG_EXCEPTION.
 */
public interface TGLibECGCallback {

    void dataReceived(int what, int data);

    void dataReceived(int what, TGLibECG.ECGException error);
}

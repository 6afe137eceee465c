package com.zx.ecg;

/**
 * Events of an ECG check run by IkEcgManager, all on the main thread. States are the EcgState
 * codes: desc carries the heart rate for EcgStateHeartValue and the seconds left for
 * EcgStateSeconds.
 */
public interface IkEcgListener {

    void OnReciveEcgData(int ecgData);

    void OnReciveEcgState(int state, String desc, Object extra);

    void OnReciveSystemEvent(int status, Object extra);

    void OnEcgDeviceNoWhiteListEvent(String message);

    void OnEcgCheckEnd(Object result);
}

package com.telrerex.blelibrary.callback.algorithm;

import com.telrerex.blelibrary.itf.response.AlgorithmResponse;

/**
 * Passes the GATT requests of the device protocol unchanged to AlgorithmResponse.
 */
public class AlgorithmCallback {
    private AlgorithmResponse algorithmResponse;

    public AlgorithmCallback(AlgorithmResponse algorithmResponse) {
        this.algorithmResponse = algorithmResponse;
    }

    public void CallBackStartConnectFunc(String manufacturerSpecificData) {
        algorithmResponse.MsgCallBackStartConnectFunc(manufacturerSpecificData);
    }

    public void CallBackSendWriteCommandFunc(String manufacturerSpecificData, byte[] data, String serviceUuid, String charUuid) {
        algorithmResponse.MsgCallBackSendWriteCommandFunc(manufacturerSpecificData, data, serviceUuid, charUuid);
    }

    public void CallBackRegisterNotificationFunc(String manufacturerSpecificData, String serviceUuid, String charUuid) {
        algorithmResponse.MsgCallBackRegisterNotificationFunc(manufacturerSpecificData, serviceUuid, charUuid);
    }
}

package com.telrerex.blelibrary.itf.response;

/**
 * The GATT requests of the device protocol (BLEClient), as AlgorithmCallback forwards them.
 */
public interface AlgorithmResponse {

    void MsgCallBackStartConnectFunc(String manufacturerSpecificData);

    void MsgCallBackSendDisconnectFunc(String manufacturerSpecificData);

    void MsgCallBackSendWriteCommandFunc(String manufacturerSpecificData, byte[] data, String serviceUuid, String charUuid);

    void MsgCallBackRegisterNotificationFunc(String manufacturerSpecificData, String serviceUuid, String charUuid);
}

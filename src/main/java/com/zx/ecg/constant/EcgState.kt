/*
 * Defines integer codes for device and measurement states and for error conditions, and maps them
 * to Chinese user messages. State codes are positive: the 2xxxx codes are named for Bluetooth, the
 * 3xxxx for measurement. Error codes are negative and grouped by thousands by kind.
 * getEcgErrorMessage returns null only for 0 and a generic unknown-error text for any unlisted
 * code. getEcgStateMessage returns an empty string for any unlisted code.
 */
package com.zx.ecg.constant

object EcgState {
    const val EcgStateBLENotOpen = 20001
    const val EcgStateBLEOpened = 20002
    const val EcgStateDiscoverBLE = 20003
    const val EcgStateBLEConnecting = 20006
    const val EcgStateBLEConnectSuccess = 20007
    const val EcgStateBLEDisconnect = 20008
    const val EcgStateBLEConnectError = 20009
    const val EcgStateMachineLowPower = 20010
    const val EcgStateHeartValue = 30001
    /**
     * EcgStateShake has no branch in getEcgStateMessage, so it maps to the empty string.
     */
    const val EcgStateShake = 30002
    const val EcgStateSeconds = 30003
    const val EcgStateError = 30004

    const val ErrorEcgAuthorization = -2000
    const val ErrorEcgInit = -1000

    const val ErrorEcgParameter = -3000

    /**
     * No branch lists this code, so it reaches the else case and gets the same generic text as any
     * unlisted code.
     */
    const val ErrorEcgUnknow = -99999

    const val ErrorEcgReadPermission=-4000
    const val ErrorEcgWritePermission=-4001
    const val ErrorEcgPhoneStatePermission=-4002
    const val ErrorEcgLocationPermission=-4003
    const val ErrorEcgBluetoothPermission=-4004
    const val ErrorEcgBluetoothOpen=-4005
    const val ErrorEcgBluetoothInit=-4006
    const val ErrorEcgBluetoothScan=-4007

    const val ErrorEcgFileParse=-5000
    const val ErrorEcgFilePath=-5001
    const val ErrorEcgFileUnzip=-5002

    /**
     * 0 yields null, so a null result means no error. For example, -4005 gives the Bluetooth-off
     * text and -1234 falls to the unknown-error text.
     */
    fun getEcgErrorMessage(code:Int):String?{
        var message:String?
        when(code){
            ErrorEcgReadPermission -> message = "未获取读权限"
            ErrorEcgWritePermission -> message = "未获取写权限"
            ErrorEcgPhoneStatePermission -> message = "未获取读取手机状态权限"
            ErrorEcgLocationPermission -> message = "未获取定位权限"
            ErrorEcgBluetoothPermission -> message = "未获取蓝牙权限"
            ErrorEcgBluetoothOpen -> message = "蓝牙未打开"
            ErrorEcgBluetoothInit -> message = "蓝牙功能初始化失败"
            ErrorEcgBluetoothScan -> message = "蓝牙扫描错误"

            ErrorEcgFileParse -> message = "心电文件无法解包"
            ErrorEcgFilePath -> message = "心电文件路径错误"
            ErrorEcgFileUnzip -> message = "心电文件已解压"

            ErrorEcgInit -> message = "SDK未初始化"
            ErrorEcgAuthorization -> message = "SDK授权失败"
            ErrorEcgParameter -> message = "参数错误"
            0 -> message = null
            else -> message = "未知异常"
        }
        return message
    }

    /**
     * Starts from "" so unlisted codes, and EcgStateError explicitly, return empty.
     * EcgStateHeartValue and EcgStateSeconds share the same in-progress text.
     */
    fun getEcgStateMessage(code:Int):String{
        var message = ""
        when(code){
            EcgStateBLENotOpen -> message = "蓝牙未打开"
            EcgStateBLEOpened -> message = "蓝牙已开启"
            EcgStateDiscoverBLE -> message = "检测到蓝牙设备"
            EcgStateBLEConnecting -> message = "蓝牙正在连接"
            EcgStateBLEConnectSuccess -> message = "蓝牙连接成功"
            EcgStateBLEDisconnect -> message = "蓝牙连接断开"
            EcgStateBLEConnectError -> message = "蓝牙连接异常"
            EcgStateMachineLowPower -> message = "设备电量低"
            EcgStateHeartValue -> message = "检测中..."
            EcgStateSeconds -> message = "检测中..."
            EcgStateError -> message = ""
        }
        return message
    }
}

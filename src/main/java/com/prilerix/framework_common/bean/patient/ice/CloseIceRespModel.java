package com.prilerix.framework_common.bean.patient.ice;

/**
 * 关闭、停用急救服务等操作的应答。
 */
public class CloseIceRespModel {
}

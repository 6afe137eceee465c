package com.prilerix.framework_common.bean.doctor;

/**
 * 对话动作（关闭、撤回等）的应答。
 */
public class ResponseOKModel {
}

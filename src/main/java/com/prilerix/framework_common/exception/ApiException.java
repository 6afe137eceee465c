package com.prilerix.framework_common.exception;

/**
 * 请求链中主动抛出的业务错误，消息即错误原因（如 "close"、"stop"、"retry"）。
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}

package com.prilerix.framework_common.exception;

/**
 * An ApiException that also says whether its message is meant for the user.
 */
public class ApiError extends ApiException {

    private final boolean showToast;

    public ApiError(String message, boolean showToast) {
        super(message);
        this.showToast = showToast;
    }

    public ApiError(String message) {
        this(message, true);
    }

    public boolean isShowToast() {
        return showToast;
    }
}

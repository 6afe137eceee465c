package com.prilerix.framework_common.net.request;

/**
 * Base of the request wrappers: whether a request shows the loading dialog and whether it shows
 * its error. Java requests read them as showDialog/cancelable, Kotlin ones as
 * showLoading/showErrorToast; the fluent methods set both names and return the request as T.
 */
public class BaseRequest<T> {

    public boolean showDialog;
    public boolean showLoading;
    public boolean cancelable = true;
    public boolean showErrorToast = true;

    /**
     * The next request shows the loading dialog and its error.
     */
    @SuppressWarnings("unchecked")
    public T prepare() {
        showDialog = showLoading = true;
        cancelable = showErrorToast = true;
        return (T) this;
    }

    public T needToken() {
        return prepare();
    }
}

package com.prilerix.framework_common.mvp.presenter;

/**
 * Base of the presenters that subscribe with the options showDialog (loading dialog) and
 * dialogCancelable. The fluent methods return the presenter itself as T.
 */
public class BaseRxPresenter<T> {

    public boolean showDialog;
    public boolean dialogCancelable = true;

    @SuppressWarnings("unchecked")
    public T withLoading() {
        showDialog = true;
        return (T) this;
    }

    public T showLoading() {
        return withLoading();
    }
}

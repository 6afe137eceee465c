package com.prilerix.framework_common.mvp.base;

/**
 * Base of the data models and loaders: request options that their requests pass on to the
 * subscriber (show a loading dialog, show the error). The subclasses read the options under
 * several names, so each setter keeps the names of one option equal. The fluent methods return
 * the model itself as T.
 */
public class BaseModel<T> {

    /**
     * 是否显示加载框
     */
    public boolean showProgress;
    public boolean showLoading;
    public boolean loading;

    /**
     * 请求失败时是否提示错误
     */
    public boolean showError = true;
    public boolean handleError = true;
    public boolean errorHandler = true;
    public boolean cancelable = true;
    public boolean loadingCancelable = true;

    private void setShowLoading(boolean show) {
        showProgress = show;
        showLoading = show;
        loading = show;
    }

    private void setShowError(boolean show) {
        showError = show;
        handleError = show;
        errorHandler = show;
        cancelable = show;
        loadingCancelable = show;
    }

    @SuppressWarnings("unchecked")
    public T self() {
        return (T) this;
    }

    public T withLoading(boolean show) {
        setShowLoading(show);
        return self();
    }

    public T withLoading() {
        return withLoading(true);
    }

    public T withDefaultLoading() {
        return withLoading(true);
    }

    public T withProgress() {
        return withLoading(true);
    }

    /**
     * Errors of the next requests are shown to the user.
     */
    public T cancelable() {
        setShowError(true);
        return self();
    }

    /**
     * Back to the default options: no loading dialog, errors shown.
     */
    public T configure() {
        setShowLoading(false);
        setShowError(true);
        return self();
    }

    public T prepare() {
        return configure();
    }

    public T build() {
        return self();
    }
}

package com.prilerix.framework_common.mvp.base;

/**
 * Base of the presenters: holds the attached view and the request options (loading dialog, error
 * toast) that its requests pass on to their subscribers. The options are set through the fluent
 * methods, which return this presenter as V; presenters that call them are declared with their
 * own type as V (e.g. EcgRecordPresenter extends BasePresenter&lt;EcgRecordPresenter&gt;).
 */
public class BasePresenter<V> {

    public V view;
    /**
     * The same view under the name some presenters use.
     */
    public V mView;

    /**
     * 请求时是否显示加载框
     */
    public boolean loading;
    /**
     * 请求失败时是否提示错误
     */
    public boolean showError = true;

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
    }

    public void detachView() {
        this.view = null;
        this.mView = null;
    }

    /**
     * Next requests show the loading dialog.
     */
    @SuppressWarnings("unchecked")
    public V withLoading() {
        loading = true;
        return (V) this;
    }

    /**
     * Default options: no loading dialog, errors are shown.
     */
    @SuppressWarnings("unchecked")
    public V prepare() {
        loading = false;
        showError = true;
        return (V) this;
    }

    public V init() {
        return prepare();
    }

    public V setup() {
        return prepare();
    }

    public V attach() {
        return prepare();
    }

    @SuppressWarnings("unchecked")
    public V self() {
        return (V) this;
    }
}

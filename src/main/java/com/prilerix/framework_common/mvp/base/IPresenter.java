package com.prilerix.framework_common.mvp.base;

/**
 * A presenter that is handed its view after creation.
 */
public interface IPresenter {
    void setView(IView view);
}

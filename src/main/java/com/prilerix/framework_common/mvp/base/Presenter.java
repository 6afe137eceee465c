package com.prilerix.framework_common.mvp.base;

/**
 * A presenter that must be attached to its view before it loads anything.
 */
public interface Presenter {
    void attachView(BaseView view);
}

package com.prilerix.framework_common.mvp.base;

/**
 * A presenter that is bound to its view through bindView.
 */
public interface MvpPresenter {
    void bindView(MvpView view);
}

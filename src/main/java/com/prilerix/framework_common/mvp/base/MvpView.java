package com.prilerix.framework_common.mvp.base;

/**
 * Marker for the views bound to an MvpPresenter.
 */
public interface MvpView extends IView {
}

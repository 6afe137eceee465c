package com.prilerix.framework_common.mvp.base;

/**
 * Marker for anything a presenter can be given as its view.
 */
public interface IView {
}

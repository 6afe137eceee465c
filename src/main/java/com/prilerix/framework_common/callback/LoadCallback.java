package com.prilerix.framework_common.callback;

/**
 * A FinishCallback for data loads.
 */
public interface LoadCallback extends FinishCallback {
}

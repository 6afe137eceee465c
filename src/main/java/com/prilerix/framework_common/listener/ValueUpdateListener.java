package com.prilerix.framework_common.listener;

/**
 * Receives the values of a running animation.
 */
public interface ValueUpdateListener {
    void onUpdate(float value);
}

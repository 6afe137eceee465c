package com.prilerix.framework_common.callback;

/**
 * Told once a job (e.g. saving the member list) has finished.
 */
public interface FinishCallback {
    void onFinish();
}

/*
 * Two-outcome callback: onSuccess receives a path string, and onError receives a message.
 */
package com.prilerix.framework_model.patient.callback;

public interface StringCallback {
    void onSuccess(String path);
    void onError(String msg);

}

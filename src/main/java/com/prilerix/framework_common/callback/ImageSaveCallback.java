package com.prilerix.framework_common.callback;

/**
 * Result of writing an image file. A failure is reported through onFailure, which hands it on to
 * onError, so overriding either one receives it.
 */
public abstract class ImageSaveCallback {

    public abstract void onSuccess();

    public void onFailure(String message) {
        onError(message);
    }

    public void onError(String message) {
    }
}

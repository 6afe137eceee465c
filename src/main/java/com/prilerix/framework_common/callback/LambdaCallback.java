package com.prilerix.framework_common.callback;

import rx.functions.Action1;

/**
 * Wraps a function (a Kotlin lambda) as a success callback.
 */
public class LambdaCallback<T> {

    private final Action1<T> onSuccess;

    public LambdaCallback(Action1<T> onSuccess) {
        this.onSuccess = onSuccess;
    }

    public void onSuccess(T data) {
        onSuccess.call(data);
    }
}

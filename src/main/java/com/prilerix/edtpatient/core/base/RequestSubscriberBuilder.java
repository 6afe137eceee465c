/*
 * Builds an ApiSubscriber whose callbacks drive the UI of a given EhcapBaseActivity according to
 * three options set through chained setters: a success toast, a loading dialog and finishing the
 * activity. The callbacks read these fields when they run, not when createSubscriber is called, so
 * changing the builder afterwards changes subscribers it has already made.
 */
package com.prilerix.edtpatient.core.base;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.framework_common.bean.common.PostOkModel;

public class RequestSubscriberBuilder<T> {
    private EhcapBaseActivity activity;
    private String toastMessage;
    private boolean showLoading;
    private boolean finishOnSuccess;

    public RequestSubscriberBuilder(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    public RequestSubscriberBuilder setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
        return this;
    }

    public RequestSubscriberBuilder setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public RequestSubscriberBuilder setFinishOnSuccess(boolean finishOnSuccess) {
        this.finishOnSuccess = finishOnSuccess;
        return this;
    }

    public ApiSubscriber<T> createSubscriber() {
        return new ApiSubscriber<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(PostOkModel errorData) {
                super.onError(errorData);
                // Only the loading dialog is handled here; any error reporting is left to the
                // parent onError.
                if (showLoading)
                    activity.hideLoading();
            }

            @Override
            public void onNext(T t) {
                // Runs once per item, so a stream that emits two items shows the toast twice and
                // calls finish twice.
                if (!TextUtils.isEmpty(toastMessage))
                    activity.showToastMessage(toastMessage);
                if (showLoading)
                    activity.hideLoading();
                if (finishOnSuccess)
                    activity.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showLoading)
                    activity.showLoading();
            }
        };
    }
}

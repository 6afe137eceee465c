package com.prilerix.edtpatient.section.chat.fragment;

import com.prilerix.framework_model.patient.callback.StringCallback;

/**
 * Receives the result of default image generation. Both outcomes are ignored.
 */
class DefaultImageCallback implements StringCallback {
    DefaultImageCallback(RecordNewFragment recordNewFragment) {

    }

    @Override
    public void onSuccess(String path) {
    }

    @Override
    public void onError(String e) {
    }
}

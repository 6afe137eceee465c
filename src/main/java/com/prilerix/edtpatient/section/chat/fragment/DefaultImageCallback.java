package com.prilerix.edtpatient.section.chat.fragment;

import com.prilerix.framework_model.patient.callback.StringCallback;

/**
 * Receives the result of default image generation. Both outcomes only build a message string and
 * change no state.
 */
class DefaultImageCallback implements StringCallback {
    DefaultImageCallback(RecordNewFragment recordNewFragment) {

    }

    @Override
    public void onSuccess(String path) {
        String message = "默认图片生成成功！path=" + path;
    }

    @Override
    public void onError(String e) {
        String message = "默认图片生成失败！e=" + e;
    }
}

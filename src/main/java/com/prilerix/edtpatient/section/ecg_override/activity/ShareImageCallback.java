/*
 * Third link of the share chain: it shows the loaded QR bitmap in the share layout, then loads the
 * ECG image from the stored path and hands off to DrawingCacheCallback.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilerix.edtpatient.util.WeChatShareHelper;
import com.prilerix.framework_common.callback.ResultCallback2;

class ShareImageCallback extends ResultCallback2<Bitmap> {
    final QrCodeCallback qrCodeCallback;

    ShareImageCallback(QrCodeCallback qrCodeCallback) {
        this.qrCodeCallback = qrCodeCallback;
    }

    @Override
    public void onSuccess(Bitmap result) {
        qrCodeCallback.qrcodeView.setImageBitmap(result);
        WeChatShareHelper.loadBitmapAsync(
                qrCodeCallback.activity.mContext, qrCodeCallback.imagePath, new DrawingCacheCallback(this));
    }

    @Override
    public void onFailed(String msg) {
        super.onFailed(msg);
        if (!TextUtils.isEmpty(msg)) {
            // Failure messages are toasted on the UI thread; an empty message shows nothing.
            qrCodeCallback.activity.mContext.runOnUiThread( () -> qrCodeCallback.activity.showToastMessage(msg));
        }
    }
}

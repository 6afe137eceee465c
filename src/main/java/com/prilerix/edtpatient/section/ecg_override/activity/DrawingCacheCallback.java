/*
 * Final link of the share-image chain: it takes the loaded ECG image, puts it into the detached
 * share layout, lays that layout out at screen width and snapshots it into a bitmap for the final
 * callback. It reaches every view and that callback through ShareImageCallback and its
 * QrCodeCallback.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ScreenUtil;

class DrawingCacheCallback extends ResultCallback2<Bitmap> {
    final ShareImageCallback shareImageCallback;

    DrawingCacheCallback(ShareImageCallback shareImageCallback) {
        this.shareImageCallback = shareImageCallback;
    }

    @Override
    public void onSuccess(Bitmap result) {
        shareImageCallback.qrCodeCallback.pdfView.setImageBitmap(result);
        // The layout was inflated without a parent and has no size yet. It is measured with an
        // exact screen width and an unspecified height so that it takes its natural height. It is
        // then laid out before the drawing cache is built.
        shareImageCallback.qrCodeCallback.rootView.setDrawingCacheEnabled(true);
        // 测量view的大小
        shareImageCallback.qrCodeCallback.rootView.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtil.getInstance(shareImageCallback.qrCodeCallback.activity.mContext).getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 设置这个view的大小
        shareImageCallback.qrCodeCallback.rootView.layout(0, 0, shareImageCallback.qrCodeCallback.rootView.getMeasuredWidth(),
                shareImageCallback.qrCodeCallback.rootView.getMeasuredHeight());
        shareImageCallback.qrCodeCallback.rootView.buildDrawingCache();
        Bitmap drawingCache = shareImageCallback.qrCodeCallback.rootView.getDrawingCache();
        if (drawingCache != null) {
            shareImageCallback.qrCodeCallback.callback.onSuccess(drawingCache);
        } else {
            // A null cache is reported to the final callback's onFailed, which shows this message
            // as a toast.
            shareImageCallback.qrCodeCallback.callback.onFailed("资源文件出错");
        }
    }

    @Override
    public void onFailed(String msg) {
        super.onFailed(msg);
        if (!TextUtils.isEmpty(msg)) {
            shareImageCallback.qrCodeCallback.activity.mContext.runOnUiThread( () -> shareImageCallback.qrCodeCallback.activity.showToastMessage(msg));
        }
    }
}

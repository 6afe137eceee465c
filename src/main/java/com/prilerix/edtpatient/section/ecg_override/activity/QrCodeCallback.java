/*
 * Second link of the share chain. It holds the views, image path and final callback from
 * renderShareView. When the QR code data arrives, it loads the QR image from its URL and passes
 * itself on to ShareImageCallback.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.view.View;
import android.widget.ImageView;

import com.prilerix.edtpatient.util.WeChatShareHelper;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import android.graphics.Bitmap;

class QrCodeCallback extends ResultCallback2<CareQrcodeBean> {
    final EcgSharePreviewActivity activity;
    final ImageView qrcodeView;
    final String imagePath;
    final ImageView pdfView;
    final View rootView;
    final ResultCallback2<Bitmap> callback;

    QrCodeCallback(EcgSharePreviewActivity activity, ImageView qrcodeView, String imagePath, ImageView pdfView, View rootView, ResultCallback2<Bitmap> callback) {
        this.activity = activity;
        this.qrcodeView = qrcodeView;
        this.imagePath = imagePath;
        this.pdfView = pdfView;
        this.rootView = rootView;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CareQrcodeBean result) {
        // Only success continues the chain; this class adds no failure handling of its own.
        WeChatShareHelper.loadBitmapAsync(
                this.activity.mContext, result.getQrcode_url(), new ShareImageCallback(this));
    }
}

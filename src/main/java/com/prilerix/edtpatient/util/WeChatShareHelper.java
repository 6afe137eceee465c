/*
 * Static helpers that hand content to WeChat through the OpenSDK API object held by the
 * application: launching a mini program, sending an image to a chat or to the timeline, and
 * composing a QR-code share picture. launchMiniProgram and shareImage first call isWeChatInstalled
 * and show a toast instead of sending when it returns false. An image can arrive as a Bitmap or as
 * a file path. loadBitmapAsync fetches a remote image with Glide on a new thread and reports
 * through a ResultCallback2, and shareQrCode builds on it by drawing that image into an inflated
 * layout. compressBitmap produces the small JPEG thumbnail bytes that shareImage attaches.
 */
package com.prilerix.edtpatient.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.BitmapSaver;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 微信分享：包含微信分享图片、二维码
 */

public class WeChatShareHelper {

    /**
     * 唤端微信小程序
     *
     * @param activity
     * @param path     小程序页面路径
     */
    public static void launchMiniProgram(EhcapBaseActivity activity, String path) {
        if (!isWeChatInstalled(activity)) {
            activity.showToastMessage("\u60a8\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\uff01");
            return;
        }

        // The request names the mini program by userName and the page to open by path, and the
        // application-level API object sends it to WeChat.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";  //小程序原始id
        req.path = path;  //拉起小程序页面的路径
        // 0 selects the release build in the OpenSDK mini program type constants.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        EhcPatientApplication.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 加载网络图片为其 Bitmap
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void loadBitmapAsync(final Context context, String url, @NonNull final ResultCallback2<Bitmap> callback) {
        // A null or empty URL fails at once, on the caller's thread, and no thread is started.
        if (TextUtils.isEmpty(url)) {
            callback.onFailed("\u8d44\u6e90\u6587\u4ef6\u51fa\u9519");
            return;
        }

        // The load runs on its own thread because get() below blocks until Glide finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapTypeRequest requestBuilder = Glide
                            .with(context)
                            .load(url)
                            .asBitmap();

                    // dontTransform keeps the image uncropped and unscaled, and SIZE_ORIGINAL
                    // below asks for its full pixel size, so the caller gets the image at its
                    // native resolution.
                    requestBuilder.dontTransform();
                    // Results reach the caller only through this listener, since the value
                    // returned by get() is discarded. Both methods return false, so Glide still
                    // handles the target as usual.
                    requestBuilder.listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            callback.onFailed("\u7f51\u7edc\u8d44\u6e90\u51fa\u9519\uff01");
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            callback.onSuccess(resource);
                            return false;
                        }
                    });

                    // 按原始尺寸同步加载
                    requestBuilder.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (InterruptedException e) {
                    // Interruption and execution failures from get() are only printed here; this
                    // block does not call the callback itself.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分享图片到微信的图片分享
     *
     * @param activity
     * @param timeline 是否分享到朋友圈
     * @param bitmap
     */
    public static void shareBitmap(BaseActivity activity, boolean timeline, Bitmap bitmap) {
        // Passing a null path makes shareImage build the image from the bitmap alone.
        shareImage(activity, timeline, bitmap, null);
    }

    public static void shareImage(BaseActivity activity, boolean timeline, Bitmap bitmap, String path) {
        // At least one source is required, either a bitmap or a path.
        if (bitmap == null && TextUtils.isEmpty(path)) {
            activity.showToastMessage("\u8d44\u6e90\u6709\u8bef\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }

        if (!isWeChatInstalled(activity)) {
            activity.showToastMessage("\u60a8\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\uff01");
            return;
        }

        WXImageObject imageObj;
        // A non-empty path to an existing file wins. Otherwise the bitmap's pixels are embedded,
        // first passed through BitmapSaver.compress(bitmap, 500) when BitmapSaver.getSize reports
        // 524288 (512 * 1024) or more.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            double size = BitmapSaver.getSize(bitmap);
            if (size >= 512 * 1024) { // 512kb 小于512kb的话就不进行压缩处理
                bitmap = BitmapSaver.compress(bitmap, 500);
            }
            imageObj = new WXImageObject(bitmap);
        } else {
            imageObj = new WXImageObject();
            imageObj.setImagePath(path);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        // 生成宽 300 的缩略图
        if (bitmap != null) {
            // The thumbnail keeps the aspect ratio at width 300, so a 1000 x 2000 bitmap gives 300
            // x (2000 * 300 / 1000) = 300 x 600. Integer division rounds the height down.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 300, bitmap.getHeight() * 300 / bitmap.getWidth(), true);
            // createScaledBitmap can return the same object when the size already matches, so the
            // source is recycled only when a new bitmap was made. compressBitmap(..., true) then
            // recycles the thumbnail as well.
            if (thumbBmp != bitmap) {
                bitmap.recycle();
            }
            // 设置微信缩略图
            msg.thumbData = compressBitmap(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "image" followed by the current milliseconds, which gives each
        // request its own id.
        req.transaction = buildTransaction("image");
        req.message = msg;
        // When timeline is true the image goes to the timeline; when false it goes to a chat
        // session.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        EhcPatientApplication.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 生成分享二维码图片
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void shareQrCode(final Context context, String url, final ResultCallback2<Bitmap> callback) {
        // Load failures are forwarded with their original message. A successful load can still end
        // in onFailed if the layout cannot be rendered.
        loadBitmapAsync(context, url, new ResultCallback2<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // 将二维码放入分享布局并生成一张图片
                View rootView = LayoutInflater.from(context).inflate(R.layout.layout_qr_share, null);
                rootView.setLayoutParams(new ViewGroup.LayoutParams(1080, 1920));
                ImageView ivQrCode = (ImageView) rootView.findViewById(R.id.iv_qrcode);
                if ( bitmap != null) {
                    ivQrCode.setImageBitmap(bitmap);
                }

                rootView.setDrawingCacheEnabled(true);
                // Width is measured exactly at 1080 and height is left unspecified, then the view
                // is laid out in a fixed 1080 x 1920 box before its drawing cache is built. An
                // inflated view that was never measured and laid out has no size to draw.
                rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rootView.layout(0, 0, 1080, 1920);
                rootView.buildDrawingCache();

                Bitmap shareBitmap = rootView.getDrawingCache();
                // onSuccess needs both the loaded image and the captured drawing cache to be
                // non-null.
                if (bitmap != null && shareBitmap != null) {
                    callback.onSuccess(shareBitmap);
                } else {
                    callback.onFailed("\u8d44\u6e90\u6587\u4ef6\u51fa\u9519");
                }
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 判断是否安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        IWXAPI wxApi = EhcPatientApplication.getInstance().getWxApi();

        if (wxApi.isWXAppInstalled() && wxApi.isWXAppInstalled()) {
            return true;
        }

        // When the SDK check says no, the installed packages are scanned for the WeChat package
        // name, compared ignoring case.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                String pack = info.packageName;
                if (!TextUtils.isEmpty(pack) && pack.equalsIgnoreCase("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    private static String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 压缩bitmap，使其不超过32K
     */
    public static byte[] compressBitmap(Bitmap bt, boolean recycleSource) {
        int cutLen;
        int cutPx = 0;
        // A square is cropped from the top-left corner, with its side equal to the shorter edge. A
        // 300 x 600 thumbnail gives a 300 x 300 crop, drawn into an RGB_565 bitmap that has no
        // alpha channel.
        if (bt.getHeight() > bt.getWidth()) {
            cutLen = bt.getWidth();
            cutPx = bt.getWidth();
        } else {
            cutLen = bt.getHeight();
            cutPx = bt.getHeight();
        }
        Bitmap tmpBt = Bitmap.createBitmap(cutLen, cutPx, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(tmpBt);
        int quality = 100;
        while (true) {
            canvas.drawBitmap(bt, new Rect(0, 0, cutLen, cutPx), new Rect(0, 0, cutLen, cutPx), null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            tmpBt.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] datas = baos.toByteArray();
            // Each pass redraws the crop and encodes it as JPEG. Quality starts at 100 and drops
            // by 20 (100, 80, 60 and so on) while the output exceeds 32768 bytes and quality is
            // still 0 or above.
            if (datas.length > 32768 && quality >= 0) {
                baos.reset();
                quality = quality - 20;
            } else {
                // The temporary crop bitmap is recycled before the bytes are returned.
                tmpBt.recycle();
                // With recycleSource set to true the source bitmap is recycled too, so callers
                // passing true must not reuse bt.
                if (recycleSource) {
                    bt.recycle();
                }
                try {
                    baos.close();
                } catch (Exception e) {
                    cutLen = bt.getHeight();
                    cutPx = bt.getHeight();
                    continue;
                }
                return datas;
            }
        }
    }
}

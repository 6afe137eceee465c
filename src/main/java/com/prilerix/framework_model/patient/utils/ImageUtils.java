/*
 * Saves bitmaps as PNG files under an imgcache folder in external storage and reports the path or
 * the error through StringCallback. It also loads remote images into an ImageView through Glide,
 * with an Authorization header taken from the current patient's access token. loadImage builds
 * that authorised GlideUrl and hands it to displayImage, which sets caching, placeholder and a
 * version signature.
 */
package com.prilerix.framework_model.patient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import base.util.app.common.StorageUtils;

import com.prilerix.framework_model.patient.base.UserApplication;
import com.prilerix.framework_model.patient.callback.StringCallback;
import com.prilerix.framework_modle.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.signature.StringSignature;

public class ImageUtils {
    /**
     * 保存图片到本地
     */
    public static void saveBitmap(String name, Bitmap bmp, StringCallback stringCallback) {
        // A null bitmap returns without touching files or calling back.
        if (bmp != null) {
            File appDir;
            if (StorageUtils.isExternalStorageAvailable()) {
                appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/imgcache/");
            } else {
                appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/imgcache/");
            }
            if (!appDir.exists()) {
                // The mkdir result is not checked. A failure surfaces when FileOutputStream throws
                // FileNotFoundException, which is reported through onError.
                appDir.mkdir();
            }
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/imgcache/", name);
            if (file.exists()) {
                // An existing file with the same name is removed so the new image replaces it.
                file.delete();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                boolean compressed = bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                // A false compress result becomes an IOException, which the catch below reports
                // through onError.
                if (!compressed) {
                    throw new IOException("Bitmap compress failed");
                }
                if (stringCallback != null) {
                    stringCallback.onSuccess(file.getAbsolutePath());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (stringCallback != null) {
                    stringCallback.onError(e.getMessage());
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (stringCallback != null) {
                    stringCallback.onError(e.getMessage());
                }

            }
        }

    }

    public static void loadImage(String path, ImageView imageView, String version,
                                 Context context) {
        final String token = UserApplication.getInstance().getPatient().getAccessToken();

        // Without a token nothing is loaded and no placeholder is shown.
        if (TextUtils.isEmpty(token)){
            return;
        }

        // 请求图片时带上授权头
        GlideUrl glideUrl = new GlideUrl(path, new Headers() {
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> map = new HashMap<>();
                map.put("Authorization", token + "");
                return map;
            }
        });

        // Concatenation turns a null version into "null", so StringSignature always gets a
        // non-null key.
        version=""+version;

        try {
            displayImage(imageView, context, glideUrl, version);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void displayImage(ImageView imageView, Context context, GlideUrl glideUrl, String version) {
        DrawableTypeRequest request=  Glide.with(context).load(glideUrl);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
        request.placeholder(R.drawable.icon);
        request.error(R.drawable.icon);
        request.crossFade();
        // The signature joins Glide's cache key, so a new version string fetches the image again
        // instead of reusing the disk copy.
        request.signature(new StringSignature(version));
        request.into(imageView);
    }
}

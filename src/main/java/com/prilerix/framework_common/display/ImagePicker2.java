package com.prilerix.framework_common.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.prilerix.framework_common.callback.ResultCallback2;

import java.io.File;

/**
 * 拍照、从相册选图和保存到相册。Results come back to the activity with request code 1 (album)
 * or 2 (camera; the photo is written to the file "ehcda" on external storage).
 */
public class ImagePicker2 {

    public static final int REQUEST_ALBUM = 1;
    public static final int REQUEST_CAMERA = 2;

    public static void takePhoto(Activity activity) {
        File file = new File(Environment.getExternalStorageDirectory(), "ehcda");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 相机经 FileProvider 写入这个文件
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Writes the bitmap as "title.jpg" to the public Pictures folder and has the media scanner add
     * it to the album; the callback gets the file's path.
     */
    public static void saveToAlbum(Context context, Bitmap bitmap, String title, ResultCallback2<String> callback) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), title + ".jpg");
        if (!BitmapSaver.save(file.getAbsolutePath(), bitmap)) {
            callback.onFailed("保存失败");
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        callback.onSuccess(file.getAbsolutePath());
    }
}

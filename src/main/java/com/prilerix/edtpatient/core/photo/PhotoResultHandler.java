/*
 * Routes the results of album picking, camera capture and cropping for one activity. Album and
 * camera results become a file path, or a content URI when no path can be found, and are handed to
 * ClipImageActivity with request code 3. The crop result's path is passed to the subclass through
 * onImagePathReady. The host activity must forward its onActivityResult calls here, and the
 * constructor's activity is used both for content queries and as the launcher of the crop screen.
 */
package com.prilerix.edtpatient.core.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.prilerix.framework_common.display.ImagePicker2;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 处理选择相册照片、拍照和剪裁的结果
 */
public abstract class PhotoResultHandler {

    /**
     * Path from the last crop result; it is kept after onImagePathReady has been called.
     */
    private String resultPath;

    /**
     * 实例化一个PhotoResultHandler
     *
     * @param activity
     *            界面实例
     */
    public PhotoResultHandler(Activity activity) {
        super();
        this.activity = activity;
    }

    private Activity activity;

    /**
     * 获取uri决定的文件路径
     *
     * @param uri
     * @return
     * @throws FileNotFoundException
     */
    private String getPathFromUri(Uri uri) throws FileNotFoundException {
        // Stays empty when the provider has no DATA column, which onActivityResult reads as "crop
        // from the URI instead of a path".
        String ret = "";
        ContentResolver cr = activity.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        if (idx > -1)
            ret = cursor.getString(idx);
        cursor.close();
        return ret;
    }

    private void startCropUri(Uri uri) {
        ClipImageActivity.startForUri(activity, uri, 3);
    }

    /**
     * 接受activity在view.onActivityResult()中接受的信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results start no crop and never reach onImagePathReady.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case ImagePicker2.REQUEST_ALBUM:// 选择相册照片完成
                if (data != null) {
                    if (data.getData() != null) {
                        String path = uriToPath(data.getData());
                        // An empty path means the content query found no file column, so the crop
                        // screen is given the original URI.
                        if (path.equals("")) {
                            startCropUri(data.getData());
                        } else {
                            startCropPath(path);
                        }
                    }
                }
                break;
            case ImagePicker2.REQUEST_CAMERA:// 拍照完成
                // The camera result's intent is not read; cropping always starts from the file
                // named "ehcda" in the external storage root.
                File file = Environment.getExternalStorageDirectory();
                file = new File(file, "ehcda");
                startCropPath(file.toString());
                break;
            // 3 is the request code that startCropUri and startCropPath pass to the crop screen,
            // which returns the cropped file path in the "crop_image" extra.
            case 3:// 剪裁完成
                resultPath = data.getStringExtra("crop_image");

                onImagePathReady(resultPath);
                break;
            default:
                break;
        }
    }

    /**
     * @param path 路径
     */
    private void startCropPath(String path) {
        ClipImageActivity.startForPath(activity, path, 3);
    }

    /**
     * 将uri转换为文件路径
     * @param uri
     * @return
     */
    public String uriToPath(Uri uri) {
        try {
            // file: URIs already carry the path; any other scheme goes through a ContentResolver
            // query.
            if (uri.getScheme().equals("file"))
                return uri.getPath();
            return getPathFromUri(uri);
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    /**
     * 已经获取到图片路径
     */
    protected abstract void onImagePathReady(String path);
}

package com.prilerix.framework_common.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.prilerix.framework_common.callback.ImageSaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储上的文件路径与读写
 */
public class FileUtil {

    /**
     * A directory under external storage, e.g. "/exampleapp/patient/image/"; it is created if
     * missing. The result ends with a separator.
     */
    public static String getDirPath(String dir) {
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = file.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getFilePath(String dir, String fileName) {
        return getDirPath(dir) + fileName;
    }

    public static String getStoragePath(String dir) {
        return getDirPath(dir);
    }

    public static String getStoragePath(String dir, String fileName) {
        return getFilePath(dir, fileName);
    }

    /**
     * Deletes the file; a missing file or empty path is ignored.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static long getFileLength(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * {width, height} of the image file, read without decoding it.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Writes the bitmap as a JPEG; the callback hears whether it was written.
     */
    public static void saveBitmap(File file, Bitmap bitmap, ImageSaveCallback callback) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (bitmap == null) {
            callback.onFailure("图片保存失败");
            return;
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                callback.onSuccess();
            } else {
                callback.onFailure("图片保存失败");
            }
        } finally {
            out.close();
        }
    }
}

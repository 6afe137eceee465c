/*
 * Deletes and measures the app's local storage: the internal databases, files and cache
 * directories, the external cache, Glide's image caches and LitePal databases by name. Most clear
 * methods funnel into the private deleteRecursive walk. clearAllCaches instead hands Glide's
 * caches to Glide and then walks the external image_manager_disk_cache folder with clearDirectory.
 * getCacheSize sums the internal cache and, when external storage is mounted, the external cache
 * through getFolderSize, then renders the total with formatFileSize. No state is kept between
 * calls.
 */
package com.prilerix.framework_common.display;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

import org.litepal.LitePal;

public class CacheUtil {

    /**
     * 清除所有数据库
     * 清除本应用所有的数据库 databases
     *
     */
    public static void clearDatabases(Context context) {
        // The path is taken from the data directory of the current user's install of this app.
        File dir = new File(context.getApplicationInfo().dataDir, "databases");
        // deleteRecursive removes the databases folder itself as well as every file inside it.
        deleteRecursive(dir);
    }

    public static void deleteDatabase(String name) {
        // The name is passed straight to LitePal; clearUserCache uses a user's huid as this name.
        LitePal.deleteDatabase(name);
    }

    /**
     * 清除本应用所有的数据文件
     * 清除本应用 files文件(内部存储)
     *
     */
    public static void clearFiles(Context context) {
        // The files directory itself is removed after its children.
        deleteRecursive(context.getFilesDir());
    }

    /**
     * 清除缓存目录
     * 清除本应用 cache目录(内部存储)
     *
     */
    public static void clearCache(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    /**
     * 清除本地缓存、（内存及硬盘缓存）
     */
    public static void clearAllCaches(Context context) {
        // On the main thread clearDiskCache only starts a background thread and returns, so
        // Glide's disk clear can still be running while the next two steps execute.
        clearDiskCache(context);
        clearMemoryCache(context);
        // With true, each child and then the folder itself are removed once empty. If
        // getExternalCacheDir() is null, the concatenated path begins with "null" and is not a
        // directory.
        clearDirectory(context.getExternalCacheDir() + File.separator + "image_manager_disk_cache", true);
    }

    /**
     * 清除图片磁盘缓存（主线程中另开线程执行）
     */
    public static void clearDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so from there it is moved to
            // a new thread. Any other caller runs it inline and blocks until it finishes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            // This only catches failures in starting the thread or in the inline call; an
            // exception thrown inside the background Runnable does not reach this block.
            e.printStackTrace();
        }
    }

    /**
     * 清除图片内存缓存（仅在主线程中执行）
     */
    public static void clearMemoryCache(final Context context) {
        try {
            // Glide's clearMemory must run on the main thread, so a call from any other thread
            // does nothing at all.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取缓存大小
     *
     */
    public static String getCacheSize(Context context) throws Exception {
        // Example: 2048 bytes internal plus 1024 bytes external gives 3072, which formatFileSize
        // turns into "3.00KB".
        long fileSize = 0;
        File cacheDir = context.getCacheDir();
        fileSize += getFolderSize(cacheDir);
        String state = Environment.getExternalStorageState();
        // The external cache counts only when storage is mounted. A null external directory makes
        // getFolderSize catch the failure and add 0.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            fileSize += getFolderSize(externalCacheDir);
        }
        return formatFileSize(fileSize);
    }

    public static void clearExternalCache(Context context) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    public static void deletePath(String path) {
        File file = new File(path);
        deleteRecursive(file);
    }

    public static void deleteDir(String path) {
        // deleteDir and deletePath behave identically and accept either a file or a folder path.
        deletePath(path);
    }

    /**
     * Glide's disk cache (inside the internal cache directory) and the external image cache.
     * Call it off the main thread.
     */
    public static void clearInternalCache(Context context) {
        clearAllCaches(context);
    }

    /**
     * 删除该用户的本地数据库（以用户 huid 命名）
     */
    public static void clearUserCache(String huid) {
        // The per-user database is named after the huid.
        deleteDatabase(huid);
    }

    /**
     * 获取目录文件大小
     *
     * 所有文件大小
     */
    public static long getFolderSize(File dir) throws Exception {
        // Adds the lengths of regular files and recurses into subfolders. If listFiles returns
        // null, the resulting exception is caught and the size counted so far in that folder is
        // returned. The failure is not passed to the caller.
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }


    /**
     * 递归删除 文件/文件夹
     *
     */
    private static void deleteRecursive(File file) {
        // A path that is neither a file nor a directory, such as one that does not exist, is left
        // alone.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFileList = file.listFiles();
            // A null listing is handled like an empty folder: only the folder itself is deleted.
            // File.delete results are not checked anywhere in this walk.
            if (childFileList == null || childFileList.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFileList.length; i++) {
                deleteRecursive(childFileList[i]);
            }
            // The folder is deleted last, because File.delete removes a directory only when it is
            // empty.
            file.delete();
        }
    }

    /**
     * Divides by 1024 per step and stops at the first unit below 1024, rounding half up to two
     * places. Examples: 500 gives "500.0Byte", 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     * Double.toString keeps the printed decimal value when building each BigDecimal.
     */
    public static String formatFileSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // The double is appended as is, so whole byte counts show a trailing ".0".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * Children are always removed. deleteSelf only decides whether the starting path is removed
     * too.
     */
    private static void clearDirectory(String dirPath, boolean deleteSelf) {
        if (!TextUtils.isEmpty(dirPath)) {
            try {
                File file = new File(dirPath);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        clearDirectory(f.getAbsolutePath(), true);
                    }
                }
                if (deleteSelf) {
                    if (file.isDirectory()) {
                        // A folder is removed only if clearing left it empty, so one undeletable
                        // child keeps every ancestor in place.
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    } else {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

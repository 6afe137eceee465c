package base.util.app.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用的本地存储目录（外部存储不可用时退回内部存储）。
 */
public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用存储目录下名为 name 的子目录（name 为空时即存储目录本身），不存在时创建
     */
    public static String getDirectory(Context context, String name) {
        File root = isExternalStorageAvailable() ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = TextUtils.isEmpty(name) ? root : new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

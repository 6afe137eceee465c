package imageloader.cache.core;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 图片缓存（Glide 磁盘缓存）。clear 会读写磁盘，须在子线程调用。
 */
public class ImageCacheManager {

    private final Context context;

    private ImageCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCacheManager get(Context context) {
        return new ImageCacheManager(context);
    }

    public void clear() {
        Glide.get(context).clearDiskCache();
    }
}

package com.prilerix.framework_common.callback;

import android.content.Context;

/**
 * Answer to the ECG App download/update dialog.
 */
public interface EcgDownloadListener {
    /**
     * 用户同意下载或更新
     */
    void onGranted(Context context);

    /**
     * 用户取消
     */
    void onDenied();
}

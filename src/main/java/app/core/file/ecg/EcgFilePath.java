package app.core.file.ecg;

import android.content.Context;

import com.prilerix.framework_model.patient.utils.DateUtils;

import java.io.File;

import base.util.app.common.StorageUtils;

/**
 * 本地测量记录的文件：PDF 报告与导出的心电数据。RecordFragment 以测量开始时间
 * （yyyyMMdd-HHmmss）命名，保存在 StorageUtils.getDirectory 目录下。
 */
public class EcgFilePath {

    private static String fileName(long timestamp) {
        return DateUtils.format(timestamp, "yyyyMMdd-HHmmss");
    }

    public static String getPdfSavePath(Context context, long timestamp) {
        return new File(StorageUtils.getDirectory(context, ""), fileName(timestamp) + ".pdf").getAbsolutePath();
    }

    public static String getFileSavePath(Context context, long timestamp) {
        return new File(StorageUtils.getDirectory(context, ""), "edf_ecg_" + fileName(timestamp)).getAbsolutePath();
    }
}

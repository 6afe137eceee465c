/*
 * Base class for report generators, whose constructors resolve mFilePath; a subclass's createPdf
 * writes there and returns that path. One constructor names the file after the current time in the
 * demo directory, one uses the given name (or the time when it is empty) plus ".pdf" in the
 * context's storage directory, and one uses the given name as is in the demo directory, deleting
 * an existing file of that name first.
 */
package com.prilerix.ecg;

import android.app.Activity;
import android.text.TextUtils;

import com.prilerix.framework_model.patient.utils.DateUtils;
import base.util.app.common.StorageUtils;

import com.prilerix.ecg.storage.FileUtils;
import com.prilerix.ecg.storage.StoragePaths;
import com.prilerix.framework_common.base.BaseActivity;

import java.io.File;

public abstract class PdfReportBase {

    public static final String PDF_FILE_PREFIX = "";
    public static final String PDF_FILE_SUFFIX = ".pdf";
    public static final String EDF_FILE_PREFIX = "";
    public static final String EDF_FILE_SUFFIX = "";
    /**
     * Output path read by subclasses in createPdf.
     */
    public String mFilePath;
    public Activity mContext;
    private String defaultName = "";


    public PdfReportBase(Activity context) {
        this.mContext = context;
        defaultName = PDF_FILE_PREFIX + DateUtils.formatNow("") + PDF_FILE_SUFFIX;
        mFilePath = FileUtils.getFilePath(StoragePaths.demoDirectory, defaultName);
    }

    public PdfReportBase(Activity context, String reportPath) {
        this.mContext = context;
        if (TextUtils.isEmpty(reportPath))
            reportPath = DateUtils.formatNow("");
        defaultName = PDF_FILE_PREFIX + reportPath + PDF_FILE_SUFFIX;
        mFilePath = FileUtils.getFilePath(StorageUtils.getDirectory(context, ""), defaultName);
    }

    /**
     * Unlike the other constructors, this one adds no prefix or suffix: reportPath is the file
     * name exactly as given.
     */
    public PdfReportBase(BaseActivity mDfuFileBaseActivity, String reportPath) {
        this.mContext = mDfuFileBaseActivity;
        // 同名文件已存在时先删除
        if (new File(StoragePaths.demoDirectory + File.separator + reportPath).exists()) {
            FileUtils.deleteFile(StoragePaths.demoDirectory + File.separator + reportPath);
        }
        mFilePath = FileUtils.getFilePath(StoragePaths.demoDirectory, reportPath);

    }

    /**
     * Implementations write the report to mFilePath, return that path, and throw on failure.
     */
    public abstract String createPdf() throws Exception;

}

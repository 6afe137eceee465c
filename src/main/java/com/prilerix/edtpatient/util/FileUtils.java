package com.prilerix.edtpatient.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件路径，以及由其他应用打开或分享进来的心电文件的上传。
 */
public class FileUtils {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * uri 对应的本地文件路径；file 直接取路径，content 读 _data 列，读不到时为 null
     */
    public static String getDataColumnPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 以 ACTION_VIEW 打开本应用的心电文件，上传
     */
    public static void handleAppIntent(EhcapBaseActivity activity, Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            uploadUri(activity, intent.getData());
        }
    }

    /**
     * 从其他应用分享（ACTION_SEND）进来的心电文件，上传
     */
    public static void handleShareIntent(EhcapBaseActivity activity, Intent intent) {
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) {
            return;
        }
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        ClipData clipData = intent.getClipData();
        if (uri == null && clipData != null && clipData.getItemCount() > 0) {
            uri = clipData.getItemAt(0).getUri();
        }
        if (uri != null) {
            uploadUri(activity, uri);
        }
    }

    private static void uploadUri(EhcapBaseActivity activity, Uri uri) {
        String path = getDataColumnPath(activity, uri);
        File file = path != null ? new File(path) : copyToCache(activity, uri);
        if (file != null && file.exists()) {
            EcgMeasureFlow.uploadEcgReport(file, activity);
        }
    }

    /**
     * 没有本地路径的 content uri：按原文件名复制到缓存目录
     */
    private static File copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only the name's last part, so the copy stays in the cache folder
        File file = new File(context.getCacheDir(), name == null ? "shared" : new File(name).getName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

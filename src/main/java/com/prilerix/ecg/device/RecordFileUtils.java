/*
 * Builds recording file paths under external storage and saves sample lists as wav files.
 * pcmFilePath and wavFilePath share one layout: the root, collectFolderName, the caller's folder,
 * then a pcm or wav subfolder. Each adds the extension when missing, creates the directory, and
 * throws when storage is not mounted. saveWavFile trims samples to whole seconds and writes them
 * through SignalMath.writeWav.
 */
package com.prilerix.ecg.device;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import app.audio.onset.SignalMath;
import base.util.app.common.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class RecordFileUtils {
    /**
     * Top folder name for every path built here; it is public and mutable, so changing it moves
     * all later paths.
     */
    public static String collectFolderName = "QHCollectID";

    static {
        String pcmDirectory = "/" + collectFolderName + "/" + "pcm/";//pcm文件路径
        String wavDirectory = "/" + collectFolderName + "/" + "wav/";//wav文件路径
    }

    /**
     * Rejects null or empty names, unlike wavFilePath, which rejects only null.
     */
    public static String pcmFilePath(String fileName, String curdirectory) {
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }

        if (!isSdCardMounted())
            throw new IllegalStateException("sd card no found");

        String filePath = "";
        if (isSdCardMounted()) {
            if (!fileName.endsWith(".pcm")) {
                fileName = fileName + ".pcm";
            }
            // e.g. name "a" and folder "f" give <external root>/QHCollectID/f/pcm/a.pcm.
            String pathname = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/"
                    + collectFolderName
                    + "/"
                    + curdirectory
                    + "/"
                    + "pcm"
                    + "/";
            File path = new File(pathname);
            if (!path.exists()) {
                // mkdirs also creates missing parent folders; its result is not checked.
                path.mkdirs();
            }
            filePath = pathname + fileName;
        }
        return filePath;

    }

    /**
     * An empty name is accepted and becomes just ".wav".
     */
    public static String wavFilePath(String fileName, String curdirectory) {
        if (fileName == null) {
            throw new NullPointerException("fileName can't be null");
        }
        if (!isSdCardMounted()) throw new IllegalStateException("sd card no found");

        String filePath = "";
        if (isSdCardMounted()) {
            if (!fileName.endsWith(".wav")) {
                fileName = fileName + ".wav";
            }

            String pathname = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/"
                    + collectFolderName
                    + "/"
                    + curdirectory
                    + "/"
                    + "wav"
                    + "/";

            File path = new File(pathname);
            if (!path.exists()) {
                path.mkdirs();
            }
            filePath = pathname + fileName;
        }
        return filePath;
    }

    /**
     * 判断SD卡是否存在
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts; read-only or other states return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true
                : false;
    }

    /**
     * 保存wav文件，返回文件路径；保存失败时返回null
     */
    public static String saveWavFile(Activity activity, ArrayList<Double> arrayList, String fileName) {
        //生成保存文件
        int T = arrayList.size() / 300;//秒数
        // Keeps only the last 300*T samples, whole seconds at 300 per second; e.g. 950 samples
        // give T=3, offset 50, and samples 50..949.
        double[] waves = new double[300 * T];
        int offset = arrayList.size() - 300 * T;
        for (int i = 0; i < waves.length; i++) {
            waves[i] = arrayList.get(i + offset);
        }
        String filePath = StorageUtils.getDirectory(activity, "");
        File path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }

        File wavFile = new File(filePath, fileName + "");
        FileOutputStream fOut;
        try {
            wavFile.createNewFile();
            fOut = new FileOutputStream(wavFile);
            // Passes the trimmed samples, the current time twice, and the second count T.
            SignalMath.writeWav(fOut, waves, new Date(), "1", true, new Date(), "sampleuser", T);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException while creating or writing the file returns null instead of a path.
            return null;
        }
        return wavFile.getAbsolutePath();
    }
}

package com.hyphenate.easeui.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

/**
 * 大图查看，除 "remotepath"（网址）外也接受 "localUrl"（本地文件路径）。
 */
public class EaseMyShowBigImageActivity extends EaseShowBigImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String localUrl = getIntent().getStringExtra("localUrl");
        if (!TextUtils.isEmpty(localUrl)) {
            getIntent().putExtra("uri", Uri.fromFile(new File(localUrl)));
        }
        super.onCreate(savedInstanceState);
    }
}

package com.prilerix.edtpatient.util;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * 注册流程中的标题栏：作为 ActionBar，但不显示返回按钮（由“完成”继续流程）。
 */
public class TitleBarHelper {

    public static void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle("");
        Context context = toolbar.getContext();
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }
}

package com.prilerix.framework_common.display;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilerix.framework_common.listener.ConfirmClickListener;

/**
 * 常用对话框与提示
 */
public class DialogUtils {

    private static final String[] SEXES = {"男", "女"};

    /**
     * An empty message shows nothing.
     */
    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The listener is called only for the confirm button. An empty message asks "是否确认？".
     */
    public static void showConfirmDialog(Context context, String message, final ConfirmClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(TextUtils.isEmpty(message) ? "是否确认？" : message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Lets the user pick 男 or 女 and writes the choice into the view.
     */
    public static void showSexDialog(Context context, final TextView sexView) {
        new AlertDialog.Builder(context)
                .setTitle("选择性别")
                .setItems(SEXES, (dialog, which) -> sexView.setText(SEXES[which]))
                .show();
    }

    public static void showSexSelector(Context context, EditText sexView) {
        showSexDialog(context, sexView);
    }

    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static void showTipDialog(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    /**
     * 引导用户在无障碍设置中开启检测服务
     */
    public static void showAccessibilityGuide(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("展会模式需要开启无障碍服务，是否前往设置？")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

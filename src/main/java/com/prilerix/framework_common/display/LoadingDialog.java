package com.prilerix.framework_common.display;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载框：一个不可取消的圆形进度对话框，可反复显示与关闭。
 */
public class LoadingDialog {

    private Dialog dialog;
    private Context owner;

    /**
     * Shows the dialog in the given activity context; a second call while it is showing does
     * nothing.
     */
    public void show(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null || owner != context) {
            owner = context;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

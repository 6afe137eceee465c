package scan.qrcode.core.decoding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells that no QR code could be read and lets the user scan again.
 */
public final class ScanResultPrompt {

    public interface RetryListener {
        void onRetry();
    }

    public void show(Context context, final RetryListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("未能识别二维码，请对准二维码重新扫描")
                .setCancelable(false)
                .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRetry();
                    }
                })
                .show();
    }
}

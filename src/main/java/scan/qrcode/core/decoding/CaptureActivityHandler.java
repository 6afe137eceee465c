package scan.qrcode.core.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prilerix.zxing.android.CaptureActivity;

import scan.qrcode.core.camera.CameraManager;

/**
 * Decodes the camera preview frames on a worker thread and hands the result to the activity on
 * the main thread. A frame without a code asks for the next one; a code that cannot be read is
 * handed over as null, and scanning waits for restartPreviewAndDecode.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODED = 2;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;

    public CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            obtainMessage(DECODED, result).sendToTarget();
        } catch (NotFoundException e) {
            restartPreviewAndDecode();
        } catch (ChecksumException | FormatException e) {
            obtainMessage(DECODED, null).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DECODED) {
            activity.handleDecodeResult((Result) msg.obj);
        }
    }

    public void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    public void quitSynchronously() {
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        decodeHandler.removeMessages(DECODE);
        removeMessages(DECODED);
    }
}

// Plain stand-in for the camera driver of the QR scanner module (a device, not rebuilt): this
// host has no camera, so the driver opens without a preview, no preview frame is ever delivered
// and the torch only keeps its state. Decoding from an image file does not need it.
package scan.qrcode.core.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;

    private boolean open;
    private boolean torch;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No preview surface");
        }
        open = true;
    }

    public void closeDriver() {
        open = false;
        torch = false;
    }

    public boolean isOpen() {
        return open;
    }

    public void setTorch(boolean on) {
        if (open) {
            torch = on;
        }
    }

    /**
     * Asks for the next preview frame, to be sent to the handler as the given message with the
     * NV21 bytes as obj and the width and height as arg1 and arg2. No camera, so none comes.
     */
    public void requestPreviewFrame(Handler handler, int message) {
    }
}

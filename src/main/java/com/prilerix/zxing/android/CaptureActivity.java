/*
 * Runs a QR scan screen that gets text either from the live camera or from a picked image, and
 * returns it through setResult as the "codedContent" extra before finishing. onResume sets up the
 * camera manager. It then opens the camera at once if the preview surface survived a pause;
 * otherwise it registers for surface callbacks so that surfaceCreated opens it. openCamera creates
 * the CaptureActivityHandler, whose results arrive in handleDecodeResult. onPause undoes this: it
 * stops the handler, resets the torch and closes the camera. The image path runs from onClick
 * through onActivityResult with request code 100 into decodeQrFromFile on a worker thread.
 */
package com.prilerix.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.patient.utils.UriPathUtils;
import com.prilerix.zxing.view.QrCodeFinderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import scan.qrcode.core.camera.CameraManager;
import scan.qrcode.core.decoding.BeepManager;
import scan.qrcode.core.decoding.BitmapLuminanceSource;
import scan.qrcode.core.decoding.CaptureActivityHandler;
import scan.qrcode.core.decoding.ScanResultPrompt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code with the camera or from a picked image and returns the
 * decoded text to the caller as the "codedContent" extra.
 */
public final class CaptureActivity extends Activity implements
        SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume and onPause use it to choose
     * between opening the camera directly and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private ImageView flashlightView;
    /**
     * Mirrors the torch state sent to the camera; reset to false on every resume and pause so the
     * icon matches a freshly opened camera.
     */
    private boolean torchOn;
    private ImageButton backButton;
    private TextView pictureButton;
    /**
     * Holds the last bitmap read from a picked image; it is written by decodeQrFromFile on the
     * worker thread.
     */
    private Bitmap scannedBitmap;
    /**
     * Prompt shown when a camera decode yields no result; its retry action restarts decoding.
     */
    private ScanResultPrompt resultHandler = new ScanResultPrompt();
    /**
     * Written on the UI thread in onActivityResult and read by the worker thread that the same
     * method starts.
     */
    private String imagePath;

    /**
     * Called after every change to torchOn so the icon never shows a stale state.
     */
    private void updateTorchIcon() {
        if (torchOn) {
            flashlightView.setImageResource(R.drawable.torch_on);
        }
        else {
            flashlightView.setImageResource(R.drawable.torch_off);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            // 100 is the request code that the picture button passes to startActivityForResult in
            // onClick.
            if (requestCode == 100) {
                Uri selectedImage = intent.getData();
                // Asks the provider for the DATA column, which holds a file path for media-store
                // images.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                    // Some providers return no DATA value, so UriPathUtils resolves the path from
                    // the URI instead.
                    if (imagePath == null) {
                        imagePath = UriPathUtils.getPath(getApplicationContext(), intent.getData());
                    }
                }
                cursor.close();
                // Reading and decoding a full image is slow, so it runs off the UI thread;
                // setResult and finish are then called from this worker thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Result result = decodeQrFromFile(imagePath);
                        if (result == null) {
                            // A Toast needs a Looper, so it is shown from the UI thread and this
                            // worker thread ends.
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "图片格式有误", Toast.LENGTH_SHORT)
                                    .show());
                        }
                        else {
                            // result.toString() gives the decoded text, which fixGarbledText may
                            // reinterpret as GB2312 before it is returned.
                            String qrString = result.toString();
                            qrString = fixGarbledText(result.toString());
                            Intent intent = new Intent();
                            // A fresh Intent carries the result here, while the camera path puts
                            // the extra on getIntent().
                            intent.putExtra("codedContent", qrString);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pic: {
                Intent getAlbum = new Intent();
                // Below KitKat the generic GET_CONTENT picker is used; from KitKat on,
                // OPEN_DOCUMENT goes through the storage access framework.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    getAlbum.setAction(Intent.ACTION_GET_CONTENT);
                }
                else {
                    getAlbum.setAction(Intent.ACTION_OPEN_DOCUMENT);
                }
                getAlbum.setType("image/*");
                startActivityForResult(Intent.createChooser(getAlbum, "选择二维码图片"), 100);
                break;
            }
            case R.id.iv_flashlight:
                // cameraManager is assigned only in onResume, so a tap before that is ignored.
                if (cameraManager != null) {
                    torchOn = !torchOn;
                    cameraManager.setTorch(torchOn);
                    updateTorchIcon();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the screen on while scanning.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.capture);
        StatusBarHelper.setStatusBarColor(this, false,
                getResources().getColor(R.color.qr_code_finder_mask));

        //根据状态栏高度重新设置标题布局的位置
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        RelativeLayout rlCameraToolbar = (RelativeLayout) findViewById(R.id.rl_camera_toolbar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlCameraToolbar
                .getLayoutParams();
        // E.g. a 72 px status bar gives the toolbar a 72 px top margin.
        layoutParams.setMargins(0, statusBarHeight, 0, 0);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        torchOn = false;

        backButton = (ImageButton) findViewById(R.id.capture_imageview_back);
        pictureButton = (TextView) findViewById(R.id.btn_pic);
        pictureButton.setOnClickListener(this);
        flashlightView = (ImageView) findViewById(R.id.iv_flashlight);
        flashlightView.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The beep manager is shut down only here; onPause and onResume just suspend and resume
        // it.
        beepManager.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (captureHandler != null) {
            // The handler is stopped and dropped before the camera closes; openCamera builds a new
            // one after the next resume.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        torchOn = false;
        updateTorchIcon();
        beepManager.onPause();
        inactivityTimer.close();
        cameraManager.closeDriver(); // Close the camera
        // If the surface was never created, the callback added in onResume is still pending and is
        // removed; if it exists, the callback stays so surfaceDestroyed can still clear
        // hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The manager is reinitialized on every resume, and cameraManager must be set before
        // openCamera runs.
        CameraManager.init(this);
        cameraManager = CameraManager.get();

        torchOn = false;
        updateTorchIcon();

        QrCodeFinderView viewfinderView = (QrCodeFinderView) findViewById(R.id.viewfinder_view);

        // Cleared so that openCamera builds a fresh handler for this resume.
        captureHandler = null;

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            openCamera(surfaceHolder);
        }
        else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        inactivityTimer.onResume();
        beepManager.onResume();
        ScanSource source = ScanSource.NONE;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard, together with the isOpen check in openCamera, keeps the camera from being
        // opened twice.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Restarts preview and decoding through the handler; the prompt's retry calls it, and any
     * exception is printed and swallowed.
     */
    private void stopDecoding() {
        if (captureHandler != null) {
            try {
                captureHandler.restartPreviewAndDecode();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a decode result: returns it to the caller, or shows a prompt and
     * restarts decoding when there is none.
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecodeResult(Result rawResult) {
        beepManager.onDecoded();

        if (rawResult != null) {
            inactivityTimer.onDecodeSuccess();
            // Handle this as a success normally
            Intent intent = getIntent();
            intent.putExtra("codedContent", rawResult.getText());
            setResult(RESULT_OK, intent);
            finish();
        }
        else {
            resultHandler.show(this, new ScanResultPrompt.RetryListener() {
                @Override
                public void onRetry() {
                    stopDecoding();
                }
            });
        }
    }

    /**
     * 解决乱码问题
     */
    private String fixGarbledText(String garbledText) {
        // Starts empty, so if GB2312 is unsupported the method returns an empty string rather than
        // the input.
        String text = "";
        try {
            Charset charset = Charset.forName("ISO-8859-1");
            CharsetEncoder encoder = charset.newEncoder();
            // Text that fits ISO-8859-1 is taken as raw bytes that were read as Latin-1, and those
            // bytes are decoded again as GB2312, so two Latin-1 chars can form one double-byte
            // character. Text with other characters passes through unchanged.
            if (encoder.canEncode(garbledText)) {
                text = new String(garbledText.getBytes("ISO-8859-1"), "GB2312");

            }
            else {
                text = garbledText;
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return text;

    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Repeated calls while the camera is open return early.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is built only after openDriver succeeds; if opening throws, both
            // exception kinds are swallowed and captureHandler stays null.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this);
            }

        }
        catch (IOException ioe) {
            // The camera could not be opened.
        }
        catch (RuntimeException e) {
            // The camera could not be opened.
        }
    }

    /**
     * 解析本地图片的二维码。
     */
    @SuppressWarnings("rawtypes")
    protected Result decodeQrFromFile(String path) {

        // A null or empty path, e.g. when the picker gave no path, yields null and the caller
        // shows its error toast.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Hashtable hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        // 从二维码图片数据源（比如文件、字节数组）创建LuminanaceSource的子类实例。
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只decode图片的边框而不将图片加载到内存中，获得图片大小
        scannedBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // The first pass reads only the size; the sample size is the height divided by 200. E.g. a
        // 4000 px tall image gives 20, which the decoder rounds down to a power of two, 16; a 150
        // px image gives 0, which is clamped to 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scannedBitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be read or decoded is a bad image too
        if (scannedBitmap == null) {
            return null;
        }
        // The luminance source wraps the sampled bitmap, and HybridBinarizer thresholds it into
        // the black-and-white matrix that QRCodeReader reads.
        BitmapLuminanceSource source = new BitmapLuminanceSource(scannedBitmap);
        // 将bitmap数据格式转换成定义的格式——以位图的方式读取
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        // Not-found, checksum and format failures are each printed and leave result null, which
        // the caller treats as a bad image.
        try {
            // 向解码工具传入BinaryBitmap对象开始解码
            result = reader.decode(binaryBitmap, hints);
        }
        catch (NotFoundException e) {
            e.printStackTrace();
        }
        catch (ChecksumException e) {
            e.printStackTrace();
        }
        catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null while paused, or before the camera has opened.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }


}

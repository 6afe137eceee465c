/*
 * Draws the scanner overlay over the camera preview: a dimmed mask outside a centered square
 * frame, a pulsing scan light that moves down the frame, corner marks, a hint line below the
 * frame, and result points. onSizeChanged sizes the inflated scanner layout to two-thirds of the
 * shorter side and stores the same square in frameRect, which every draw step reads. onDraw paints
 * each layer with one shared Paint, then schedules a redraw after 100 ms that moves the light and
 * steps its alpha. In edit mode nothing is inflated or drawn.
 */
package com.prilerix.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.display.DensityUtils;
import com.google.zxing.ResultPoint;

import scan.qrcode.core.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 探测二维码或条形码的视图。<br>
 * 1、绘制边框。边框的范围即是二维码的探测区域。<br>
 * 2、绘制二维码或条形码可能出现的点。<br>
 */
public final class QrCodeFinderView extends RelativeLayout {

    /**
     * One alpha step per frame, so eight steps at 100 ms make one pulse of 0.8 s.
     */
    private static final int[] SCAN_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final int CURRENT_POINT_OPACITY = 160;
    /**
     * Radius in pixels for current result points; points from the previous frame use half.
     */
    private static final int POINT_SIZE = 6;
    private static final long ANIMATION_DELAY = 100L;

    private Paint paint;
    private int maskColor;
    /**
     * Bottom edge of the scan light; 0 means not yet placed.
     */
    private int scanLineY;
    private int alphaIndex;
    private int accentColor;
    private int textColor;
    private int cornerThickness;
    private int cornerLength;
    /**
     * The batch for the next frame; drawResultPoints moves it into lastResults, where it is drawn
     * fainter one frame later.
     */
    private List<ResultPoint> possibleResults;
    private List<ResultPoint> lastResults;
    private final int resultPointColor;
    private Rect frameRect;
    private FrameLayout scannerLayout;
    /**
     * Stretched across the frame width to draw the scan light.
     */
    Bitmap scanLightBitmap;

    public QrCodeFinderView(Context context) {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.qr_code_finder_mask);
        int frameColor = resources.getColor(R.color.qr_code_finder_frame);
        // Taken from another module's resources; it colors both the scan light and the corners.
        accentColor = resources.getColor(com.prilerix.ecg.R.color.color_toolbar_bg);
        textColor = resources.getColor(R.color.qr_code_white);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        cornerThickness = DensityUtils.dip2px(getContext(), 2.0F);
        cornerLength = DensityUtils.dip2px(getContext(), 20.0F);
        alphaIndex = 0;
        possibleResults = new ArrayList<ResultPoint>(5);
        lastResults = null;
        scanLightBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_light);
        initView(context);
    }

    private void initView(Context context) {
        // In edit mode inflation is skipped, leaving scannerLayout and frameRect null, and onDraw
        // and onSizeChanged return early.
        if (isInEditMode()) {
            return;
        }
        // A ViewGroup skips onDraw by default; clearing this flag lets the overlay draw.
        setWillNotDraw(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout rootView = (RelativeLayout) inflater
                .inflate(R.layout.layout_qr_code_scanner, this);
        scannerLayout = (FrameLayout) rootView.findViewById(R.id.qr_code_fl_scanner);

        frameRect = new Rect();
    }

    /**
     * 绘制结果点。
     */
    private void drawResultPoints(Canvas canvas, Rect frame) {
        // Each scale divides a size by itself and so equals 1, which places points at their raw
        // coordinates offset from the frame's top-left corner.
        float scaleX = (float) frame.width() / frame.width();
        float scaleY = (float) frame.height() / frame.height();
        List<ResultPoint> currentPossible = possibleResults;
        List<ResultPoint> currentLast = lastResults;
        int frameLeft = frame.left;
        int frameTop = frame.top;
        // An empty batch clears lastResults, yet currentLast is still drawn below, so old points
        // vanish one frame after new ones stop.
        if (currentPossible.isEmpty()) {
            lastResults = null;
        }
        else {
            // A fresh list takes the next points, while the batch drawn now becomes lastResults.
            possibleResults = new ArrayList<ResultPoint>(5);
            lastResults = currentPossible;
            paint.setAlpha(CURRENT_POINT_OPACITY);
            paint.setColor(resultPointColor);
            synchronized (currentPossible) { //防止并发访问
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY), POINT_SIZE, paint);
                }
            }
        }
        if (currentLast != null) {
            // The previous batch uses half of 160, i.e. 80 alpha, and half the radius, 3 px.
            paint.setAlpha(CURRENT_POINT_OPACITY / 2);
            paint.setColor(resultPointColor);
            synchronized (currentLast) {
                float radius = POINT_SIZE / 2.0f;
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY), radius, paint);
                }
            }
        }
    }

    /**
     * 画扫描光
     */
    private void drawScanLight(Canvas canvas, Rect frame) {
        paint.setColor(accentColor);
        // setColor also sets alpha from the color, so setAlpha must come after it.
        paint.setAlpha(SCAN_ALPHAS[alphaIndex]);
        alphaIndex = (alphaIndex + 1) % SCAN_ALPHAS.length;

        // scanLineY starts at 0, so the first frame moves it to the frame top.
        if (scanLineY == 0) {
            scanLineY = frame.top;
        }
        // The light moves 17 px per frame and wraps once it reaches the bottom; e.g. a 600 px
        // frame takes 36 frames, about 3.6 s.
        if (scanLineY >= frame.bottom) {
            scanLineY = frame.top;
        }
        else {
            scanLineY += 17;
        }

        Rect lineRect = new Rect();
        lineRect.left = frame.left;
        lineRect.right = frame.right;
        // The light is a 10 px band ending at scanLineY, and the whole bitmap is scaled into that
        // band.
        lineRect.top = scanLineY - 10;
        lineRect.bottom = scanLineY;

        canvas.drawBitmap(scanLightBitmap, null, lineRect, paint);

    }

    /**
     * 画提示文字
     */
    private void drawHintText(Canvas canvas, Rect frame) {
        // The text is placed 40 dp below the frame.
        int hintMargin = DensityUtils.dip2px(getContext(), 40.0F);
        paint.setColor(textColor);
        paint.setTextSize(getResources().getDimension(R.dimen.text_size_16sp));

        String hintText = getResources().getString(R.string.qr_code_auto_scan_notification);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // offY shifts the baseline so the text's vertical center lands at frame.bottom +
        // hintMargin.
        float offY = fontTotalHeight / 2 - fontMetrics.bottom;
        float newY = frame.bottom + hintMargin + offY;
        // The text width is taken as text size times character count, and the text is centered on
        // the screen width rather than this view's width.
        float newX = (float) ((ScreenUtils.getScreenWidth() - paint.getTextSize() * hintText.length()) / 2.0);

        canvas.drawText(hintText, newX, newY, paint);
    }

    /**
     * Override 绘制方法。
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        // frameRect is null only when initView returned early.
        Rect frame = frameRect;
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(maskColor);
        // A top band, strips left and right of the frame, and a bottom band together dim
        // everything outside the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        //画扫描光
        drawScanLight(canvas, frame);

        //画四个角
        drawCornerFrame(canvas, frame);
        //画扫描框下面的字
        drawHintText(canvas, frame);
        //绘制结果点
        drawResultPoints(canvas, frame);
        //延迟刷新，减少绘制频率
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 画四个角
     */
    private void drawCornerFrame(Canvas canvas, Rect frame) {
        // Each corner is two bars just outside the frame edge; e.g. at 3x density the bars are 60
        // px long and 6 px thick.
        paint.setColor(accentColor);
        // Alpha goes back to opaque because drawScanLight left the shared paint at its pulse
        // alpha.
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(cornerThickness);

        //四个角
        //左上1
        canvas.drawRect(frame.left - cornerThickness, frame.top - cornerThickness,
                frame.left + cornerLength - cornerThickness,
                frame.top + cornerThickness - cornerThickness, paint);
        //左上2
        canvas.drawRect(frame.left - cornerThickness, frame.top - cornerThickness,
                frame.left + 0.0f, frame.top + cornerLength - cornerThickness, paint);

        //右上1
        canvas.drawRect(frame.right - cornerLength + cornerThickness,
                frame.top - cornerThickness, frame.right + cornerThickness,
                frame.top, paint);
        //右上2
        canvas.drawRect(frame.right + 0.0f, frame.top - cornerThickness,
                frame.right + cornerThickness,
                frame.top + cornerLength - cornerThickness, paint);
        //左下1
        canvas.drawRect(frame.left - cornerThickness,
                frame.bottom - cornerLength + cornerThickness,
                frame.left + 0.0f, frame.bottom + cornerThickness, paint);
        //左下2
        canvas.drawRect(frame.left - cornerThickness,
                (frame.bottom + 0.0f),
                frame.left + cornerLength - cornerThickness, frame.bottom + cornerThickness,
                paint);
        //右下1
        canvas.drawRect(frame.right - cornerLength + cornerThickness, frame.bottom + 0.0f,
                frame.right + cornerThickness,
                frame.bottom + cornerThickness, paint);
        //右下2
        canvas.drawRect(frame.right + 0.0f, frame.bottom - cornerLength + cornerThickness,
                frame.right + cornerThickness,
                frame.bottom + cornerThickness, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode()) {
            return;
        }
        // E.g. a 1080 x 1920 view gives a 720 px square with left 180 and top 600.
        int minEdge = Math.min(w, h);
        // scannerLayout的大小为正方形，直径为手机短边的2/3，并且扫描框居中。
        LayoutParams frameParams = (LayoutParams) scannerLayout.getLayoutParams();
        frameParams.width = frameParams.height = minEdge * 2 / 3;
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // frameRect repeats the layout's size and centering in view coordinates, so onDraw can use
        // it without waiting for the layout pass.
        frameRect.left = (w - frameParams.width) / 2;
        frameRect.top = (h - frameParams.height) / 2;
        frameRect.right = frameRect.left + frameParams.width;
        frameRect.bottom = frameRect.top + frameParams.height;
    }


}

/*
 * Draws an ECG-style grid scaled to physical size. The screen DPI gives the pixels per centimetre,
 * with the vertical spacing set equal to the horizontal. onSizeChanged rebuilds two paths:
 * millimetre lines, and heavier lines every half centimetre. Horizontal lines are laid out
 * symmetrically from the vertical centre. onDraw strokes the cached paths, so it relies on
 * onSizeChanged having run first.
 */
package com.prilerix.ecg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 心电网格view
 */
public class EcgGridView extends View {
    // 画笔
    @NonNull
    private final Paint paint = new Paint();
    private Path minorPath;
    private Path majorPath;
    private float pixelsPerCmX;
    private float pixelsPerCmY;
    private int viewWidth;
    private int viewHeight;

    public EcgGridView(Context context) {
        this(context, null);
    }

    public EcgGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置背景为白色
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 构建网格轨迹
     */
    private void buildGridPaths() {
        if (minorPath == null) {
            minorPath = new Path();
            majorPath = new Path();
        }
        // Clearing both paths lets a size change reuse them without keeping old lines.
        minorPath.rewind();
        majorPath.rewind();

        // 小格子
        // 竖线
        float x = 0f;
        // mm竖线的数量
        int remainingX = (int) (viewWidth / (pixelsPerCmX / 10F)) + 1;
        for (int i = 0; i < remainingX; i++) {
            // Every fifth millimetre is skipped, because a major line falls there.
            if (i % 5 != 0) {
                minorPath.moveTo(x, 0);
                minorPath.lineTo(x, viewHeight);
            }
            x += pixelsPerCmX / 10F;
        }
        // 横线
        float y = 0f;
        // mm横线的数量，从中心向上下对称绘制
        int remainingY = (int) (viewHeight / (pixelsPerCmY / 10F)) + 1;
        // Half the count, mirrored both ways from the centre. Index 0 is the centre line itself,
        // which the major path draws.
        for (int i = 0; i < remainingY / 2; i++) {
            if (i % 5 != 0) {
                minorPath.moveTo(0, viewHeight / 2 + y);
                minorPath.lineTo(viewWidth, viewHeight / 2 + y);

                minorPath.moveTo(0, viewHeight / 2 - y);
                minorPath.lineTo(viewWidth, viewHeight / 2 - y);
            }
            y += pixelsPerCmY / 10F;
        }

        // 大格子
        // 竖线
        x = 0f;
        // One line per half centimetre, plus one. For example, 2000 / 100 + 1 = 21 lines at x = 0,
        // 50, …, 1000.
        remainingX = (int) ((viewWidth * 2) / pixelsPerCmX) + 1;
        for (int i = 0; i < remainingX; i++) {
            majorPath.moveTo(x, 0);
            majorPath.lineTo(x, viewHeight);
            x += pixelsPerCmX / 2F;
        }

        // 绘制水平中心线
        majorPath.moveTo(0, viewHeight / 2);
        majorPath.lineTo(viewWidth, viewHeight / 2);
        // 横线
        y = pixelsPerCmY / 2F;
        // 横线的数量，从中心向上下对称绘制
        remainingY = (int) ((viewHeight * 2) / pixelsPerCmY) + 2;
        // Starts at index 1 half a centimetre from the centre, which was drawn just above. For
        // example, height 600 at 100 px/cm gives 14, so lines at 300 ± 50 up to ± 300.
        for (int i = 1; i < remainingY / 2; i++) {
            majorPath.moveTo(0, viewHeight / 2 + y);
            majorPath.lineTo(viewWidth, viewHeight / 2 + y);

            majorPath.moveTo(0, viewHeight / 2 - y);
            majorPath.lineTo(viewWidth, viewHeight / 2 - y);

            y += pixelsPerCmY / 2F;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置画笔
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // 先画小格子
        paint.setStrokeWidth(1F);
        paint.setColor(Color.rgb(224, 224, 224));
        canvas.drawPath(minorPath, paint);

        // 再画大格子
        paint.setColor(Color.rgb(224, 224, 224));
        paint.setStrokeWidth(2.5F);
        canvas.drawPath(majorPath, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //先获取手机屏幕对应的像素密度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 对应的像素
        pixelsPerCmX = dm.xdpi / 2.54F * 1F;
        pixelsPerCmY = dm.ydpi / 2.54F * 1F;
        // The Y spacing is overwritten with the X spacing, so the grid cells are square in pixels.
        pixelsPerCmY = pixelsPerCmX;

        viewWidth = w;
        viewHeight = h;

        // The paths depend on the new size and density, so they are rebuilt here and not in
        // onDraw.
        buildGridPaths();
        // 父类的size change
        super.onSizeChanged(w, h, oldw, oldh);
    }
}

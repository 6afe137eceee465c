package com.prilerix.edtpatient.core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * 测量按钮上的心电波形：startPathAnimation 后循环地从左到右画出一段心跳波形，
 * stopPathAnimation 停止并画出完整波形。
 */
public class EcgPathAnimationView extends View {

    /** 一个心跳周期的折线，x、y 为占宽高的比例 */
    private static final float[] WAVE = {0f, .5f, .25f, .5f, .32f, .42f, .38f, .5f, .44f, .5f, .48f, .6f,
            .54f, .1f, .6f, .75f, .65f, .5f, .75f, .5f, .82f, .38f, .9f, .5f, 1f, .5f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path drawn = new Path();
    private final PathMeasure measure = new PathMeasure();
    private ValueAnimator animator;
    private float fraction = 1f;

    public EcgPathAnimationView(Context context) {
        this(context, null);
    }

    public EcgPathAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void startPathAnimation() {
        stopAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopPathAnimation() {
        stopAnimator();
        fraction = 1f;
        invalidate();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wave.reset();
        for (int i = 0; i < WAVE.length; i += 2) {
            float x = getPaddingLeft() + WAVE[i] * (w - getPaddingLeft() - getPaddingRight());
            float y = getPaddingTop() + WAVE[i + 1] * (h - getPaddingTop() - getPaddingBottom());
            if (i == 0) {
                wave.moveTo(x, y);
            } else {
                wave.lineTo(x, y);
            }
        }
        measure.setPath(wave, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawn.reset();
        measure.getSegment(0, measure.getLength() * fraction, drawn, true);
        canvas.drawPath(drawn, paint);
    }
}

package com.prilerix.framework_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺选择器：横向刻度，拖动选择数值，中间竖线指示当前值。
 * Every tenth tick is long and labelled. The value snaps to the step; the listener hears each
 * new value while dragging (not the one given to setValue).
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChanged(float currentValue);
    }

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private float minValue = 0;
    private float maxValue = 100;
    private float step = 1;
    private float value = 50;
    private float notifiedValue = 50;
    private float lastX;
    private OnValueChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.rgb(0x60, 0xb0, 0xe3));
        indicatorPaint.setStrokeWidth(3 * density);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setValue(float selected, float min, float max, float step) {
        this.minValue = min;
        this.maxValue = max;
        this.step = step > 0 ? step : 1;
        this.value = clamp(selected);
        this.notifiedValue = this.value;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private float snap(float v) {
        return clamp(minValue + Math.round((v - minValue) / step) * step);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int count = Math.round((maxValue - minValue) / step);
        for (int i = 0; i <= count; i++) {
            float tickValue = minValue + i * step;
            float x = centerX + (tickValue - value) / step * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            boolean major = i % 10 == 0;
            canvas.drawLine(x, 0, x, height * (major ? 0.45f : 0.25f), tickPaint);
            if (major) {
                canvas.drawText(String.valueOf(Math.round(tickValue)), x, height * 0.8f, textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.55f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                value = clamp(value + (lastX - event.getX()) / tickSpacing * step);
                lastX = event.getX();
                notifyIfChanged(snap(value));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                value = snap(value);
                notifyIfChanged(value);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyIfChanged(float snapped) {
        if (snapped != notifiedValue) {
            notifiedValue = snapped;
            if (listener != null) {
                listener.onValueChanged(snapped);
            }
        }
    }
}

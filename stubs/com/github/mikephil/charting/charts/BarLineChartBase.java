// Stand-in for MPAndroidChart 3.0 (not served): a chart with x and y axes. The left axis labels
// labelCount values from its minimum (at most 0) to its maximum; the x axis labels labelCount
// positions across the data (steps no smaller than its granularity) with its formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<?>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private final Paint mGridPaint = new Paint();
    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;
    private float mXMin;
    private float mXMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridPaint.setColor(Color.LTGRAY);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Extra room on both sides of the x range, in x units (half a bar for bar charts). */
    protected abstract float getXPadding();

    protected float px(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    protected float py(float y) {
        float min = mAxisLeft.getAxisMinimum();
        return mBottom - (y - min) / (mAxisLeft.getAxisMaximum() - min) * (mBottom - mTop);
    }

    /** Pixels per x unit. */
    protected float xScale() {
        return (mRight - mLeft) / (mXMax - mXMin);
    }

    @Override
    protected void drawChart(Canvas canvas, float lineHeight) {
        mAxisLeft.calculate(Math.min(0, mData.getYMin()), mData.getYMax());
        mAxisRight.calculate(Math.min(0, mData.getYMin()), mData.getYMax());
        mXAxis.calculate(mData.getXMin() - getXPadding(), mData.getXMax() + getXPadding());
        mXMin = mXAxis.getAxisMinimum();
        mXMax = mXAxis.getAxisMaximum();

        float labelWidth = 0;
        int yCount = mAxisLeft.getLabelCount();
        float yMin = mAxisLeft.getAxisMinimum();
        float yStep = (mAxisLeft.getAxisMaximum() - yMin) / (yCount - 1);
        if (mAxisLeft.isEnabled()) {
            for (int i = 0; i < yCount; i++) {
                labelWidth = Math.max(labelWidth, mTextPaint.measureText(mAxisLeft.getFormattedLabel(yMin + i * yStep)));
            }
        }
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mLeft = getPaddingLeft() + labelWidth + lineHeight / 3;
        mRight = getWidth() - getPaddingRight() - lineHeight / 3;
        mTop = getPaddingTop() + (xOnTop ? lineHeight : lineHeight / 2);
        mBottom = getHeight() - getPaddingBottom() - lineHeight * (xOnTop ? 1 : 2);
        if (mRight <= mLeft || mBottom <= mTop) {
            return;
        }

        if (mAxisLeft.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < yCount; i++) {
                float y = py(yMin + i * yStep);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(mLeft, y, mRight, y, mGridPaint);
                }
                canvas.drawText(mAxisLeft.getFormattedLabel(yMin + i * yStep), mLeft - lineHeight / 6,
                        y + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
        canvas.drawLine(mLeft, mBottom, mRight, mBottom, mGridPaint);

        if (mXAxis.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float first = mData.getXMin();
            float last = mData.getXMax();
            float step = Math.max(mXAxis.getGranularity(), (last - first) / Math.max(1, mXAxis.getLabelCount() - 1));
            float labelY = xOnTop ? mTop - lineHeight / 3 : mBottom + lineHeight * 0.8f;
            int steps = step > 0 ? (int) Math.floor((last - first) / step + 0.001f) : 0;
            for (int i = 0; i <= steps; i++) {
                float x = first + i * step;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px(x), mTop, px(x), mBottom, mGridPaint);
                }
                canvas.drawText(mXAxis.getFormattedLabel(x), px(x), labelY, mTextPaint);
            }
        }
        drawData(canvas);
    }

    protected abstract void drawData(Canvas canvas);
}

// Stand-in for MPAndroidChart 3.0 (not served): one bar per entry, barWidth x units wide and
// centred on its x, rising from 0 to its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPadding() {
        return mData.getBarWidth() / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        float base = py(Math.max(0, mAxisLeft.getAxisMinimum()));
        for (BarDataSet set : mData.getDataSets()) {
            mRenderPaint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float top = py(e.getY());
                canvas.drawRect(px(e.getX() - half), Math.min(top, base), px(e.getX() + half), Math.max(top, base),
                        mRenderPaint);
            }
        }
    }
}

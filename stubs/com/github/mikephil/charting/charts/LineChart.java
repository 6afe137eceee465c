// Stand-in for MPAndroidChart 3.0 (not served): each data set as a line through its entries, with
// a dot on each.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPadding() {
        return 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float radius = 3 * getResources().getDisplayMetrics().density;
        mRenderPaint.setStrokeWidth(radius / 2);
        for (LineDataSet set : mData.getDataSets()) {
            mRenderPaint.setColor(set.getColor());
            List<Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (i > 0) {
                    Entry prev = values.get(i - 1);
                    canvas.drawLine(px(prev.getX()), py(prev.getY()), px(e.getX()), py(e.getY()), mRenderPaint);
                }
                canvas.drawCircle(px(e.getX()), py(e.getY()), radius, mRenderPaint);
            }
        }
    }
}

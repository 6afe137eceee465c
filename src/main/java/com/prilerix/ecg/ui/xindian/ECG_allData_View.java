/*
 * Plots a whole sample list as one red path stretched across the view's width, with the samples a
 * fixed horizontal step apart and centred vertically on the middle line. onLayout and setData both
 * recompute the step from the width and the point count, so data set before or after layout is
 * scaled to the current width.
 */
package com.prilerix.ecg.ui.xindian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.prilerix.ecg.R;

import java.util.ArrayList;

public class ECG_allData_View extends View {
    private ArrayList<Double> data;   //所有的数据
    private float xStep;    //x轴放缩尺寸
    private int pointCount; //数据点数
    private float midY;
    private int viewWidth;
    private int viewHeight;

    //数据转坐标函数
    private float toScreenY(double yRealValue) {
        // Truncates the value to int, centres it on 2048 and divides by 8 with integer division,
        // flipping the sign so larger values go up; 2560 becomes midY - 64, and values within 7 of
        // 2048 land on midY.
        return (((int) yRealValue - 2048) * -1 / 8 + midY);
    }

    //画线
    private void drawWave(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.getResources().getColor(R.color.red));
        paint.setStrokeWidth(1);
        //画图
        Path path = new Path();
        if (data != null && !data.isEmpty()) {
            //开头的坐标
            path.moveTo(0, toScreenY(data.get(0)));
            // Sample i sits at xStep * i, so the last sample falls one step short of the right
            // edge.
            for (int i = 1; i < data.size();i++) {
                path.lineTo(xStep * i, toScreenY(data.get(i)));
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Spacing is worked out on a changed layout, and again by setData for the current width.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (data != null) {
                pointCount = data.size();
            }
            // Pixels per sample: 1080 px for 5400 points gives 0.2 px, so points overlap once
            // there are more of them than pixels.
            xStep = viewWidth / (float) pointCount;
            midY = viewHeight / 2f;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setData(ArrayList<Double> data) {
        this.data = data;
        if (data != null) {
            pointCount = data.size();
        }
        xStep = viewWidth / (float) pointCount;
        invalidate();
    }
    public ECG_allData_View(Context context) {
        super(context);
        this.setBackgroundColor(getResources().getColor(R.color.trans));
    }

    public ECG_allData_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(getResources().getColor(R.color.trans));
    }
}

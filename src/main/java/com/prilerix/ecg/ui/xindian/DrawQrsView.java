/*
 * Draws a list of ECG samples as a trace that scrolls like a paper-speed monitor, with short tick
 * marks at the QRS sample positions. setData stores the caller's lists and asks for a redraw. Each
 * onDraw then moves drawOffset forward by scrollStep samples, so the trace grows by one step per
 * redraw. Sample positions become pixels through the sampling rate, the paper speed in millimetres
 * per second and the screen's horizontal dpi, and sample values become heights through the gain.
 * While the drawn samples fit across the width they run from the left edge. After that the view
 * sweeps, overwriting the previous pass column by column and leaving a blank gap ahead of the
 * newest sample.
 */
package com.prilerix.ecg.ui.xindian;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.prilerix.ecg.R;

import java.util.ArrayList;
import java.util.List;

public class DrawQrsView extends View {
    private ArrayList<Double> recordData = null;
    /**
     * Sample indices into recordData where a QRS tick is drawn; entries outside the range
     * currently shown are skipped.
     */
    private ArrayList<Integer> qrsData = null;
    private int sampleRate = 300; //采样率
    private int pointsPerStep = 25; //走纸速度 毫米/秒
    private int gain = 10; //增益
    private int drawOffset = 0; //已经绘制了多少个点
    private int scrollStep = 9; //每次绘制几个点

    private Paint wavePaint;
    private Paint strokePaint;
    private Paint thinGridPaint;
    private Paint thickGridPaint;

    private float xDpi; //dpi -> 像素数/长度
    private float dpi;
    float mmPerInchInverse = 0.03937008f; //一英寸的毫米数的倒数
    float mmPerInch = 25.4f; //一英寸的毫米数
    private float qrsWidth = 3.5f; //QRS波宽 毫米
    /**
     * Added to every index read from recordData and subtracted from QRS indices to turn them into
     * columns; it stays 0 in this class.
     */
    private int startIndex = 0; //数据开头跳过的点数

    /**
     * Returns null until setData has supplied a list.
     */
    public List<Integer> getQrsData(){
        String text = "qrs_list.size = " + (qrsData == null ? 0 : qrsData.size());
        return qrsData;
    }

    public List<Double> getRecordData(){
        String text = "dataList.size = " + recordData.size();
        return recordData;
    }

    public double getXItemLength(){
        return getXItem();
    }

    public double getYItemLength(){
        return getYItem();
    }

    /**
     * Millimetres of paper per sample: 25 mm/s divided by 300 samples/s gives about 0.083 mm.
     */
    private float getXItem() {
        return 1f / sampleRate * pointsPerStep;
    }

    /**
     * Millimetres per unit of sample value; onDraw scales y by the same factor.
     */
    private float getYItem() {
        return gain;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if(recordData == null){
            return;
        }
        if(recordData.size() == 0){
            return;
        }
        // Samples that fit across the view: pixels over xDpi give inches, times 25.4 gives mm,
        // over 25 mm/s gives seconds, and times 300 gives samples. A 1080 px view at 400 dpi gives
        // 2.7 in, 68.58 mm, 2.74 s, then ceil 823 samples.
        int xAxisCount = (int)Math.ceil(getWidth()/ xDpi *mmPerInch/pointsPerStep*sampleRate); //x轴有多少个点
        // Width of the blank gap ahead of the sweep, in samples: 3.5 mm / 25 mm/s * 300 = 42.
        int qrsCount = (int)Math.ceil(qrsWidth / pointsPerStep * sampleRate);//QRS波宽度的点数

        //中间位置
        int midHeight = getHeight() / 2;

        // The offset only moves forward here, and clamping it to the list size keeps a finished
        // record on its last frame.
        drawOffset += scrollStep;
        if(drawOffset > recordData.size()){
            drawOffset = recordData.size();
        }
        // First pass: the samples drawn so far still fit on screen, so they run from column 0
        // without wrapping.
        if(drawOffset <= xAxisCount){
            // drawOffset points need drawOffset - 1 segments of four floats each; with a single
            // point the array is empty and only the start point shows.
            float[] points = new float[(drawOffset - 1) * 4];
            float x = 0f;
            // Value times gain is millimetres above the middle line, turned into pixels with dpi;
            // screen y grows downward, which is why it is subtracted.
            float y = midHeight - recordData.get(startIndex + 0).floatValue() * gain * mmPerInchInverse * dpi;
            canvas.drawPoint(x, y, wavePaint); //画起始点

            // Each pass writes the start of segment index and, after the increment, its end into
            // slots 2 and 3 of that same segment, so each segment begins where the one before it
            // ended.
            for(int index = 0; index < drawOffset - 1; ){
                points[index * 4] = x;
                points[index * 4 + 1] = y;
                index = index + 1;
                // Column to pixels: index samples times mm per sample, divided by 25.4 for inches,
                // times xDpi.
                x = index * 1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi;
                y = midHeight - recordData.get(startIndex + index).floatValue() * gain * mmPerInchInverse * dpi;
                points[index * 4 + -2] = x;
                points[index * 4 + -1] = y;
            }
            canvas.drawLines(points, wavePaint); //[)的区间
            //画QRS波
            if(qrsData != null ) {
                for (int index = 0; index < qrsData.size(); index++) {
                    //qrs波标记的x轴点在当前记录这个点
                    if(qrsData.get(index) >= (startIndex + 0) && qrsData.get(index)< (drawOffset - 1 + startIndex)) {
                        // The tick rises from the bottom edge by gain * 0.1 mm, which is 1 mm at
                        // gain 10.
                        canvas.drawLine((qrsData.get(index) - startIndex) *1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi, height, (qrsData.get(index) - startIndex) *1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi, height - gain * 0.1f * mmPerInchInverse * dpi, strokePaint);
                    }
                }
            }
        }else{
            //drawOffset当前绘制到哪个点了 这个点没有绘制
            //需要重新绘制屏幕 这个屏制的第一个点
            int restoreIndex = drawOffset % xAxisCount;
            // restoreIndex is the column where the next sample will land. The gap of qrsCount
            // columns after it may run past the right edge, and that overflow pushes the start of
            // the left run to qrsStartIndex. With 823 columns and drawOffset 1630, restoreIndex is
            // 807; 807 + 42 = 849 wraps, so the left run starts at column 26.
            int qrsStartIndex = restoreIndex + qrsCount <= xAxisCount ? 0 : (restoreIndex + qrsCount) % xAxisCount;

            float x = qrsStartIndex*1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi;

            // Column c of the current pass shows sample drawOffset - restoreIndex + c; if the left
            // run's first sample is past the end of the list, nothing more is drawn in this frame.
            if(drawOffset - restoreIndex + qrsStartIndex + startIndex >= recordData.size()){
                //overflow
                return;
            }

            float y = midHeight - recordData.get(drawOffset - restoreIndex + qrsStartIndex + startIndex).floatValue() * gain * mmPerInchInverse * dpi;
            canvas.drawPoint(x, y, wavePaint); //画起始点

            //画第一个以qrsStartIndex为起始的折线
            if(restoreIndex > 1) { //有可能就1个点会闪
                // Segments from qrsStartIndex to restoreIndex - 1 are built the same way as in the
                // first pass. With drawOffset 900 and 823 columns, restoreIndex is 77 and columns
                // 0..76 show samples 823..899.
                float[] points = new float[(restoreIndex - qrsStartIndex - 1) * 4];
                for (int index = qrsStartIndex; index < restoreIndex - 1; ) {
                    points[(index - qrsStartIndex) * 4] = x;
                    points[(index - qrsStartIndex) * 4 + 1] = y;
                    index = index + 1;
                    x = index*1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi;
                    y = midHeight - recordData.get(drawOffset - restoreIndex + index + startIndex).floatValue() * gain * mmPerInchInverse * dpi;
                    points[(index - qrsStartIndex) * 4 + -2] = x;
                    points[(index - qrsStartIndex) * 4 + -1] = y;
                }
                canvas.drawLines(points, wavePaint);

                //画QRS波
                if (qrsData != null) {
                    for (int index = 0; index < qrsData.size(); index++) {
                        //qrs波标记的x轴点在当前这个点
                        if(qrsData.get(index) >= (drawOffset - restoreIndex + qrsStartIndex + startIndex) && qrsData.get(index)< (drawOffset - 1 + startIndex)) {
                            // Same column mapping as the wave: the tick column is the QRS index
                            // minus the first sample of this pass.
                            canvas.drawLine((qrsData.get(index) - startIndex - drawOffset + restoreIndex) *1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi, height, (qrsData.get(index) - startIndex - drawOffset + restoreIndex) *1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi, height - gain * 0.1f * mmPerInchInverse * dpi, strokePaint);
                        }
                    }
                }
            }

            // The right run shows the previous pass, from just after the gap to the right edge; it
            // is drawn only when the gap has not wrapped and at least one segment remains.
            if(xAxisCount > restoreIndex+qrsCount+1) { //restoreIndex + qrsCount + 1
                //画剩下的点 [)区间
                int needDrawCount = xAxisCount - restoreIndex - qrsCount -1; //预先画其他的点
                float[] points = new float[needDrawCount * 4];
                x = (restoreIndex + qrsCount)*1f/sampleRate * pointsPerStep* mmPerInchInverse * xDpi;
                // Column c of the previous pass holds sample drawOffset - restoreIndex -
                // xAxisCount + c, and at c = restoreIndex + qrsCount this reduces to the index
                // used here. With drawOffset 900 that is sample 119 at column 119, and
                // needDrawCount is 823 - 77 - 42 - 1 = 703.
                y = midHeight - recordData.get(drawOffset - xAxisCount + qrsCount + startIndex).floatValue() * gain * mmPerInchInverse * dpi;
                for (int index = 0; index < needDrawCount; index++) {
                    points[index * 4] = x;
                    points[index * 4 + 1] = y;
                    x = ((restoreIndex + qrsCount+ index + 1)*1f/sampleRate * pointsPerStep)* mmPerInchInverse * xDpi;
                    y = midHeight - recordData.get(drawOffset - xAxisCount + qrsCount+ index + 1 + startIndex).floatValue() * gain * mmPerInchInverse * dpi;
                    points[index * 4 + 2] = x;
                    points[index * 4 + 3] = y;
                }
                canvas.drawLines(points, wavePaint);

                //画QRS波
                if (qrsData != null ) {
                    for (int index = 0; index < qrsData.size(); index++) {
                        //qrs波标记的x轴点在当前右侧区域
                        if(qrsData.get(index) >= (drawOffset - xAxisCount + qrsCount + startIndex) && qrsData.get(index) < (drawOffset - restoreIndex + startIndex)) {
                            canvas.drawLine((qrsData.get(index)-drawOffset+ xAxisCount - startIndex + restoreIndex) *1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi, height, (qrsData.get(index)-drawOffset+ xAxisCount - startIndex + restoreIndex) *1f/sampleRate*pointsPerStep * mmPerInchInverse * xDpi, height - gain * 0.1f * mmPerInchInverse * dpi, strokePaint);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public DrawQrsView(Context context) {
        this(context,null);
    }

    public DrawQrsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here, so the paints and screen density are set before the first draw.
     */
    public DrawQrsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.DemoView);
        if(attrsArray != null ){
            int borderColor = attrsArray.getColor(R.styleable.DemoView_border_color, Color.TRANSPARENT);
            float borderWidth = attrsArray.getDimension(R.styleable.DemoView_border_width, 0);
            // A TypedArray from obtainStyledAttributes has to be recycled once it has been read.
            attrsArray.recycle();
        }
    }

    private void initPaints() {
        //画波形曲线paint
        wavePaint = new Paint();
        wavePaint.setColor(Color.rgb(0,0,0)); //黑
        wavePaint.setStrokeWidth(dpToPx(getContext(), 1)); //设置画笔粗细 线宽 1dp
        wavePaint.setAntiAlias(true); //设置画笔抗锯齿
        wavePaint.setFilterBitmap(true); //设置画笔为过滤图像
        wavePaint.setStyle(Paint.Style.FILL); //设置为填充

        //画QRS波paint
        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(0,0,0)); //黑
        strokePaint.setStrokeWidth(dpToPx(getContext(), 1)); //设置画笔粗细 线宽 1dp
        strokePaint.setAntiAlias(true); //设置画笔抗锯齿
        strokePaint.setFilterBitmap(true); //设置画笔为过滤图像
        strokePaint.setStyle(Paint.Style.FILL); //设置为填充

        //细线网格
        thinGridPaint = new Paint();
        thinGridPaint.setColor(Color.rgb(239,239,239)); //浅灰
        thinGridPaint.setStrokeWidth(1); //设置画笔粗细 线宽 1像素
        thinGridPaint.setAntiAlias(true); //设置画笔抗锯齿
        thinGridPaint.setFilterBitmap(true); //设置画笔为过滤图像
        thinGridPaint.setStyle(Paint.Style.FILL); //设置为填充

        //粗网格
        thickGridPaint = new Paint();
        thickGridPaint.setColor(Color.rgb(239,239,239)); //浅灰
        thickGridPaint.setStrokeWidth(2); //设置画笔粗细 线宽 2像素
        thickGridPaint.setAntiAlias(true); //设置画笔抗锯齿
        thickGridPaint.setFilterBitmap(true); //设置画笔为过滤图像
        thickGridPaint.setStyle(Paint.Style.FILL); //设置为填充


        // Otherwise the resources' display metrics are used. Vertical scaling also uses the
        // horizontal density.
        if(getContext() instanceof Activity){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Activity activity = (Activity)getContext();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // This is the physical horizontal dots per inch, not the dp scale, so millimetre sizes
            // match the real screen.
            dpi = xDpi = displayMetrics.xdpi;
        } else {
            dpi = xDpi = getResources().getDisplayMetrics().xdpi;
        }
    }

    /**
     * Multiplies dp by the display density taken from the context's resources.
     */
    public static float dpToPx(Context context, float dp) {
        //根据分辨率把dp转换成px
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context
                .getResources().getDisplayMetrics());
        return px;

    }

    /**
     * Empties the caller's lists in place, since setData keeps their references; drawOffset keeps
     * its value, and onDraw then returns early on the empty list.
     */
    public void clearData(){
        if (recordData != null) {
            recordData.clear();
        }
        if (qrsData != null) {
            qrsData.clear();
        }
        invalidate();
    }

    /**
     * Stores the lists without copying them, so the caller's later changes show on the next draw.
     * drawOffset is not reset; the next onDraw clamps it to the new size.
     */
    public void setData(ArrayList<Double> dataList, ArrayList<Integer> qrsDataList){
        this.recordData = dataList;
        this.qrsData = qrsDataList;
        invalidate();
    }
}

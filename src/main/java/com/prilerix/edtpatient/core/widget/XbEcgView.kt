/*
 * Draws a sweeping ECG trace: setData appends one sample and setTempData appends in batches to
 * dataList, and each onDraw reveals up to drawStep more, rescheduling itself until it has caught
 * up. Pixel positions come from xMultiple and yMultiple, which calcuteScale derives from the
 * sampling rate, paper speed, gain and screen density chosen in setEcgConfig, while onSizeChanged
 * sets how many samples fit across the width. Once the first screen fills, drawing wraps like a
 * monitor sweep: new samples overwrite from the left, a blank gap follows, and then the rest of
 * the previous screen; indexes in qrsList are drawn as short ticks at the bottom.
 */
package com.prilerix.edtpatient.core.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import com.prilerix.edtpatient.R
import com.prilerix.edtpatient.marker.DefaultMarker
import com.prilerix.edtpatient.marker.EmptyMarker
import com.prilerix.edtpatient.marker.Marker

/**
 * 心电图 view
 *
 */
class XbEcgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : View(context, attrs, style) {


    /**
     * 实时数据
     */
    private val dataList: ArrayList<Double> by lazy {
        arrayListOf<Double>()
    }



    /**
     * Sample indexes into dataList; each one inside the visible window is drawn as a tick at the
     * bottom edge.
     */
    private val qrsList: ArrayList<Int> by lazy {
        arrayListOf<Int>()
    }

    /**
     * Holds samples from setTempData until the batch is flushed into dataList.
     */
    private val  tempList: ArrayList<Double> by lazy {
        arrayListOf<Double>()
    }



    /**
     * 采样率
     */
    private var sampleRate = 300
    /**
     * 走纸速度
     */
    private var paperSpeed = 25
    /**
     * 增益X1 X2
     */
    private var gain = 10

    /**
     * 已绘制到的数据下标
     */
    private var index = 0
    /**
     * 绘图步长
     */
    private var drawStep =  9
    /**
     * 1毫米多少英寸
     */
    private val mmPixScale = 0.03937008f
    /**
     * 1英寸多少毫米
     */
    private val mmScale = 25.4f
    /**
     * 右侧空出3.5mm
     */
    private val rightMm = 3.5f
    /**
     * 心电量程缩放倍数 1 或 1000
     */
    private var ecgSet: Int = 1
    /**
     * 物理y轴放大倍数
     */
    private var yMultiple: Float = 0f
    /**
     * 物理x轴放大倍数
     */
    private var xMultiple: Float = 0f
    /**
     * 一屏能容纳多少个采样单位点
     */
    private var sampleNum: Int = 0
    /**
     * 循环清屏
     */
    private var sampleNumMargin = 0

    /**
     * 留存个位置重叠
     */
    private var mergeIndex = 0
    /**
     * y中点
     */
    private var midY: Int = 0

    /**
     * View height cached by onSizeChanged; marker ticks rise from this bottom edge by a tenth of
     * yMultiple.
     */
    private var height = 0

    private var preX: Float = 0f
    private var preY: Float = 0f
    private var curX: Float = 0f
    private var curY: Float = 0f

    /**
     * 分页绘制 重新计算绘制起点
     */
    private var sampleNumberIndex = 0

    /**
     * Flat x0,y0,x1,y1 buffer for Canvas.drawLines, rebuilt on each pass with four floats per
     * segment.
     */
    private var points = floatArrayOf()

    private var qrsColor = 0

    private var qrsSize = 0f

    private var heartSize = 0f


    /**
     * 分页画笔
     */
    private lateinit var mQrsPaint: Paint

    private lateinit var mHeartPaint: Paint

    /**
     * 屏幕水平方向分辨率
     */
    private var xdpi = 0f

    private var ydpi = 0f


    /**
     * Reads colour and stroke widths from XML; when an attribute refers to a resource, the
     * resource value replaces the direct read.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.XbEcgView)

        qrsColor = typedArray.getColor(R.styleable.XbEcgView_qrsColor, Color.BLACK)
        val qrsColor_resource = typedArray.getResourceId(R.styleable.XbEcgView_qrsColor, -1)
        if (qrsColor_resource != -1) {
            qrsColor = resources.getColor(qrsColor_resource)
        }

        qrsSize = typedArray.getDimension(R.styleable.XbEcgView_qrsSize, dp2px(context, 1.0f))
        val qrsSize_resource = typedArray.getResourceId(R.styleable.XbEcgView_qrsSize, -1)
        if (qrsSize_resource != -1) {
            qrsSize = resources.getDimension(qrsSize_resource)
        }




        val bigGridColor_resource = typedArray.getResourceId(R.styleable.XbEcgView_bigGridColor, -1)
        if (bigGridColor_resource != -1) {
            resources.getColor(bigGridColor_resource)
        }


        heartSize = typedArray.getDimension(R.styleable.XbEcgView_heartSize, dp2px(context, 1.0f))
        val heartSize_resource = typedArray.getResourceId(R.styleable.XbEcgView_heartSize, -1)
        if (heartSize_resource != -1) {
            heartSize = resources.getDimension(heartSize_resource)
        }

        typedArray.recycle()

        mQrsPaint = Paint()
        mQrsPaint.color = qrsColor
        mQrsPaint.strokeWidth = qrsSize
        mQrsPaint.isAntiAlias = true
        mQrsPaint.isFilterBitmap = true
        mQrsPaint.style = Paint.Style.FILL

        val color = Color.rgb(0, 0, 0)
        mHeartPaint = Paint()
        mHeartPaint.color = color
        mHeartPaint.strokeWidth = heartSize
        mHeartPaint.isAntiAlias = true
        mHeartPaint.isFilterBitmap = true
        mHeartPaint.style = Paint.Style.FILL

        // 屏幕像素密度 像素/英寸
        if (context is Activity) {
            // Density is read only when the context is an Activity; otherwise xdpi and ydpi stay
            // 0, and so do both multipliers.
            val dm = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(dm)
            xdpi = dm.xdpi
            // The vertical scale uses the horizontal density too, so a millimetre has the same
            // pixel length on both axes.
            ydpi = xdpi
        }
        // Pixels per second: mm/s times inches per mm times pixels per inch; at 25 mm/s and 400
        // dpi that is 25 × 0.03937 × 400 ≈ 393.7.
        xMultiple = paperSpeed * mmPixScale * xdpi
        // Pixels per unit of sample value, scaled the same way from gain and then divided by
        // ecgSet, so with ecgSet 1000 a raw value of 1000 moves as far as 1 does with ecgSet 1.
        yMultiple = gain * mmPixScale * ydpi / ecgSet
    }


    /**
     * x轴采样间隔
     */
    private val xItem: Float
        get() = 1.0f / sampleRate * paperSpeed


    /**
     * y轴采样间隔
     */
    private val yItem: Float
        get() = gain.toFloat() / ecgSet


    /**
     * Exposes qrsList itself typed as List, so callers see later additions and the effect of
     * clearData.
     */
    val qrsData: List<Int>
        get() = qrsList


    val recordData: List<Double>
        get() = dataList

    /**
     * x轴格间距
     */
    val xItemLength: Double
        get() = xItem.toDouble()


    /**
     * y轴格间距
     */
    val yItemLength: Double
        get() = yItem.toDouble()

    /***分页绘制***/

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dataList.isEmpty()) {
            return
        }

        // Each pass reveals up to drawStep more samples, so any redraw advances the sweep, but
        // never past the data received; while it lags behind, the next frame draws again.
        this.index += drawStep
        //若超过长度
        if (this.index > dataList.size) {
            this.index = dataList.size
        }
        if (this.index < dataList.size) postInvalidateOnAnimation()
        if (this.index <= sampleNum) {
            // index samples form index - 1 segments; with index 1 the array is empty and only the
            // first point is drawn.
            points = FloatArray(4 * (index - 1))  //需要绘制的数据量

            preX = 0f
            preY = valueToY(dataList[0])
            canvas.drawPoint(preX, preY, mQrsPaint)
            // Each call links the previous point to sample i + 1 at x position i + 1, carrying
            // preX and preY forward.
            for (i in 0 until index - 1) {
                setLinePoint(4 * i, i + 1, i + 1)
            }
            canvas.drawLines(points, mQrsPaint)

            //心电分析  绘制心电分析时盖在心电图上面
            for (i in qrsList.indices) {
                // Only markers for samples already revealed are drawn, at their own x position,
                // because the first screen starts at sample 0.
                if (qrsList[i] >= 0 && qrsList[i] < index - 1) {
                    canvas.drawLine(indexToX(qrsList[i]), height.toFloat(), indexToX(qrsList[i]), (height - yMultiple * 0.1f), mHeartPaint)
                }
            }
        } else {
            // Position of the newest sample within the current screen; e.g. sampleNum 823 and
            // index 1000 give 177.
            sampleNumMargin = this.index % sampleNum

            // The new trace normally starts at x 0; when the mergeIndex gap after the newest
            // sample runs past the right edge, its overflow wraps to the left and the new trace
            // starts after it, e.g. 800 + 42 - 823 = 19.
            if (sampleNumMargin + mergeIndex <= sampleNum) {
                sampleNumberIndex = 0
            } else {
                sampleNumberIndex = (sampleNumMargin + mergeIndex) % sampleNum
            }
            preX = sampleNumberIndex * 1.0f / sampleRate * xMultiple


            // index - sampleNumMargin is the dataList index at the start of the current screen;
            // the frame stops here if that plus the wrapped offset is not yet in dataList.
            if (this.index - sampleNumMargin + sampleNumberIndex >= dataList.size) return
            preY = valueToY(dataList[this.index - sampleNumMargin + sampleNumberIndex])
            canvas.drawPoint(preX, preY, mQrsPaint)
            if (sampleNumMargin > 1) {
                // Segments run from the wrapped start up to the newest sample, with x taken from
                // the screen position and values from the current screen.
                points = FloatArray(4 * (sampleNumMargin - sampleNumberIndex - 1)) //需要绘制的数据量
                for (i in sampleNumberIndex until sampleNumMargin - 1) {
                    setLinePoint(4 * (i - sampleNumberIndex), i + 1, this.index - sampleNumMargin + i + 1)
                }
                canvas.drawLines(points, mQrsPaint)

                //心电分析  绘制心电分析时盖在心电图上面
                for (i in qrsList.indices) {
                    // Markers in the current screen are moved to screen positions by subtracting
                    // the screen's first data index.
                    if (qrsList[i] >= this.index - sampleNumMargin + sampleNumberIndex && qrsList[i] < this.index - 1) {
                        canvas.drawLine(indexToX(qrsList[i] - this.index + sampleNumMargin), height.toFloat(), indexToX(qrsList[i] - this.index + sampleNumMargin), (height - yMultiple * 0.1f), mHeartPaint)
                    }
                }
            }

            // The older trace resumes mergeIndex samples past the newest one, leaving a blank gap,
            // and is drawn only if at least one segment fits before the right edge.
            if (sampleNum > sampleNumMargin + mergeIndex + 1) {
                points = FloatArray(4 * (sampleNum - sampleNumMargin - mergeIndex - 1))//需要绘制的数据量
                preX = (sampleNumMargin + mergeIndex) * 1.0f / sampleRate * xMultiple
                try {
                    // index - sampleNum is the previous screen's sample at the current position,
                    // so adding mergeIndex picks the first old sample after the gap; with index
                    // 1000, sampleNum 823 and mergeIndex 42 that is sample 219, drawn at x
                    // position 219.
                    preY = midY - dataList[this.index - sampleNum + mergeIndex].toFloat() * yMultiple
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                for (i in 0 until sampleNum - sampleNumMargin - mergeIndex - 1) {
                    // Screen position and data index advance together, so the old trace keeps its
                    // previous-screen alignment up to the right edge.
                    setLinePoint(4 * i, i + sampleNumMargin + mergeIndex + 1, this.index - sampleNum + mergeIndex + i + 1)
                }
                canvas.drawLines(points, mQrsPaint)
                //心电分析  绘制心电分析时盖在心电图上面
                for (i in qrsList.indices) {
                    // Markers from the previous screen between the gap and its end are placed at
                    // their index minus that screen's start, index - sampleNumMargin - sampleNum.
                    if (qrsList[i] >= this.index - sampleNum + mergeIndex && qrsList[i] < this.index - sampleNumMargin) {
                        canvas.drawLine(indexToX(qrsList[i] - this.index + sampleNum + sampleNumMargin), height.toFloat(), indexToX(qrsList[i] - this.index + sampleNum + sampleNumMargin), (height - yMultiple * 0.1f), mHeartPaint)
                    }
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width converted to millimetres, then to seconds of paper, then to samples: 1080 px at
        // 400 dpi, 25 mm/s and 300 Hz is 68.58 mm and 2.74 s, which rounds up to 823.
        sampleNum = Math.ceil(
            (width / xdpi * mmScale / paperSpeed * sampleRate)
                .toDouble()
        ).toInt()
        // 3.5 mm of paper as a sample count: 42 at 300 Hz, and at 512 Hz 71.68 rounded up to 72.
        mergeIndex = Math.ceil((rightMm / paperSpeed * sampleRate).toDouble()).toInt()
        height = getHeight()
        midY = height / 2
    }

    /**
     * 追加一个采样点并重绘
     * @param sampleData 采样值
     */
    fun setData(sampleData:Double) {
        // Each single sample triggers a redraw, but onDraw reveals at most drawStep samples per
        // pass.
        dataList.add(sampleData)
        invalidate()
    }

    /**
     * 根据心电配置类型设置采样率、走纸速度、增益与量程
     * @param ecgSet
     */
    fun setEcgConfig(ecgSet: Marker) {

        // Any other Marker type keeps the current settings but is still rescaled and redrawn
        // below.
        if (ecgSet is EmptyMarker) {
            this.sampleRate = 300

            this.paperSpeed = 25

            this.gain = 10

            this.ecgSet = 1
        } else if (ecgSet is DefaultMarker) {
            this.sampleRate = 512

            this.paperSpeed = 25

            this.gain = 10

            // At 512 Hz the sweep reveals 51 samples per pass instead of 9.
            this.drawStep = 51
            this.ecgSet = 1000
        }
        // The multipliers depend on the new paper speed, gain and ecgSet, so they are recomputed
        // before any drawing.
        calcuteScale()
        // Once laid out, the sample counts across the width follow the new rate too.
        if (width > 0) onSizeChanged(width, getHeight(), width, getHeight())

        invalidate()//不然不会调到上面的绘制方法
    }



    /**
     * 缓存数据，超过35个后批量加入并重绘
     */
    fun setTempData(data:Double) {
        tempList.add(data)

        // The flush happens once the buffer reaches 36 samples, so up to 35 samples may wait
        // unseen.
        if (tempList.size > 35) {
            dataList.addAll(tempList)
            tempList.clear()
            invalidate()
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context, dpValue: Float): Float {
        // Uses the display metrics of the given context, so the 1 dp default stroke widths scale
        // with screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.resources.displayMetrics)
    }

    /******************以下是一些事先抽离出来的方法  */
    /**
     * x轴坐标
     */
    private fun indexToX(index: Int): Float {
        // Seconds elapsed at this sample times pixels per second: sample 300 at 300 Hz with
        // xMultiple 393.7 lands at 393.7 px.
        return index * 1.0f / sampleRate * xMultiple
    }

    /**
     * y轴坐标
     * @param value
     * @return
     */
    private fun valueToY(value: Double?): Float {
        return try {
            // Positive values go up from the vertical midpoint, and a null value maps to the
            // midline.
            midY - (value?.toFloat() ?: 0F ) * yMultiple
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }

    /**
     * 绘图区域放大倍数  细格
     */
    private fun calcuteScale() {
        xMultiple = paperSpeed * mmPixScale * xdpi
        yMultiple = gain * mmPixScale * ydpi / ecgSet
    }

    /**
     * 封装点的坐标
     * @param startIndex 起始点
     * @param curIndex 当前点的x轴下标
     * @param curIndexData 当前点在dataList中的下标
     */
    private fun setLinePoint(startIndex: Int, curIndex: Int, curIndexData: Int) {
        // Each segment starts where the previous one ended, so the caller must set preX and preY
        // before the first call.
        points[startIndex] = preX
        points[startIndex + 1] = preY
        curX = indexToX(curIndex)
        // If the data index is out of range, curY keeps its previous value and that segment is
        // drawn flat at that height.
        try {
            curY = valueToY(dataList[curIndexData])
        } catch (e: Exception) {
            e.printStackTrace()
        }

        points[startIndex + 2] = curX
        points[startIndex + 3] = curY
        preX = curX
        preY = curY
    }

    /**
     * Empties samples and markers, so onDraw returns early until new data arrives.
     */
    fun clearData() {
        dataList.clear()
        qrsList.clear()
        invalidate()
    }

}

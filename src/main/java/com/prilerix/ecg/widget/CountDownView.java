/*
 * Draws a countdown as a ring with the remaining seconds in its centre, and shows a finish icon
 * when the count ends. startCountDown runs countDownAnimator, which sweeps the progress arc from 0
 * to 360 degrees over the duration. Alongside it, CountDownHandler ticks once per second, raising
 * elapsedSeconds and calling the listener until the duration is reached. The reset, fill and
 * rewind animators animate fillAngle or sweepAngle. onDraw reads the shared fields sweepAngle,
 * fillAngle, elapsedSeconds, finished and showFinishIcon. onSizeChanged must run before the first
 * draw, because it builds the rectangles that onDraw strokes.
 */
package com.prilerix.ecg.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;


import com.prilerix.ecg.R;

/**
 * 定时器计数View
 */
public class CountDownView extends View {
    private Paint paint;
    private Rect textBounds;
    private RectF bgRect;
    private RectF progressRect;
    // 定时器总时间，单位：s
    private int measureDuration = 30;
    // 已测量时间
    private int elapsedSeconds;
    // 是否结束
    private boolean finished;
    // 定时动画
    private ValueAnimator countDownAnimator;
    // 进度条重置动画
    private ValueAnimator ringResetAnimator;
    // 进度条补充动画
    private ValueAnimator fillAnimator;
    // 进度条倒退动画
    private ValueAnimator rewindAnimator;
    // 定时器监听
    private OnTimeDownListener listener;
    // 定时器Handler
    private CountDownHandler handler = new CountDownHandler();
    // 进度条底色
    private int ringBgColor = 0xFFDDD6D6;
    // 正在播放进度的颜色
    private int ringProgressColor = 0xFF00B492;
    // 初始进度条颜色
    private int ringInitColor = 0xFF333333;
    // 激活状态的文字颜色
    private int activeTextColor = 0xFFF4F4F4;
    // 结束状态的文字颜色
    private int finishTextColor = 0xFF000000;
    // 文字的颜色
    private int textColor = 0xFFDDD6D6;
    // 文字的大小
    private float textSize = 100;
    // 进度条的宽度
    private float ringWidth = 10;
    // 文字的加粗宽度
    private float textStrokeWidth = 2;
    // 进度条底色的宽度
    private float ringBgWidth = 10;
    // 半径
    private float radius;
    // 显示的x轴偏移
    private int offsetX;
    // 显示的y轴偏移
    private int offsetY;
    /**
     * Angle of the played progress arc, in degrees clockwise from 12 o'clock. It is written by the
     * countdown, rewind and setProgress paths.
     */
    private float sweepAngle;
    // 已填充进度条角度
    private float fillAngle = 360;
    // 心形图像
    private Bitmap finishIcon;
    /**
     * Drawable id read from the attributes. init decodes it into finishIcon.
     */
    private int finishIconRes;
    /**
     * Set by the handler when the count reaches the duration, and cleared on every earlier tick
     * and when the reset animation starts.
     */
    private boolean showFinishIcon;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // readAttributes must come before init, because init uses ringWidth for the paint and
        // finishIconRes for the bitmap.
        super(context, attrs, defStyleAttr);
        // 获取配置的属性值
        readAttributes(context, attrs);
        // 初始化关键成员和动画
        init();
    }

    /**
     * 获取自定义配置属性
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        if (ta == null) {
            return;
        }
        measureDuration = ta.getInteger(R.styleable.CountDownView_default_time_value, 30);
        ringBgColor = ta.getColor(R.styleable.CountDownView_ring_bg_color, 0xFFDDD6D6);
        ringProgressColor = ta.getColor(R.styleable.CountDownView_ring_progress_color, 0xFF00B492);
        ringInitColor = ta.getColor(R.styleable.CountDownView_ring_init_color, 0xFF666666);
        // The text_color attribute fills finishTextColor. It only reaches the screen after
        // showFinishState copies it into activeTextColor.
        finishTextColor = ta.getColor(R.styleable.CountDownView_text_color, 0xFFF4F4F4);
        textSize = ta.getDimension(R.styleable.CountDownView_text_size, 100);
        textStrokeWidth = ta.getDimension(R.styleable.CountDownView_text_bold, 2);
        ringWidth = ta.getDimension(R.styleable.CountDownView_ring_width, 10);
        ringBgWidth = ta.getDimension(R.styleable.CountDownView_ring_bg_width, 10);
        // Falls back to the bundled heart drawable when no finish_icon attribute is given.
        finishIconRes = ta.getResourceId(R.styleable.CountDownView_finish_icon, R.drawable.xin);
        ta.recycle();
    }

    /**
     * 初始化关键成员和动画
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(ringWidth);
        paint.setStyle(Paint.Style.STROKE);
        textBounds = new Rect();
        // 定时器动画
        countDownAnimator = ValueAnimator.ofFloat(0, 360);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        countDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clears any pending tick before scheduling the first one a second later, so only
                // one tick chain runs at a time.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0x1, 1000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A completed sweep is cleared back to 0. An end reached with less than 360
                // degrees, as after a cancel, keeps the partial arc.
                if (sweepAngle >= 360) {
                    sweepAngle = 0;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling also drops the pending tick, so elapsedSeconds stops advancing.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // 解码完成图标
        finishIcon = BitmapFactory.decodeResource(getResources(), finishIconRes);
    }

    /**
     * 重置view
     */
    private void resetView() {
        // 重置计时相关
        resetCountDown();
        // 重绘
        invalidate();
    }

    /**
     * 重置定时器
     */
    private void resetCountDown() {
        // Only the seconds counter and pending ticks are reset. sweepAngle and fillAngle keep
        // their values.
        elapsedSeconds = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制文字
        String elapseSecondsStr;
        // The remaining time is clamped at 0. For example, duration 30 with 12 seconds elapsed
        // shows "18", and 31 elapsed shows "0".
        if (measureDuration - elapsedSeconds < 0) {
            elapseSecondsStr = "0";
        } else {
            elapseSecondsStr = "" + (measureDuration - elapsedSeconds);
        }
        float strWidth = paint.measureText(elapseSecondsStr);
        // 根据完成状态设置不同文字颜色
        if (finished) {
            paint.setColor(activeTextColor);
        } else {
            paint.setColor(textColor);
        }
        paint.setTextSize(textSize);
        paint.setStrokeWidth(textStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds(elapseSecondsStr, 0, elapseSecondsStr.length(), textBounds);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // 转换baseline 因为y轴逻辑为从上到下
        float baseline = radius + Math.abs(fontMetrics.bottom - fontMetrics.top) / 2 - Math.abs(fontMetrics.bottom);
        canvas.drawText(elapseSecondsStr, offsetX + radius, offsetY + baseline, paint);
        // 绘制心形图像
        if (finishIcon != null && showFinishIcon) {
            // Centres the bitmap on the ring centre, over the text.
            canvas.drawBitmap(finishIcon, offsetX + radius - finishIcon.getWidth() / 2,
                    offsetY + radius - finishIcon.getHeight() / 2, paint);
        }
        // 绘制进度条底色
        paint.setStrokeWidth(ringBgWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringBgColor);
        // 绘制饱和的底色
        canvas.drawArc(bgRect, 0, 360, false, paint);

        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringProgressColor);
        // 绘制已经播放的部分
        canvas.drawArc(progressRect, -90, sweepAngle, false, paint);
        // 当前正在补充的进度
        if (fillAngle != 360) {
            paint.setColor(ringInitColor);
            canvas.drawArc(progressRect, -90, fillAngle, false, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 半径
        radius = Math.min(w, h) / 2f;
        if (w >= h) {
            offsetX = (w - h) / 2;
        } else {
            offsetY = (h - w) / 2;
        }
        // 计算绘制圆弧的区域
        bgRect = new RectF(offsetX + ringBgWidth / 2f,
                offsetY + ringBgWidth / 2f,
                offsetX + radius * 2 - ringBgWidth / 2f,
                offsetY + radius * 2 - ringBgWidth / 2f);
        // The background stroke is inset by half its width so it stays inside the view. The
        // progress arc is inset so its stroke ends at the inner edge of the background stroke.
        // With both widths at 10, both arcs sit 5 px in and overlap exactly.
        progressRect = new RectF(offsetX + ringBgWidth - ringWidth / 2f,
                offsetY + ringBgWidth - ringWidth / 2f,
                offsetX + radius * 2 - ringBgWidth + ringWidth / 2f,
                offsetY + radius * 2 - ringBgWidth + ringWidth / 2f);
        invalidate();
    }

    /**
     * 设置定时器总长度
     * 单位：秒
     *
     * @param measureDuration
     */
    public void setMeasureDuration(int measureDuration) {
        // Only changes the value used for the text, the tick limit and setProgress. A running
        // animator keeps its duration.
        this.measureDuration = measureDuration;
    }

    public void setOnTimeDownListener(OnTimeDownListener listener) {
        this.listener = listener;
    }

    /**
     * 设置已经测量的时间
     *
     * @param elapsedMillis
     */
    public void setProgress(long elapsedMillis) {
        // A zero duration is skipped, because the division would give an infinite angle.
        if (measureDuration == 0) {
            return;
        }
        // Maps milliseconds to an angle. For example, 15000 ms of a 30 s duration gives 180
        // degrees and elapsedSeconds 15.
        sweepAngle = elapsedMillis * 360f / (measureDuration * 1000);
        elapsedSeconds = (int) (elapsedMillis / 1000);
        invalidate();
    }

    /**
     * 取消定时器相关动画
     */
    private void stopCountDown() {
        if (countDownAnimator != null && countDownAnimator.isRunning()) {
            // Cancelling runs the countdown listener, which also clears ticks. The explicit
            // removal below covers the case where the animator is not running.
            countDownAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 停止定时器消息
     */
    public void cancelPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 暂停定时器动画
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void pauseAll() {
        if (countDownAnimator != null && countDownAnimator.isRunning()) {
            // Pausing needs API 19. The pending tick is removed below, so the seconds count
            // freezes with the animation.
            countDownAnimator.pause();
        }
        if (ringResetAnimator != null && ringResetAnimator.isRunning()) {
            ringResetAnimator.pause();
        }
        if (fillAnimator != null && fillAnimator.isRunning()) {
            fillAnimator.pause();
        }
        if (rewindAnimator != null && rewindAnimator.isRunning()) {
            rewindAnimator.pause();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 完成状态
     * 使用结束状态的文字颜色
     */
    public void showFinishState() {
        // Takes finishTextColor for the text colour that onDraw uses once finished is true.
        activeTextColor = finishTextColor;
        finished = true;
        invalidate();
    }

    /**
     * 恢复动画
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void resumeAll() {
        if (countDownAnimator != null && countDownAnimator.isPaused()) {
            countDownAnimator.resume();
            // Only a resumed countdown restarts the one-second tick chain. The other animators
            // have no ticks.
            handler.sendEmptyMessageDelayed(0x1, 1000);
        }
        if (ringResetAnimator != null && ringResetAnimator.isPaused()) {
            ringResetAnimator.resume();
        }
        if (fillAnimator != null && fillAnimator.isPaused()) {
            fillAnimator.resume();
        }
        if (rewindAnimator != null && rewindAnimator.isPaused()) {
            rewindAnimator.resume();
        }
    }

    /**
     * 重置定时器进度条
     * 开始时会重置视图
     */
    public void startResetAnimation() {
        // A new animator is built on each call, animating fillAngle from 360 to 0 over 2000 ms.
        ringResetAnimator = ValueAnimator.ofFloat(360, 0);
        ringResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fillAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        ringResetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 释放心形图像并隐藏
                finishIcon = null;
                // Hides the icon and drops the bitmap, then clears the seconds counter and pending
                // ticks through resetView.
                showFinishIcon = false;
                // 重置视图
                resetView();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ringResetAnimator.setDuration(2000);
        ValueAnimatorUtils.resetDurationScaleIfDisabled();
        ringResetAnimator.start();
    }

    /**
     * 补充进度条
     */
    public void fillRing() {
        // Stops a reset in progress, so the fill starts from the angle the reset reached.
        if (ringResetAnimator != null && ringResetAnimator.isRunning()) {
            ringResetAnimator.cancel();
        }
        // Only an angle between 0 and 360 is animated back to 360, over 1000 ms. At 0 or 360
        // nothing starts.
        if (fillAngle != 360 && fillAngle != 0) {
            fillAnimator = ValueAnimator.ofFloat(fillAngle, 360);
            fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fillAngle = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            fillAnimator.setDuration(1000);
            ValueAnimatorUtils.resetDurationScaleIfDisabled();
            fillAnimator.start();
        }
    }

    /**
     * 进度条倒退动画
     */
    public void rewindProgress() {
        // 重置定时相关
        resetCountDown();
        // 停止倒计时动画
        if (countDownAnimator != null && countDownAnimator.isRunning()) {
            // Cancelling here keeps the partial sweepAngle, which the rewind below then animates
            // down.
            countDownAnimator.cancel();
        }
        // 当前进度为0则无需倒退
        if (sweepAngle == 0) {
            return;
        }
        // 倒退动画，开始时重置视图
        rewindAnimator = ValueAnimator.ofFloat(sweepAngle, 0);
        rewindAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        rewindAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                resetView();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rewindAnimator.setDuration(2000);
        ValueAnimatorUtils.resetDurationScaleIfDisabled();
        rewindAnimator.start();
    }

    /**
     * 启动定时器动画
     *
     * @param duration 动画时长，单位秒
     */
    public void startCountDown(int duration) {
        // Stored first, so that onDraw and the handler compare against the new duration.
        measureDuration = duration;
        // 重置定时相关
        resetCountDown();
        if (countDownAnimator == null) {
            return;
        }
        if (countDownAnimator.isRunning()) {
            // A running countdown is cancelled, so the new run starts from 0 degrees. Its start
            // callback then schedules the first tick.
            countDownAnimator.cancel();
        }
        if (!countDownAnimator.isRunning()) {
            // Seconds become milliseconds, so 30 gives 30000 ms.
            countDownAnimator.setDuration(duration * 1000);
            ValueAnimatorUtils.resetDurationScaleIfDisabled();
            countDownAnimator.start();
        }
    }

    /**
     * 内部handler
     */
    private class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick raises the count by one. When it reaches the duration, it shows the icon,
            // notifies the listener and stops both the animator and further ticks. Otherwise it
            // schedules the next tick a second later.
            if (msg.what == 0x1) {
                elapsedSeconds += 1;

                if (listener != null) {
                    listener.onTimeCountDowning(elapsedSeconds);
                }
                if (elapsedSeconds >= measureDuration) {
                    showFinishIcon = true;
                    if (listener != null) {
                        listener.onTimeFinish();
                    }
                    // 停止定时
                    stopCountDown();
                    postInvalidate();
                    return;
                }
                showFinishIcon = false;
                handler.sendEmptyMessageDelayed(0x1, 1000);
                postInvalidate();
            }
        }
    }

    /**
     * 定时器监听接口
     */
    public interface OnTimeDownListener {
        /**
         * Receives the number of seconds elapsed, not the number remaining.
         */
        void onTimeCountDowning(int elapseSeconds);

        void onTimeFinish();
    }
}

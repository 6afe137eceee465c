package com.prilerix.ecg.widget;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;

/**
 * 开发者选项关闭动画时（动画时长缩放为 0），ValueAnimator 会立即结束；启动前把缩放恢复为 1，
 * 倒计时动画才能按设定时长运行。
 */
public class ValueAnimatorUtils {

    public static void resetDurationScaleIfDisabled() {
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            if (field.getFloat(null) == 0f) {
                field.setFloat(null, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

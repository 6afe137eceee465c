/*
 * Runs a one-off delayed animation that feeds a value rising from 0.6 to 1.0 to the caller's
 * listener on each frame, shaped by EaseInterpolator with tension 2.
 */
package com.prilerix.edtpatient.core.widget.animation;

import android.animation.ValueAnimator;

import com.prilerix.framework_common.listener.ValueUpdateListener;

public class AnimatorHelper {
    public static void startUpdateAnimation(int duration, ValueUpdateListener updateListener) {
        ValueAnimator popOutAnimator = ValueAnimator.ofFloat(0.6f, 1.0f);
        popOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (updateListener != null) {
                    updateListener.onUpdate(value);
                }
            }
        });
        popOutAnimator.setDuration(duration);
        popOutAnimator.setInterpolator(new EaseInterpolator(2.0f));
        // The 200 ms start delay comes before the given duration, so a call with 300 ends about
        // 500 ms after start().
        popOutAnimator.setStartDelay(200);
        popOutAnimator.start();
    }
}

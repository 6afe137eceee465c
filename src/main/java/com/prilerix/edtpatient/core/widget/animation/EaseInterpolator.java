/*
 * Maps progress t to an eased fraction with power curves whose exponent is twice the tension: t to
 * that power up to 0.5, and one minus (1 − t) to that power after it; with tension 2, t = 0.75
 * gives 1 − 0.25⁴ ≈ 0.996.
 */
package com.prilerix.edtpatient.core.widget.animation;

import android.view.animation.Interpolator;

public class EaseInterpolator implements Interpolator {


    private float tension;
    private double exponent;

    public EaseInterpolator(float tension) {
        this.tension = tension;
        exponent = tension * 2.0f;
    }

    @Override
    public float getInterpolation(float t) {
        if (t <= 0.5f) {
            return (float) Math.pow(t, exponent);
        } else if (tension == 1.0f) {
           return 1.0f - (1.0f-t)*(1.0f-t);
        } else {
            return (float) (1 - Math.pow(1 - t, tension * 2));
        }
    }
}

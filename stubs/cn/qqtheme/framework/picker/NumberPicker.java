// Stand-in for qqtheme WheelPicker 1.5 (not served): picks a number from a range.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Collections;

public class NumberPicker extends SinglePicker<Number> {
    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    private OnNumberPickListener listener;

    public NumberPicker(Activity activity) {
        super(activity, Collections.<Number>emptyList());
    }

    /** Offers start, start + step ... up to end. */
    public void setRange(int startNumber, int endNumber, int step) {
        items.clear();
        for (int i = startNumber; i <= endNumber; i += Math.max(1, step)) {
            items.add(i);
        }
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit(int index, Number item) {
        if (listener != null) {
            listener.onNumberPicked(index, item);
        }
    }
}

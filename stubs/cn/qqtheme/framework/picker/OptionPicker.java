// Stand-in for qqtheme WheelPicker 1.5 (not served): picks one of the given texts.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Arrays;

public class OptionPicker extends SinglePicker<String> {
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity, Arrays.asList(items));
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit(int index, String item) {
        if (listener != null) {
            listener.onOptionPicked(index, item);
        }
    }
}

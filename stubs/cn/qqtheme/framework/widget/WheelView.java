// Stand-in for qqtheme WheelPicker 1.5 (not served): a wheel of text items, one of them selected.
// The platform's own wheel (android.widget.NumberPicker) does the scrolling.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class WheelView extends android.widget.NumberPicker {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the items with the one at index selected. */
    public void setItems(List<String> items, int index) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setValue(Math.max(0, Math.min(index, items.size() - 1)));
    }

    public int getSelectedIndex() {
        return getValue();
    }
}

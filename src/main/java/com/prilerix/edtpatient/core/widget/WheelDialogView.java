/*
 * Frame layout styled after a wheel picker in a dialog; on construction it fills a list with
 * numeric strings covering the range from startValue up to endValue.
 */
package com.prilerix.edtpatient.core.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.prilerix.edtpatient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿dialog wheelview 样式view
 */

public class WheelDialogView extends FrameLayout{

    private Context context;
    /**
     * startValue is included and endValue excluded, so the defaults give 300 entries, "0" to
     * "299".
     */
    private int startValue = 0;
    private int endValue = 300;
    private List<String> items = new ArrayList<>();

    public WheelDialogView(@NonNull Context context) {
        this(context, null);
    }

    public WheelDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        applyAttributes(attrs);

        initWheel();
    }

    private void applyAttributes(AttributeSet attributeSet) {
    }

    /**
     * 初始化wheel
     */
    private void initWheel(){
        LayoutInflater.from(context).inflate(R.layout.wheel_dialog, null);

        for (int i = startValue; i < endValue; i++) {
            // Each value is stored as its decimal text, so 42 becomes "42".
            items.add(i+"");
        }
    }
}

package com.prilerix.edtpatient.section.ecg_override;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The day pages of the ECG history, moved left and right by swipes and by the calendar above it.
 */
public class DirectionViewPager extends ViewPager {

    public DirectionViewPager(Context context) {
        super(context);
    }

    public DirectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Marks the calendar days found in a fixed set with a small dot of one color. The calendar view
 * asks shouldDecorate about each day and applies decorate to the days that returned true.
 */
package com.prilerix.edtpatient.section.ecg_override;

import android.content.Context;

import com.prilerix.framework_model.patient.utils.CallUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Decorate several days with a dot
 */
public class CircleDecorator implements DayViewDecorator {

    private int color;
    private final HashSet<CalendarDay> decoratedDays;
    private Context context;
    private CalendarDay currentDay;

    public CircleDecorator(int color, Collection<CalendarDay> dates, Context context) {
        this.color = color;
        this.context = context;
        // The dates are copied into a set when the decorator is built, so later changes to the
        // caller's collection do not affect it, and duplicate days collapse into one entry.
        decoratedDays = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        currentDay = day;
        return decoratedDays.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot size is 2f passed through CallUtils.dp2px with the stored context, and every
        // matched day gets the same color.
        view.addSpan(new DotSpan(CallUtils.dp2px(context,
                2f), color));
    }
}

/*
 * Applies one fixed look to a MaterialCalendarView: 35dp tiles stretched to the parent's width, a
 * height that follows the rows shown, a grey selection color, and dates outside the current month
 * shown only when decorated or disabled.
 */
package com.prilerix.edtpatient.section.ecg_override;

import android.graphics.Color;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarStyle {
    public static void applyStyle(MaterialCalendarView view, Object type, CalendarMode mode) {

        view.canScrollVertically(5);
        view.setTileHeightDp(35);
        view.setTileWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        view.setDynamicHeightEnabled(true);//自适应高度
        view.setSelectionColor(Color.parseColor("#888888"));
        MaterialCalendarView.showOtherMonths(0);
        view.setSelectionMode(1);
        view.setShowOtherDates(MaterialCalendarView.SHOW_DECORATED_DISABLED);
    }

}

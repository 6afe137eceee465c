// Stand-in for material-calendarview 2.0 (modified fork, not served): titles the month with a date
// pattern, as "2019年5月".
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.format.DateTimeFormatter;

public class DateFormatTitleFormatter implements TitleFormatter {
    private final DateTimeFormatter formatter;

    public DateFormatTitleFormatter() {
        formatter = DateTimeFormatter.ofPattern("yyyy年M月");
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}

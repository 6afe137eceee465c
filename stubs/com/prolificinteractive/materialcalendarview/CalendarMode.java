// Stand-in for material-calendarview 2.0 (modified fork, not served): a page shows a whole month
// or one week.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS, WEEKS
}

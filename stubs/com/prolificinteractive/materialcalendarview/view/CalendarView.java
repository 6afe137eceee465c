// Stand-in for the modified material-calendarview fork's view.CalendarView (not served): the
// calendar above a ViewPager with one page per day of the month shown. startDate and endDate hold
// that month's first day and the next month's first day ("yyyy-MM-dd"), so page i is day
// startDate + i. Swiping the pager selects its day; picking a day, paging to another month or
// long-pressing a day tells the OnCanlendarListener.
package com.prolificinteractive.materialcalendarview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.threeten.bp.LocalDate;

public class CalendarView extends MaterialCalendarView {
    public interface OnCanlendarListener {
        void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);

        void onMonthChanged(MaterialCalendarView widget, CalendarDay date);

        void onDateLongClick(MaterialCalendarView widget, CalendarDay date);
    }

    // Set by updateUi, which the super constructor already calls: no initializers here.
    public String startDate;
    public String endDate;
    private OnCanlendarListener listener;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCanlendarListener(OnCanlendarListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedDate(LocalDate.parse(startDate).plusDays(position));
            }
        });
    }

    /**
     * The pager index of the selected day: days from startDate, or 0 if it lies outside startDate
     * to endDate.
     */
    public int getValueInCalendar() {
        CalendarDay selected = getSelectedDate();
        LocalDate start = LocalDate.parse(startDate);
        if (selected == null || selected.getDate().isBefore(start) || !selected.getDate().isBefore(LocalDate.parse(endDate))) {
            return 0;
        }
        return (int) (selected.getDate().toEpochDay() - start.toEpochDay());
    }

    /** Selects today and shows its page. */
    public void selectToday() {
        setSelectedDate(LocalDate.now());
    }

    /** Shows the whole month. */
    public void showMonths() {
        state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
    }

    /** Shows only the week of the selected day. */
    public void showWeeks() {
        state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
    }

    @Override
    protected void updateUi() {
        super.updateUi();
        LocalDate first = getCurrentDate().getDate();
        startDate = first.toString();
        endDate = first.plusMonths(1).toString();
    }

    @Override
    protected void dispatchOnDateSelected(CalendarDay day, boolean selected) {
        if (listener != null) {
            listener.onDateSelected(this, day, selected);
        }
    }

    @Override
    protected void dispatchOnMonthChanged(CalendarDay month) {
        if (listener != null) {
            listener.onMonthChanged(this, month);
        }
    }

    @Override
    protected void dispatchOnDateLongClick(CalendarDay day) {
        if (listener != null) {
            listener.onDateLongClick(this, day);
        }
    }
}

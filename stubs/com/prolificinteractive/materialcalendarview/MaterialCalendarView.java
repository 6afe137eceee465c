// Stand-in for material-calendarview 2.0 (modified fork, not served): a calendar page (a month, or
// one week) of day tiles under a title with arrows to the previous and next page, and a row of
// weekday names starting on Sunday. Decorators' spans are set on the day texts. Days after the
// maximum date are greyed and cannot be picked; days of other months are blank unless
// SHOW_OTHER_MONTHS is set. A tap on a day selects it (moving to its month if needed).
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_DECORATED_DISABLED = 4;

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView previousButton;
    private final TextView titleView;
    private final TextView nextButton;
    private final LinearLayout dayGrid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private TitleFormatter titleFormatter = new DateFormatTitleFormatter();
    /** A day of the page shown. */
    private LocalDate currentDate = LocalDate.now();
    private CalendarDay selectedDate;
    private LocalDate maximumDate;
    private CalendarMode calendarMode = CalendarMode.MONTHS;
    private int selectionColor = Color.GRAY;
    private int selectionMode = 1;
    private int showOtherDates = SHOW_DECORATED_DISABLED;
    private int tileHeight;
    private int tileWidth = LayoutParams.MATCH_PARENT;
    private boolean dynamicHeight;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tileHeight = dp(44);

        LinearLayout topBar = new LinearLayout(context);
        previousButton = newText("<");
        titleView = newText("");
        nextButton = newText(">");
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBy(-1);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBy(1);
            }
        });
        topBar.addView(previousButton, new LayoutParams(dp(48), dp(48)));
        topBar.addView(titleView, new LayoutParams(0, dp(48), 1));
        topBar.addView(nextButton, new LayoutParams(dp(48), dp(48)));
        addView(topBar);

        LinearLayout weekDays = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            weekDays.addView(newText(name), new LayoutParams(0, dp(24), 1));
        }
        addView(weekDays);

        dayGrid = new LinearLayout(context);
        dayGrid.setOrientation(VERTICAL);
        addView(dayGrid);
        updateUi();
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    public static boolean showOtherMonths(int showOtherDates) {
        return (showOtherDates & SHOW_OTHER_MONTHS) != 0;
    }

    public static boolean showDecoratedDisabled(int showOtherDates) {
        return (showOtherDates & SHOW_DECORATED_DISABLED) != 0;
    }

    public void setTileHeightDp(int dp) {
        tileHeight = dp(dp);
        updateUi();
    }

    /** Width of a day tile in pixels; LayoutParams.MATCH_PARENT (-1) shares the width. */
    public void setTileWidth(int px) {
        tileWidth = px;
        updateUi();
    }

    /** True: a month page has only as many rows as the month has weeks (else always 6). */
    public void setDynamicHeightEnabled(boolean enabled) {
        dynamicHeight = enabled;
        updateUi();
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        updateUi();
    }

    /** SELECTION_MODE_NONE (0) or single selection (1). */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) {
            selectedDate = null;
        }
        updateUi();
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        updateUi();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        updateUi();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        updateUi();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Selects the day and shows its page, without telling the listeners. */
    public void setSelectedDate(LocalDate date) {
        selectedDate = CalendarDay.from(date);
        if (date != null) {
            currentDate = date;
        }
        updateUi();
    }

    /** The first day of the month shown (in week mode, the month of the day last moved to). */
    public CalendarDay getCurrentDate() {
        return CalendarDay.from(currentDate.withDayOfMonth(1));
    }

    public State state() {
        return new State();
    }

    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private LocalDate maximum = maximumDate;
        private CalendarMode mode = calendarMode;

        public StateBuilder setMaximumDate(LocalDate date) {
            maximum = date;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            this.mode = mode;
            return this;
        }

        public void commit() {
            maximumDate = maximum;
            if (mode != calendarMode && mode == CalendarMode.WEEKS && selectedDate != null
                    && sameMonth(selectedDate.getDate(), currentDate)) {
                // Collapsing keeps the week of the selected day.
                currentDate = selectedDate.getDate();
            }
            calendarMode = mode;
            updateUi();
        }
    }

    protected void dispatchOnDateSelected(CalendarDay day, boolean selected) {
    }

    protected void dispatchOnMonthChanged(CalendarDay month) {
    }

    protected void dispatchOnDateLongClick(CalendarDay day) {
    }

    private static boolean sameMonth(LocalDate a, LocalDate b) {
        return a.getYear() == b.getYear() && a.getMonthValue() == b.getMonthValue();
    }

    private static LocalDate weekStart(LocalDate date) {
        return date.minusDays(date.getDayOfWeek().getValue() % 7);
    }

    private boolean weekMode() {
        return calendarMode == CalendarMode.WEEKS;
    }

    private LocalDate pageStart() {
        return weekMode() ? weekStart(currentDate) : currentDate.withDayOfMonth(1);
    }

    private boolean inRange(LocalDate date) {
        return maximumDate == null || !date.isAfter(maximumDate);
    }

    private void moveBy(int pages) {
        LocalDate old = currentDate;
        currentDate = weekMode() ? weekStart(currentDate).plusWeeks(pages) : currentDate.withDayOfMonth(1).plusMonths(pages);
        updateUi();
        if (!sameMonth(old, currentDate)) {
            dispatchOnMonthChanged(CalendarDay.from(currentDate.withDayOfMonth(1)));
        }
    }

    private void onDayClicked(CalendarDay day) {
        LocalDate old = currentDate;
        selectedDate = day;
        currentDate = day.getDate();
        updateUi();
        if (!sameMonth(old, currentDate)) {
            dispatchOnMonthChanged(CalendarDay.from(currentDate.withDayOfMonth(1)));
        }
        dispatchOnDateSelected(day, true);
    }

    /** Redraws the title, arrows and day tiles from the current state. */
    protected void updateUi() {
        LocalDate first = pageStart();
        titleView.setText(titleFormatter.format(CalendarDay.from(currentDate.withDayOfMonth(1))));
        nextButton.setEnabled(inRange(weekMode() ? first.plusWeeks(1) : first.plusMonths(1)));
        nextButton.setTextColor(nextButton.isEnabled() ? Color.DKGRAY : Color.LTGRAY);

        int rows = 1;
        if (!weekMode()) {
            LocalDate gridStart = weekStart(first);
            rows = dynamicHeight ? (int) ((first.toEpochDay() - gridStart.toEpochDay() + first.lengthOfMonth() + 6) / 7) : 6;
            first = gridStart;
        }
        dayGrid.removeAllViews();
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 7; c++) {
                LayoutParams lp = tileWidth == LayoutParams.MATCH_PARENT
                        ? new LayoutParams(0, tileHeight, 1) : new LayoutParams(tileWidth, tileHeight);
                row.addView(newDayView(first.plusDays(r * 7 + c)), lp);
            }
            dayGrid.addView(row);
        }
    }

    private TextView newDayView(LocalDate date) {
        TextView view = newText("");
        boolean shown = weekMode() || sameMonth(date, currentDate);
        if (!shown && !showOtherMonths(showOtherDates)) {
            return view;
        }
        final CalendarDay day = CalendarDay.from(date);
        boolean enabled = inRange(date);
        SpannableString text = new SpannableString(String.valueOf(date.getDayOfMonth()));
        if (enabled || showDecoratedDisabled(showOtherDates)) {
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    DayViewFacade facade = new DayViewFacade();
                    decorator.decorate(facade);
                    for (Object span : facade.getSpans()) {
                        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        view.setText(text);
        view.setEnabled(enabled);
        if (day.equals(selectedDate)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selectionColor);
            view.setBackground(circle);
            view.setTextColor(Color.WHITE);
        } else {
            view.setTextColor(enabled && shown ? Color.BLACK : Color.LTGRAY);
        }
        if (enabled && selectionMode != SELECTION_MODE_NONE) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked(day);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dispatchOnDateLongClick(day);
                    return true;
                }
            });
        }
        return view;
    }
}

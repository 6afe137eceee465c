/*
 * Trend chart with one bar per day across a week. It overrides the move methods to shift the range
 * by whole weeks instead of months and starts at the current week. After each load the chart is
 * labelled with the year and week of year of startDate. Bars are narrowed and every day gets an
 * axis label.
 */
package com.prilerix.edtpatient.section.chart.fragment.trend;

import com.prilerix.framework_common.display.DateUtil2;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Date;
import java.util.List;

public class WeeklyChartFragment extends TrendChartFragment {
    @Override
    public void setupDescription(Description description) {
        super.setupDescription(description);
        // The first label comes from today; updateNavigation replaces it after each load.
        int week = DateUtil2.getWeekOfYear(new Date());
        int year = DateUtil2.getYear(new Date());
        description.setText(year + "年" + week + "周");
    }

    @Override
    public void onLastClick() {
        super.onLastClick();
        movePrevious();
    }

    @Override
    public void onNextClick() {
        super.onNextClick();
        moveNext();
    }

    @Override
    public void movePrevious() {
        // Same direction bookkeeping as the base, so updateNavigation still adjusts periodOffset
        // and the arrows.
        direction = 1;

        Date start = DateUtil2.parseDate(startDate, "yyyy-MM-dd");
        start = DateUtil2.addWeeks(-step, start);
        startDate = DateUtil2.formatDate(start);
        Date end = DateUtil2.parseDate(endDate, "yyyy-MM-dd");
        end = DateUtil2.addWeeks(-step, end);
        // Unlike the base, the end is not snapped to month end; both ends move by the same step in
        // weeks.
        endDate = DateUtil2.formatDate(end);

        loadData();
    }

    @Override
    public void moveNext() {
        // Same guard as the base: no forward move once periodOffset is negative.
        if (periodOffset < 0) return;
        direction = 2;

        Date start = DateUtil2.parseDate(startDate, "yyyy-MM-dd");
        start = DateUtil2.addWeeks(step, start);
        startDate = DateUtil2.formatDate(start);
        Date end = DateUtil2.parseDate(endDate, "yyyy-MM-dd");
        end = DateUtil2.addWeeks(step, end);
        endDate = DateUtil2.formatDate(end);

        loadData();
    }

    @Override
    public void updateNavigation() {
        super.updateNavigation();
        Date date = DateUtil2.parseDate(startDate, "yyyy-MM-dd");
        int week = DateUtil2.getWeekOfYear(date);
        int year = DateUtil2.getYear(date);
        mLcData.getDescription().setText(year + "年" + week + "周");
    }

    @Override
    public void initView() {
        super.initView();
        startDate = DateUtil2.formatDate(DateUtil2.currentWeekStart());
        endDate = DateUtil2.formatDate(DateUtil2.currentWeekEnd());
        // The DAILY period keeps one value per day, and step 1 makes each arrow move the range one
        // week.
        period = "DAILY";
        step = 1;
    }

    @Override
    public void setupLabelCount(List<String> values) {
        // One label per value, e.g. 7 days give 7 labels.
        mLcData.getXAxis().setLabelCount(values.size());
    }

    @Override
    public void setupAxis(XAxis xAxis) {
        // Replaces super's axis setup, so only this formatter is applied.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                String text = "" + index;
                // value is compared as a float before indexing, e.g. 6.5 with 7 labels uses
                // xLabels.get(6).
                if (xLabels != null && !xLabels.isEmpty() && value < xLabels.size()) {
                    text = xLabels.get(index);
                }
                return text;
            }
        });
    }

    @Override
    public void setupBars(BarData barData) {
        // Bar width in x-axis units; 0.2 leaves most of each day's slot empty.
        barData.setBarWidth(0.2f);
    }
}

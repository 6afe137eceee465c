/*
 * Trend chart with one bar per day across a calendar month. It starts at the current month, and
 * each arrow click moves one month through TrendChartFragment's month shifting. After each load
 * the chart is relabelled with the year and month of startDate, and x labels come from xLabels
 * where they exist.
 */
package com.prilerix.edtpatient.section.chart.fragment.trend;

import com.prilerix.framework_common.display.DateUtil2;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Date;
import java.util.List;

public class DailyChartFragment extends TrendChartFragment {
    @Override
    public void setupDescription(Description description) {
        super.setupDescription(description);
        // If getMonth yields 12, % 12 gives 0 and the ternary below turns it back into 12; values
        // 1 to 11 pass unchanged.
        int month = DateUtil2.getMonth(new Date()) % 12;
        int year = DateUtil2.getYear(new Date());
        month = month == 0 ? 12 : month;
        description.setText(year + "年" + month + "月");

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
    public void updateNavigation() {
        super.updateNavigation();
        // The label follows the loaded range, not today, e.g. after one movePrevious it shows the
        // month before the current one.
        Date date = DateUtil2.parseDate(startDate, "yyyy-MM-dd");
        int month = DateUtil2.getMonth(date) % 12;
        int year = DateUtil2.getYear(date);
        month = month == 0 ? 12 : month;
        mLcData.getDescription().setText(year + "年" + month + "月");
    }

    @Override
    public void initView() {
        super.initView();
        // These must be set before the base initData issues its first loadStatByDate, which reads
        // them. step 1 makes each arrow move the range one month.
        startDate = DateUtil2.formatDate(DateUtil2.currentMonthStart());
        endDate = DateUtil2.formatDate(DateUtil2.currentMonthEnd());
        period = "DAILY";
        step = 1;
    }

    @Override
    public void setupLabelCount(List<String> values) {
        // e.g. 31 days give 7 labels, and fewer than 4 values give 0.
        mLcData.getXAxis().setLabelCount(values.size() / 4);
    }

    @Override
    public void setupAxis(XAxis xAxis) {
        // Replaces the axis formatter without calling super.setupAxis.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                String text = "" + index;
                // Falls back to the index text when no label exists, e.g. value 40 with 31 labels
                // shows 40, while value 2 shows xLabels.get(2).
                if (xLabels != null && !xLabels.isEmpty() && value < xLabels.size()) {
                    text = xLabels.get(index);
                }
                return text;
            }
        });
    }
}

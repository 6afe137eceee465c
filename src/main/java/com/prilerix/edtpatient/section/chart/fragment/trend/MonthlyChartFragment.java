/*
 * Trend chart with one bar per month across a year. The range runs from month 1 to month 12
 * through setDateRange, and each arrow click shifts both ends by twelve months. After each load
 * the chart description shows the year of startDate.
 */
package com.prilerix.edtpatient.section.chart.fragment.trend;

import com.prilerix.framework_common.display.DateUtil2;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Date;
import java.util.List;

public class MonthlyChartFragment extends TrendChartFragment {
    @Override
    public void setupDescription(Description description) {
        super.setupDescription(description);
        int year = DateUtil2.getYear(new Date());
        // The first label uses today's year; updateNavigation replaces it with the loaded range's
        // year.
        description.setText(year + "年");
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
        Date date = DateUtil2.parseDate(startDate, "yyyy-MM-dd");
        int year = DateUtil2.getYear(date);
        mLcData.getDescription().setText(year + "年");
    }

    @Override
    public void initView() {
        super.initView();
        // Set before the base initData's first fetch reads startDate, endDate and period. step 12
        // makes the inherited addMonths shift a whole year, and the end date is still snapped to
        // month end.
        setDateRange(1, 12);
        period = "MONTHLY";
        step = 12;
    }

    @Override
    public void setupLabelCount(List<String> values) {
        // 12 months give 6 labels.
        mLcData.getXAxis().setLabelCount(values.size() / 2);
    }

    @Override
    public void setupAxis(XAxis xAxis) {
        super.setupAxis(xAxis);
        // Set after super.setupAxis, so this formatter overrides any formatter set there.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                String text = "" + index;
                // A missing or out-of-range label shows the truncated index instead.
                if (xLabels != null && !xLabels.isEmpty() && value < xLabels.size()) {
                    text = xLabels.get(index);
                }
                return text;
            }
        });
    }
}

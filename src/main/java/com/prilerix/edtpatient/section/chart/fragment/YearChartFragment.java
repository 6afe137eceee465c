/*
 * Year view of the ECG stats chart: it starts from a year range and steps with the inherited move
 * methods. The chart is labelled 第N年 by period offset, and each x value is labelled as a month
 * number.
 */
package com.prilerix.edtpatient.section.chart.fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class YearChartFragment extends EcgStatFragment {
    @Override
    public void setupDescription(Description description) {
        super.setupDescription(description);
        // One-based: periodOffset 0 gives 第1年 and 2 gives 第3年.
        description.setText("第" + (periodOffset + 1) + "年");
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
    public void onPeriodChanged() {
        showYearDescription();
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView so huid is set before the year range is built.
        initYearRange();
    }

    @Override
    public void setupAxis(XAxis xAxis) {
        super.setupAxis(xAxis);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the x value, e.g. 5.0 gives 5月.
                return ((int) value) + "月";
            }
        });
    }
}

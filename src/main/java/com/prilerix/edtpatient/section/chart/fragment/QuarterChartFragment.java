/*
 * Quarter view of the ECG stats chart: it starts from a quarter range and steps with the inherited
 * move methods. Each x value is labelled as a whole number with the 周 suffix.
 */
package com.prilerix.edtpatient.section.chart.fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class QuarterChartFragment extends EcgStatFragment {
    @Override
    public void setupDescription(Description description) {
        super.setupDescription(description);
        // Integer division of rangeEnd by 12, e.g. a rangeEnd of 24 labels the chart 第2季, and any
        // rangeEnd below 12 gives 0.
        description.setText("第" + (rangeEnd / 12) + "季");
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
        showQuarterDescription();
    }

    @Override
    public void initView() {
        super.initView();
        initQuarterRange();
    }

    @Override
    public void setupAxis(XAxis xAxis) {
        super.setupAxis(xAxis);
        // Set after super.setupAxis, so this formatter overrides any formatter set there.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The value is truncated, not rounded, e.g. 3.7 becomes 3周.
                return ((int) value) + "周";
            }
        });
    }
}

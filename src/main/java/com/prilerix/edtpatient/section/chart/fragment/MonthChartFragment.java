/*
 * Monthly view of the ECG stats chart: it sets up a month range, labels the chart by period offset
 * and steps through months with the inherited move methods.
 */
package com.prilerix.edtpatient.section.chart.fragment;

import com.github.mikephil.charting.components.Description;

import java.util.List;

public class MonthChartFragment extends EcgStatFragment {
    @Override
    public void setupDescription(Description description) {
        super.setupDescription(description);
        // The label is one-based: periodOffset 0 gives 第1月.
        description.setText("第" + (periodOffset + 1) + "月");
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
        showMonthDescription();
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after super.initView so huid is already read from the host activity.
        initMonthRange();
    }

    @Override
    public void setupLabelCount(List<String> values) {
        // Integer halving, e.g. 30 values give 15 labels.
        mLcData.getXAxis().setLabelCount(values.size() / 2);
    }
}

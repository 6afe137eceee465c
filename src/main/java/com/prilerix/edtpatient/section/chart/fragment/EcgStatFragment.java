/*
 * Shows an ECG statistics chart for one patient over a fixed range. initData builds a presenter,
 * which fetches stats for huid and the inherited range fields. The presenter answers through
 * showStat: it fills the chart and the list, lets subclasses relabel the period, then sets the
 * date line and redraws. Subclasses choose the range and navigation, and loadData reruns the
 * fetch.
 */
package com.prilerix.edtpatient.section.chart.fragment;

import android.text.TextUtils;

import com.prilerix.edtpatient.section.chart.PatientChartActivity;
import com.prilerix.edtpatient.section.chart.presenter.EcgStatPresenter;
import com.prilerix.edtpatient.section.chart.presenter.EcgStatView;
import com.prilerix.framework_common.bean.ecg.EcgStatBean;

public class EcgStatFragment extends BaseChartFragment implements EcgStatView {
    private EcgStatPresenter presenter;

    @Override
    public void loadData() {
        // presenter is only assigned in initData, so this must not run before initData.
        presenter.loadStat(huid, rangeStart, rangeEnd, rangeType);
    }

    @Override
    public void showStat(EcgStatBean bean) {
        // The bean is kept in statBean so the inherited chart code can read it on later redraws.
        statBean = bean;
        showSeries(statBean.getSeries());
        seriesAdapter.setType(1);
        seriesAdapter.setData(statBean.getSeries());

        // The period hook runs before the date line is set and before refreshChart, so subclass
        // labels are in place for the redraw.
        onPeriodChanged();
        String start = bean.getFirst_date();
        String end = bean.getLast_date();
        // A missing first or last date is shown as "~", e.g. "~ - ~" when the stats carry no
        // dates.
        if (TextUtils.isEmpty(start)) start = "~";
        if (TextUtils.isEmpty(end)) end = "~";
        mTvDate.setText(start + " - " + end);
        refreshChart();
    }

    // Hook for subclasses to refresh the period label after new data arrived.
    public void onPeriodChanged() {

    }

    @Override
    public void initData() {
        super.initData();
        presenter = new EcgStatPresenter(mContext, mApiService);
        presenter.attachView(this);
        presenter.loadStat(huid, rangeStart, rangeEnd, rangeType);
    }

    @Override
    public void initView() {
        super.initView();
        huid = ((PatientChartActivity) mContext).huid;
    }
}

/*
 * Base for date-range trend charts hosted by RecentChartActivity. Subclasses set startDate,
 * endDate, period and step in initView, and initData creates the presenter and fetches stats by
 * date. Each reply reaches showStat, which fills the chart and list, then calls updateNavigation
 * to track how far back the range is and which arrows show. movePrevious and moveNext shift the
 * range, record the direction and refetch.
 */
package com.prilerix.edtpatient.section.chart.fragment.trend;

import android.text.TextUtils;
import android.view.View;

import com.prilerix.edtpatient.section.chart.fragment.BaseChartFragment;
import com.prilerix.edtpatient.section.chart.fragment.RecentChartActivity;
import com.prilerix.edtpatient.section.chart.presenter.EcgStatPresenter;
import com.prilerix.edtpatient.section.chart.presenter.EcgStatView;
import com.prilerix.framework_common.bean.ecg.EcgStatBean;
import com.prilerix.framework_common.display.DateUtil2;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrendChartFragment extends BaseChartFragment implements EcgStatView {
    /**
     * Only assigned in initData; loadData and the move methods depend on it.
     */
    private EcgStatPresenter presenter;

    /**
     * Both dates are kept as yyyy-MM-dd text, the pattern the move methods parse with.
     */
    public String startDate;
    public String endDate;
    public String period;
    /**
     * The number of months each move shifts the range; WeeklyChartFragment uses it as weeks.
     */
    public int step;

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public TrendChartFragment() {
    }

    @Override
    public void loadData() {
        presenter.loadStatByDate(huid, startDate, endDate, period);
    }

    @Override
    public void showStat(EcgStatBean bean) {
        statBean = bean;
        showSeries(statBean.getSeries());
        seriesAdapter.setType(1);
        seriesAdapter.setData(statBean.getSeries());

        updateNavigation();
        String start = bean.getFirst_date();
        String end = bean.getLast_date();
        if (TextUtils.isEmpty(start)) start = "~";
        if (TextUtils.isEmpty(end)) end = "~";
        mTvDate.setText(start + " - " + end);
        refreshChart();
    }

    @Override
    public void movePrevious() {
        // direction is read later by updateNavigation when the reply arrives, so periodOffset only
        // changes once data is shown.
        direction = 1;

        Date start = DateUtil2.parseDate(startDate, "yyyy-MM-dd");
        start = DateUtil2.addMonths(-step, start);
        startDate = DateUtil2.formatDate(start);
        Date end = DateUtil2.parseDate(endDate, "yyyy-MM-dd");
        end = DateUtil2.addMonths(-step, end);
        // The end is snapped to month end because a shifted date may fall short of the month's
        // last day, e.g. 30 April moved back to 30 March becomes 31 March.
        endDate = DateUtil2.formatDate( DateUtil2.toMonthEnd(end));

        loadData();
    }

    @Override
    public void moveNext() {
        // A negative offset means the range is already past the starting period, so moving further
        // forward is refused.
        if (periodOffset < 0) return;
        direction = 2;

        Date start = DateUtil2.parseDate(startDate, "yyyy-MM-dd");
        start = DateUtil2.addMonths(step, start);
        startDate = DateUtil2.formatDate(start);
        Date end = DateUtil2.parseDate(endDate, "yyyy-MM-dd");
        end = DateUtil2.addMonths(step, end);
        endDate = DateUtil2.formatDate(DateUtil2.toMonthEnd(end));

        loadData();
    }

    public void updateNavigation() {
        // direction 1: moved back one period, 2: moved forward one period
        if (direction == 1) periodOffset++;
        else if (direction == 2) periodOffset--;
        // periodOffset counts periods back from the start. One movePrevious makes it 1 and shows
        // both arrows, and a following moveNext brings it back to 0 and hides the next arrow.
        if (periodOffset <= 0) {
            mIvLast.setVisibility(View.VISIBLE);
            mIvNext.setVisibility(View.GONE);
        } else {
            mIvNext.setVisibility(View.VISIBLE);
            mIvLast.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new EcgStatPresenter(mContext, mApiService);
        presenter.attachView(this);
        // Uses the range set by the subclass's initView.
        presenter.loadStatByDate(huid, startDate, endDate, period);
    }

    @Override
    public void addBarEntry(List<String> xVals, int period, ArrayList<BarEntry> yVals, List<String> barData, int index) {
        // index is both the x position and the index into barData. Integer.valueOf throws
        // NumberFormatException if that entry is not an integer string.
        yVals.add(new BarEntry(index, Integer.valueOf(barData.get(index))));

    }

    @Override
    public void initView() {
        super.initView();
        // The hosting activity must be RecentChartActivity; any other host makes this cast throw
        // ClassCastException.
        huid = ((RecentChartActivity) mContext).huid;
    }

    public void setDateRange(int startIndex, int endIndex) {
        // Month indexes are counted within a year as DateUtil2 does it; setDateRange(1, 12) spans
        // from the first month's start to the twelfth month's end.
        startDate = DateUtil2.formatDate(DateUtil2.monthStartOfYear(startIndex));
        endDate = DateUtil2.formatDate(DateUtil2.monthEndOfYear(endIndex));

    }
}

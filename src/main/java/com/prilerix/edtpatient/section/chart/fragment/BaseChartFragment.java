package com.prilerix.edtpatient.section.chart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.framework_common.bean.ecg.EcgStatBean;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电统计柱状图：日期、前后翻页箭头、图和各组合计。子类定统计范围（rangeStart、rangeEnd、rangeType，
 * 或按日期），在 loadData 里取数，取到后调 showSeries 画图。periodOffset 为翻过的页数。
 */
public abstract class BaseChartFragment extends BaseEventBusFragment {

    public static final int RANGE_DAY = 1;
    public static final int RANGE_WEEK = 2;
    public static final int RANGE_MONTH = 3;

    public String huid;
    public int rangeStart;
    public int rangeEnd;
    public int rangeType;
    public int periodOffset;
    /**
     * TrendChartFragment 记下翻页方向，数据回来后再改 periodOffset：1 向前，2 向后。
     */
    public int direction;
    public EcgStatBean statBean;
    public List<String> xLabels = new ArrayList<>();
    public SeriesAdapter seriesAdapter;

    public TextView mTvDate;
    public ImageView mIvLast;
    public ImageView mIvNext;
    public BarChart mLcData;

    public abstract void loadData();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ecg_chart;
    }

    /**
     * 视图在 onCreateView 里绑定；子类的 initView 只定统计范围，先于绑定运行。
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTvDate = (TextView) view.findViewById(R.id.tv_chart_date);
        mIvLast = (ImageView) view.findViewById(R.id.iv_chart_last);
        mIvNext = (ImageView) view.findViewById(R.id.iv_chart_next);
        mLcData = (BarChart) view.findViewById(R.id.bc_chart_data);
        ListView seriesList = (ListView) view.findViewById(R.id.lv_chart_series);
        seriesAdapter = new SeriesAdapter();
        seriesList.setAdapter(seriesAdapter);

        mLcData.setNoDataText("暂无数据");
        setupDescription(mLcData.getDescription());
        setupAxis(mLcData.getXAxis());
        mIvLast.setOnClickListener(v -> onLastClick());
        mIvNext.setOnClickListener(v -> onNextClick());
        return view;
    }

    public void setupDescription(Description description) {
        description.setText("");
    }

    public void setupAxis(XAxis xAxis) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
    }

    public void setupLabelCount(List<String> values) {
        mLcData.getXAxis().setLabelCount(values.size());
    }

    public void setupBars(BarData barData) {
        barData.setBarWidth(0.5f);
    }

    public void onLastClick() {
    }

    public void onNextClick() {
    }

    /**
     * 每组一套柱子；x 取 rangeStart 起的序号，标签取第一组的 labels。
     */
    public void showSeries(List<EcgStatBean.SeriesBean> series) {
        xLabels = new ArrayList<>();
        List<BarDataSet> dataSets = new ArrayList<>();
        if (series != null) {
            for (EcgStatBean.SeriesBean item : series) {
                List<String> values = item.getValues() != null ? item.getValues() : new ArrayList<>();
                if (xLabels.isEmpty() && item.getLabels() != null) {
                    xLabels.addAll(item.getLabels());
                }
                ArrayList<BarEntry> yVals = new ArrayList<>();
                for (int i = 0; i < values.size(); i++) {
                    addBarEntry(xLabels, rangeStart + i, yVals, values, i);
                }
                dataSets.add(new BarDataSet(yVals, item.getName()));
            }
        }
        if (dataSets.isEmpty()) {
            mLcData.clear();
            return;
        }
        BarData barData = new BarData(dataSets);
        setupBars(barData);
        mLcData.setData(barData);
        setupLabelCount(xLabels);
    }

    public void addBarEntry(List<String> xVals, int period, ArrayList<BarEntry> yVals, List<String> barData, int index) {
        yVals.add(new BarEntry(period, Integer.valueOf(barData.get(index))));
    }

    public void refreshChart() {
        mLcData.notifyDataSetChanged();
        mLcData.invalidate();
    }

    /**
     * 月图：从第一次测量起每 30 天一页，按天统计。
     */
    public void initMonthRange() {
        initRange(RANGE_DAY, 30);
    }

    /**
     * 季图：每 12 周一页，按周统计，所以 rangeEnd / 12 即第几季。
     */
    public void initQuarterRange() {
        initRange(RANGE_WEEK, 12);
    }

    /**
     * 年图：每 12 个月一页，按月统计。
     */
    public void initYearRange() {
        initRange(RANGE_MONTH, 12);
    }

    private void initRange(int type, int span) {
        rangeType = type;
        rangeStart = 1;
        rangeEnd = span;
        periodOffset = 0;
    }

    /**
     * 往前翻一页，第一页时不动。
     */
    public void movePrevious() {
        if (periodOffset <= 0) {
            return;
        }
        int span = rangeEnd - rangeStart + 1;
        rangeStart -= span;
        rangeEnd -= span;
        periodOffset--;
        loadData();
    }

    public void moveNext() {
        int span = rangeEnd - rangeStart + 1;
        rangeStart += span;
        rangeEnd += span;
        periodOffset++;
        loadData();
    }

    public void showMonthDescription() {
        showPeriod();
    }

    public void showQuarterDescription() {
        showPeriod();
    }

    public void showYearDescription() {
        showPeriod();
    }

    /**
     * 数据回来后更新图上的“第几月/季/年”，第一页不显示向前的箭头。
     */
    private void showPeriod() {
        setupDescription(mLcData.getDescription());
        mIvLast.setVisibility(periodOffset > 0 ? View.VISIBLE : View.INVISIBLE);
        mIvNext.setVisibility(View.VISIBLE);
    }

    /**
     * 图下各组的合计。type 1 列出每组总次数，其他列出每组最近一个时段的次数。
     */
    public static class SeriesAdapter extends BaseAdapter {
        private List<EcgStatBean.SeriesBean> data = new ArrayList<>();
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public void setData(List<EcgStatBean.SeriesBean> data) {
            this.data = data != null ? data : new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            textView.setPadding(24, 12, 24, 12);
            EcgStatBean.SeriesBean item = data.get(position);
            List<String> values = item.getValues() != null ? item.getValues() : new ArrayList<>();
            int count = 0;
            if (type == 1) {
                for (String value : values) {
                    count += Integer.valueOf(value);
                }
            } else if (!values.isEmpty()) {
                count = Integer.valueOf(values.get(values.size() - 1));
            }
            textView.setText(item.getName() + "：" + count + "次");
            return textView;
        }
    }
}

package com.prilerix.edtpatient.section.chart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.chart.PatientChartActivity;
import com.prilerix.edtpatient.section.chart.fragment.trend.DailyChartFragment;
import com.prilerix.edtpatient.section.chart.fragment.trend.MonthlyChartFragment;
import com.prilerix.edtpatient.section.chart.fragment.trend.WeeklyChartFragment;

/**
 * 历史总览：按周、月、年看心电测量次数的趋势，一个标签一张图。放在 PatientChartActivity 里时
 * 改为从第一次测量起按月、季、年的统计。
 */
public class EvaluationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(inflater.getContext());
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout pages = new FrameLayout(inflater.getContext());
        pages.setId(R.id.fl_evaluation_page);
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        String[] titles = getActivity() instanceof PatientChartActivity
                ? new String[]{"月", "季", "年"} : new String[]{"周", "月", "年"};
        for (String title : titles) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            showPage(0);
        }
        return root;
    }

    private void showPage(int position) {
        Fragment page;
        if (getActivity() instanceof PatientChartActivity) {
            page = position == 0 ? new MonthChartFragment() : position == 1 ? new QuarterChartFragment() : new YearChartFragment();
        } else {
            page = position == 0 ? new WeeklyChartFragment() : position == 1 ? new DailyChartFragment() : new MonthlyChartFragment();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_evaluation_page, page).commit();
    }
}

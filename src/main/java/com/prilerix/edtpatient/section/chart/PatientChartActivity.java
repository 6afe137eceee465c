package com.prilerix.edtpatient.section.chart;

import com.prilerix.edtpatient.section.chart.fragment.RecentChartActivity;

/**
 * 患者从第一次测量起的心电统计（按月、季、年）。页面与历史总览相同，EvaluationFragment 在这里
 * 放 EcgStatFragment 的各张图，它们从这里读 huid。
 */
public class PatientChartActivity extends RecentChartActivity {
}

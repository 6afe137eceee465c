package com.prilerix.edtpatient.section.chart.presenter;

import com.prilerix.framework_common.bean.ecg.EcgStatBean;
import com.prilerix.framework_common.mvp.base.BaseView;

/**
 * 显示一段时间的心电统计。
 */
public interface EcgStatView extends BaseView {
    void showStat(EcgStatBean bean);
}

/*
 * Callbacks that SchemeListPresenter drives after a plan-list load: a list, an error message, or
 * the no-data case.
 */
package com.prilerix.edtpatient.section.scheme.presenter;

import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface SchemeListView extends BaseView {
    void showPlans(List<GuardPlanBean> planBeanList);

    void showError(String errorMsg);

    /**
     * 没有数据
     */
    void showEmpty();
}

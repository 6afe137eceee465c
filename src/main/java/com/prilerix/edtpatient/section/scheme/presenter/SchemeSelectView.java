/*
 * Callbacks from SchemeSelectPresenter: the loaded plan for display and the reply to a join
 * request.
 */
package com.prilerix.edtpatient.section.scheme.presenter;

import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.mvp.base.BaseView;

public interface SchemeSelectView extends BaseView {
    void showPlan(GuardPlanBean bean);

    void showApplyResult(PostOkModel postOkModel);
}

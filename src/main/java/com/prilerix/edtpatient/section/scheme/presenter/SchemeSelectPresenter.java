/*
 * loadPlan fetches one plan through guardPlanApi.self() and hands it to showPlan. submitPlan sends
 * a join request and hands the returned PostOkModel to showApplyResult. Both callbacks override
 * only onSuccess, so a failure or a no-data reply gets ResultCallback2's default handling and the
 * view is never called. No activity is stored, so unlike SchemeListPresenter nothing is moved to
 * the UI thread here.
 */
package com.prilerix.edtpatient.section.scheme.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.fragment.monitor.GuardPlanModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

/**
 * Presenter for choosing a single plan. It loads a plan from the user huid and the plan id,
 * and submits the user's joining of a plan.
 */
public class SchemeSelectPresenter extends BasePresenter<SchemeSelectView> {
    private GuardPlanModel guardPlanApi;

    public SchemeSelectPresenter(EhcapBaseActivity context) {
        guardPlanApi = new GuardPlanModel(context);
    }

    public void loadPlan(String userHuid, String planId) {
        guardPlanApi.self().getGuardPlan(userHuid, planId, new ResultCallback2<GuardPlanBean>() {
            @Override
            public void onSuccess(GuardPlanBean planBean) {
                view.showPlan(planBean);
            }
        });
    }

    /**
     * planHuid is passed as the plan to join. The view only learns of success.
     */
    public void submitPlan(String userHuid, String planHuid) {
        guardPlanApi.joinPlan(userHuid, planHuid, new ResultCallback2<PostOkModel>() {
            @Override
            public void onSuccess(PostOkModel postOkModel) {
                view.showApplyResult(postOkModel);
            }
        });
    }
}

/*
 * Fetches a user's guard plans through GuardPlanModel and sends the outcome to the attached
 * SchemeListView. A list goes to showPlans, a no-data reply to showEmpty and an error message to
 * showError. Only the failure path is moved onto the UI thread through the activity, while the
 * other two call the view on whatever thread the callback uses.
 */
package com.prilerix.edtpatient.section.scheme.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.fragment.monitor.GuardPlanModel;
import com.prilerix.framework_common.bean.patient.home.GuardPlanBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import java.util.List;

public class SchemeListPresenter extends BasePresenter<SchemeListView> {
    private GuardPlanModel guardPlanApi;
    /**
     * The activity is kept only for runOnUiThread in the failure callback.
     */
    private EhcapBaseActivity activity;

    public SchemeListPresenter(EhcapBaseActivity context) {
        this.activity = context;
        this.guardPlanApi = new GuardPlanModel(context);
    }

    public void loadPlans(String userHuid) {
        guardPlanApi.getGuardPlans(userHuid, new ResultCallback2<List<GuardPlanBean>>() {
            @Override
            public void onSuccess(List<GuardPlanBean> guardPlanBeen) {
                view.showPlans(guardPlanBeen);
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                // super runs first so the callback's default failure handling still happens before
                // the view is told.
                activity.runOnUiThread(() -> view.showError(errorMsg));
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.showEmpty();
            }
        });
    }
}

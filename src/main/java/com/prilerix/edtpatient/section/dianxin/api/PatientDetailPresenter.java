/*
 * Presenter that logs in with phone and code and then loads the patient detail. It reports one of
 * three outcomes to PatientDetailView.
 */
package com.prilerix.edtpatient.section.dianxin.api;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

public class PatientDetailPresenter extends BasePresenter<PatientDetailView> {
    private TelecomRepository telecomService;

    public PatientDetailPresenter(EhcapBaseActivity mContext) {
        telecomService = new TelecomRepository(mContext);
    }

    public void loadDetail(String phoneNumber, String code) {
        // Passing onlyRemote as false makes login2 go on to fetch the patient account instead of
        // stopping after the login response.
        telecomService.login2(phoneNumber, code, false, new ResultCallback2<EhPatientDetail>() {
            @Override
            public void onSuccess(EhPatientDetail data) {
                view.onDetailLoaded(data);
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                view.onDetailLoadFailed(message);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                // Reached when fetchPatient gets an account whose integrity check fails, so the
                // detail exists but the view is told there is no data.
                view.onNoDetailData();
            }
        });
    }
}

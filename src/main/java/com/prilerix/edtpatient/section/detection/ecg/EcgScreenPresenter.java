/*
 * Presenter for the ECG screen that sends three kinds of request: the ECG bind list, a care QR
 * code and a phone binding. It sends them through two helper presenters built from the same
 * activity. Each callback passes its result straight to mView. Only successful responses, plus the
 * empty bind-list case, reach the view; failures fall to whatever ResultCallback2 does by default.
 */
package com.prilerix.edtpatient.section.detection.ecg;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.presenter.CareQrcodePresenter;
import com.prilerix.edtpatient.presenter.PhoneBindPresenter;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.bind.EcgBindBean;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import java.util.List;

public class EcgScreenPresenter extends BasePresenter<EcgScreenView> {

    private PhoneBindPresenter ecgModel;
    private CareQrcodePresenter careModel;

    /**
     * Both helpers are created eagerly here. The callbacks below dereference mView, so a view must
     * be in place by the time any response arrives.
     */
    public EcgScreenPresenter(EhcapBaseActivity context) {
       ecgModel = new PhoneBindPresenter(context);
       careModel = new CareQrcodePresenter(context);
    }

    public void loadEcgBindList(String type) {
       ecgModel.fetchEcgBindList(type, new ResultCallback2<List<EcgBindBean>> () {
            @Override
            public void onSuccess(List<EcgBindBean> ecgBindList) {
                mView.showEcgBindList(ecgBindList);
            }

            @Override
            public void onSuccessNoData() {
                // The empty-result path is separate from onSuccess: super runs first, then the
                // view is told to show its empty state instead of a list.
                super.onSuccessNoData();
                mView.showNoData();
            }
        });
    }

    public void loadCareQrcode(String huid) {
        // The two leading arguments are fixed for this screen, so only huid varies per call.
        careModel.self().fetchCareQrcode("ORG_ECG_SCREEN", "SIGN", huid, new ResultCallback2<CareQrcodeBean>() {

            @Override
            public void onSuccess(CareQrcodeBean careQrcodeBean) {
                mView.showCareQrcode(careQrcodeBean);
            }
        });
    }

    public void submitEcgSign(String huid, String phone) {
        // The binding goes through the same helper as the list request; the view gets the raw
        // PostOkModel to interpret.
        ecgModel.self().bindPhone(huid, phone, new ResultCallback2<PostOkModel>() {
            @Override
            public void onSuccess(PostOkModel postOkModel) {
                mView.showSubmitResult(postOkModel);
            }
        });
    }

}

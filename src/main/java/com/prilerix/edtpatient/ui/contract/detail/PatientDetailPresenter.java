/*
 * Loads a patient's account by code, stores it in the session and hands a detail to the caller.
 * The request runs on an IO thread and reports on the main thread. The saving step runs before the
 * subscriber, so the session holds the account even when the telecom branch later gives the caller
 * a different detail.
 */
package com.prilerix.edtpatient.ui.contract.detail;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.dianxin.api.TelecomRepository;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import retrofit2.Response;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientDetailPresenter {
    private EhcapBaseActivity activity;
    private PatientApi apiService;

    public PatientDetailPresenter(EhcapBaseActivity activity) {
        this.activity = activity;
        // Uses the activity's API service, so the activity must have set it before this presenter
        // is built.
        apiService = activity.mApiService;
    }

    public void loadDetail(String code, boolean isTelecom, ResultCallback2<EhPatientDetail> callback) {
        // doOnNext comes after observeOn, so the session write happens on the main thread just
        // before onNext.
        apiService.getAccount(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<Response<EhPatientDetail>>) response -> PatientSession.savePatientDetail(response.body()))
                .subscribe(new ApiSubscriber<Response<EhPatientDetail>>(activity, false, true) {
                    @Override
                    public void onNext(Response<EhPatientDetail> response) {
                        // For telecom users the account body is not passed on; the caller gets the
                        // detail from TelecomRepository.fetchUserInfo instead.
                        if (isTelecom) {
                            // 电信，拉取用户信息
                            TelecomRepository repository = new TelecomRepository(activity);
                            repository.fetchUserInfo(new ResultCallback2<EhPatientDetail>() {
                                @Override
                                public void onSuccess(EhPatientDetail telecomPatientDetail) {
                                    callback.onSuccess(telecomPatientDetail);
                                }
                            });
                        } else {
                            callback.onSuccess(response.body());
                        }
                    }
                });
    }
}

/*
 * Performs the paged doctor search against PatientApi and turns the outcome into ResultCallback2
 * calls. On success the callback gets the page's results; on failure it gets a message. The work
 * runs on the io scheduler and the callbacks arrive on the main thread. The same activity supplies
 * the API service and the context for ApiSubscriber.
 */
package com.prilerix.edtpatient.section.doctor.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.PageBean;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DoctorPageLoader:根据分页条件加载医生数据
 */
public class DoctorPageLoader {

    private EhcapBaseActivity activity;
    private PatientApi apiService;

    public DoctorPageLoader(EhcapBaseActivity activity) {
        this.activity = activity;
        this.apiService = activity.mApiService;
    }

    public void loadDoctors(String keyword, String deptId, boolean showLoading, int page, int pageSize,
                            final ResultCallback2<List<DoctorBean>> callback) {
        apiService.searchDoctors(keyword, deptId, showLoading, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PageBean<DoctorBean>>>(activity, false, true) {
                    @Override
                    public void onError(PostOkModel postOkModel) {
                        super.onError(postOkModel);
                        // Transport or API errors reach the callback as the PostOkModel message,
                        // after the base subscriber's own handling.
                        callback.onFailed(postOkModel.getMessage());
                    }

                    @Override
                    public void onNext(Response<PageBean<DoctorBean>> response) {
                        PageBean<DoctorBean> body = response.body();
                        // A non-2xx status and a missing body both count as failure and are
                        // reported with the HTTP status message. Because of the return, onSuccess
                        // is never called with a null page.
                        if (!response.isSuccessful() || body == null) {
                            callback.onFailed(response.message());
                            return;
                        }
                        // Only getResults() of the page is passed on to the caller.
                        callback.onSuccess(body.getResults());
                    }
                });
    }
}

/*
 * Drives the home monitor screen through three independent loads, each pushing its result to
 * HomeMonitorView. The first checks the patient's ICE service status and then fetches the ICE call
 * list. The second reads the channel through ChannelModel. The third reads the recent ECG_MEASURE
 * home profile. The API and the ChannelModel both come from the activity passed in, and no load
 * depends on another, so they can be called in any order.
 */
package com.prilerix.edtpatient.section.fragment.monitor;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.patient.home.HomeBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.DateOffsetUtil;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.IceCallModel;

import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeMonitorPresenter extends BasePresenter<HomeMonitorView> {

    private PatientApi apiService;
    private EhcapBaseActivity activity;
    private ChannelModel channelModel;

    public HomeMonitorPresenter(EhcapBaseActivity activity) {
        this.activity = activity;
        apiService = activity.mApiService;
        // ChannelModel picks its own API from this same activity.
        channelModel = new ChannelModel(this.activity);
    }

    public void loadIceCalls() {
        // flatMap runs on the IO thread chosen by subscribeOn. That is why the view calls inside
        // it go through runOnUiThread.
        apiService.getAccount("full").subscribeOn(Schedulers.io()).flatMap(response -> {
            EhPatientDetail patientDetail = response.body();
            // A missing account or an empty ice_expire counts as expired without asking
            // isIceServiceAvalible.
            if (patientDetail == null || TextUtils.isEmpty(patientDetail.getIce_expire())) {
                activity.runOnUiThread(() -> mView.showIceExpired());
                // Returning Observable.empty() instead of the ICE call request ends this branch
                // without a getIceCalls call.
                return Observable.empty();
            }
            if (patientDetail.isIceServiceAvalible(patientDetail.getIce_account(), patientDetail.getIce_expire())) {

                // This is the only branch that emits. Its list is switched to the main thread by
                // observeOn before onNext runs.
                return apiService.getIceCalls();

            } else {
                activity.runOnUiThread(() -> mView.showIceExpired());
                return Observable.empty();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<IceCallModel>>>(activity, true, false) {
            @Override
            public void onNext(Response<List<IceCallModel>> listResponse) {
                mView.showIceCalls(listResponse.body());
            }
        });
    }

    public void loadChannel(String channelId) {

        // On failure the base onFailed runs first, then showFailed receives the same message.
        channelModel.configure().build().getChannel(channelId, new ResultCallback2<ChannelBean>() {
            @Override
            public void onSuccess(ChannelBean channelBean) {
                mView.showChannel(channelBean);
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                mView.showFailed(errorMsg);
            }
        });
    }

    public void loadHomeData() {
        // The dates are offsets of -7 and +1 days from now, formatted yyyy-MM-dd. The query
        // therefore spans from a week back to one day ahead.
        String startDate = DateUtil.formatDate(DateOffsetUtil.daysFromNow(-7),"yyyy-MM-dd");
        String endDate = DateUtil.formatDate(DateOffsetUtil.daysFromNow(1),"yyyy-MM-dd");

        apiService.getHomeProfile(startDate,endDate,"ECG_MEASURE").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<HomeBean>>(activity,true,false) {
            @Override
            public void onError(PostOkModel errorModel) {
                super.onError(errorModel);

                // The message reaches the view only after ApiSubscriber's own error handling has
                // run.
                activity.runOnUiThread(() -> mView.showErrorMessage(errorModel.getMessage()));
            }

            @Override
            public void onNext(Response<HomeBean> homeBeanResponse) {
                // The body is passed as it is, so showHome may receive null.
                mView.showHome(homeBeanResponse.body());
            }
        });
    }
}

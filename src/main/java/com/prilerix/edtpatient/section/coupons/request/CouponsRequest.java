/*
 * Wraps the patient API's coupon calls: a search that returns a coupon list, and a best-coupon
 * lookup for an order. The constructors take the API service and the patient huid from one of two
 * activity types, or take them directly. Each call runs the request on the io scheduler, delivers
 * the result on the Android main thread, and passes the body to the ResultCallback2 on success or
 * a fixed error message on a non-2xx response. The activity is handed to ApiSubscriber along with
 * the cancel and dialog flags.
 */
package com.prilerix.edtpatient.section.coupons.request;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.activity.BaseDtapChatActivity;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.net.request.BaseRequest;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.EhPatient;

import app.network.subscriber.ApiSubscriber;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 优惠券请求网络的封装类
 */
public class CouponsRequest extends BaseRequest<CouponsRequest> {

    private PatientApi apiService;
    private BaseActivity activity;
    private String huid;

    public CouponsRequest(BaseActivity activity) {
        this.activity = activity;
        // Only these two activity types provide an API service; for any other BaseActivity the
        // fields stay null and the requests cannot run.
        if (activity instanceof EhcapBaseActivity) {
            EhcapBaseActivity dtapActivity = (EhcapBaseActivity) activity;
            this.apiService = dtapActivity.mApiService;
            EhPatient mUser = dtapActivity.mUser;
            // huid stays null when the activity has no logged-in patient detail, and the
            // best-coupon calls then send a null huid.
            if (mUser != null && mUser.getBean() != null) {
                this.huid = mUser.getBean().getHuid();
            }
        } else if (activity instanceof BaseDtapChatActivity) {
            BaseDtapChatActivity dtapActivity = (BaseDtapChatActivity) activity;
            this.apiService = dtapActivity.patientApi;
            EhPatient mUser = dtapActivity.patient;
            if (mUser != null && mUser.getBean() != null) {
                this.huid = mUser.getBean().getHuid();
            }
        }
    }

    /**
     * Takes the service and huid as given, skipping the lookup on the activity.
     */
    public CouponsRequest(EhcapBaseActivity activity, PatientApi apiService, String huid) {
        this.activity = activity;
        this.apiService = apiService;
        this.huid = huid;
    }

    /**
     * 获取优优券数据
     *
     * @param search   优惠券选项
     * @param serialno 优惠券类型
     * @param callback 回调接口
     */
    public void fetchCouponList(final String search, final String serialno, final ResultCallback2<List<CouponsBean>> callback) {
        // The search does not use huid; it sends the search option and serial number as given.
        apiService.searchCoupons(search,serialno)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<CouponsBean>>>(
                        activity, cancelable, showDialog) {
                    @Override
                    public void onNext(Response<List<CouponsBean>> response) {
                        // Retrofit gives a null body for a non-2xx response, so the status is
                        // checked first.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onFailed("网络错误");
                        }
                    }
                });

    }

    public void fetchCouponWithFlags(String orderType, String orderCode, String amount, boolean showDialog, boolean cancelable, ResultCallback2<CouponsBean> callback) {
        // Same best-coupon lookup as fetchCoupon, but the showDialog and cancelable parameters
        // shadow the inherited fields of the same names, so this call's own flags reach
        // ApiSubscriber.
        apiService.getBestCoupon(huid, orderType, orderCode, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>(
                        activity, cancelable, showDialog) {
                    @Override
                    public void onNext(Response<CouponsBean> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onFailed("网络错误");
                        }
                    }
                });
    }

    /**
     * 获取优优券最优的一张优惠券
     *
     * @param orderCode 服务代码
     * @param amount    下单价格
     */
    public void fetchCoupon(String orderType, String orderCode, String amount, final ResultCallback2<CouponsBean> callback) {
        // Uses the request's inherited cancelable and showDialog fields rather than per-call
        // flags.
        apiService.getBestCoupon(huid, orderType, orderCode, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>(
                        activity, cancelable, showDialog) {
                    @Override
                    public void onNext(Response<CouponsBean> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            // Any non-2xx status is reported to the callback with the same generic
                            // network error text.
                            callback.onFailed("网络错误");
                        }
                    }
                });
    }
}

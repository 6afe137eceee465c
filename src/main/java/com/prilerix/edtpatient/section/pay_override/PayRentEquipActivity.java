/*
 * Fills in the hardware-lease case of the shared pay flow in AbsPayActivity through five
 * overrides. The order to pay is fetched by orderHuid. The pay body goes to payHardwareLease,
 * every reply passes through the base class's handlePayResponse, and handlePayError runs on any
 * error. A PayResult posts a selected SelectionHolder on the default EventBus. On reset, the lease
 * found through the user's rent status is set to "close". On success, the rent status is loaded
 * again to open the paid-equipment screen with a chat link.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.text.TextUtils;

import base.core.pay.PayResult;
import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.section.equipment.activity.EquipPaySuccessActivity;
import com.prilerix.edtpatient.ui.presenter.CityLoader;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.util.ChatLinkBuilder;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;




import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

/**
 * 设备租赁界面
 */
public class PayRentEquipActivity extends AbsPayActivity {


    @Override
    protected void onPayReset() {
        // The close request is sent only when the rent status holds a lease with a non-empty huid.
        // Otherwise nothing further happens, and finishIfDialog is not reached.
        new CityLoader(mContext).fetchRentStatus(mUser.getBean().getHuid(), new ResultCallback2<RentStatusBean>() {
            @Override
            public void onSuccess(RentStatusBean bean) {
                if (bean.getHardware_lease() != null && !TextUtils.isEmpty(bean.getHardware_lease().getHuid())) {
                    mApiService.updateHardwareLeaseStatus(bean.getHardware_lease().getHuid(), "close")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, false, false) {
                            @Override
                            public void onNext(Response<PostOkModel> response) {
                                // The reply body is not inspected, so any delivered response leads
                                // to finishIfDialog.
                                finishIfDialog();
                            }
                        });
                }
            }
        });
    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        // flatMap with just acts as a plain map here and emits the parsed body of the single order
        // response.
        return mApiService.getOrder(orderHuid).subscribeOn(Schedulers.io())
                .flatMap(response -> Observable.just(response.body()));
    }

    @Override
    protected void onPaySuccess() {
        // runOnUiThread makes this toast run on the main thread, whichever thread onPaySuccess is
        // called from.
        runOnUiThread(() -> showToastMessage(""));

        new CityLoader(mContext).fetchRentStatus(mUser.getBean().getHuid(), new ResultCallback2<RentStatusBean>() {
            @Override
            public void onSuccess(RentStatusBean bean) {
                // If the user, the lease or the lease's order is missing, the code falls back to a
                // toast instead of the success screen. The activity finishes in both branches.
                if (bean.getUser() == null || bean.getHardware_lease() == null || bean.getHardware_lease().getOrder() == null) {
                    showToastMessage("");
                } else {
                    // The link combines the user's huid with the huid of the lease's order.
                    String chatLink = ChatLinkBuilder.build("", bean.getUser().getHuid(), bean.getHardware_lease().getOrder().getHuid());
                    EquipPaySuccessActivity.start(mContext, chatLink);
                }
                finish();
            }
        });
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
        model.hw_type = "";
        model.city_name = orderType.getIconName();
    }

    @Override
    protected void sendPayRequest(RequestBody body) {
        // observeOn(Schedulers.io()) delivers the subscriber's callbacks on an IO thread, not the
        // main thread. doOnError runs handlePayError before the subscriber sees the error.
        mApiService.payHardwareLease(body)
                .subscribeOn(Schedulers.io())
                .flatMap(this::handlePayResponse)
                .observeOn(Schedulers.io())
                .doOnError((Action1<Throwable>) this::handlePayError)
                .subscribe(new ApiSubscriber<PayResult>(mContext, true, false) {
                    @Override
                    public void onNext(PayResult result) {
                        SelectionHolder selection = new SelectionHolder();
                        selection.selected = true;
                        EventBus.getDefault().post(selection);
                    }

                    @Override
                    public void onError(PostOkModel model) {
                        // The base handling runs first, then finishIfDialog. After that, a "stop"
                        // message ends here silently, an empty message shows nothing, and any
                        // other message is shown as a toast.
                        super.onError(model);
                        finishIfDialog();
                        if (TextUtils.equals(model.getMessage(), "stop"))
                            return;
                        if (!TextUtils.isEmpty(model.getMessage())) {
                            showToastMessage(model.getMessage());
                        }
                    }
                });
    }
}

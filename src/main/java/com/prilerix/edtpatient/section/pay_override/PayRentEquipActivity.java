package com.prilerix.edtpatient.section.pay_override;

import android.text.TextUtils;

import common.network.model.PayResult;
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

import i.h0;

import m.d_2;
import m.m.b_2;

import org.greenrobot.eventbus.c_2;

import retrofit2.Response;

/**
 * 设备租赁界面
 */
public class PayRentEquipActivity extends AbsPayActivity {


    @Override
    protected void onPayReset() {
        new CityLoader(mContext).fetchRentStatus(mUser.getBean().getHuid(), new ResultCallback2<RentStatusBean>() {
            @Override
            public void onSuccess(RentStatusBean bean) {
                if (bean.getHardware_lease() != null && !TextUtils.isEmpty(bean.getHardware_lease().getHuid())) {
                    mApiService.updateHardwareLeaseStatus(bean.getHardware_lease().getHuid(), "close")
                        .b(m.r.a.e())
                        .a(rx.android.b.a.b())
                        .a(new ApiSubscriber<Response<PostOkModel>>(mContext, false, false) {
                            @Override
                            public void onNext(Response<PostOkModel> response) {
                                finishIfDialog();
                            }
                        });
                }
            }
        });
    }

    @Override
    protected d_2<OrderBean> createOrderObservable() {
        return mApiService.getOrder(orderHuid).b(m.r.a.e())
                .d(response -> d_2.a(response.body()));
    }

    @Override
    protected void onPaySuccess() {
        runOnUiThread(() -> showToastMessage(""));

        new CityLoader(mContext).fetchRentStatus(mUser.getBean().getHuid(), new ResultCallback2<RentStatusBean>() {
            @Override
            public void onSuccess(RentStatusBean bean) {
                if (bean.getUser() == null || bean.getHardware_lease() == null || bean.getHardware_lease().getOrder() == null) {
                    showToastMessage("");
                } else {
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
    protected void sendPayRequest(h0 body) {
        mApiService.payHardwareLease(body)
                .b(m.r.a.e())
                .d(this::handlePayResponse)
                .a(m.r.a.e())
                .a((b_2<Throwable>) this::handlePayError)
                .a(new ApiSubscriber<PayResult>(mContext, true, false) {
                    @Override
                    public void onNext(PayResult result) {
                        SelectionHolder selection = new SelectionHolder();
                        selection.selected = true;
                        c_2.b().a(selection);
                    }

                    @Override
                    public void onError(PostOkModel model) {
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

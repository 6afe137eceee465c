/*
 * Loads a channel's services and a user's coupon list and forwards each result to a CouponView.
 * Services come through ServiceLoader and coupons through CouponsRequest, and each callback calls
 * only the view's matching show method.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.coupons.request.CouponsRequest;
import com.prilerix.framework_common.bean.patient.service.ChannelServiceBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.bean.CouponsBean;

import java.util.List;

public class CouponPresenter extends BasePresenter<CouponView> {
    private ServiceLoader serviceLoader;
    private CouponsRequest couponLoader;

    public CouponPresenter(EhcapBaseActivity activity) {
        // The constructor reads the current user's huid, so a user bean must already be present or
        // construction fails with a null dereference.
        serviceLoader = new ServiceLoader(activity);
        //noinspection ConstantConditions
        couponLoader = new CouponsRequest(activity, activity.mApiService, activity.mUser.getBean().getHuid());
    }

    public void loadChannelService(String channelId) {
        serviceLoader.self().fetchChannelService(channelId, new ResultCallback2<ChannelServiceBean>() {

            @Override
            public void onSuccess(ChannelServiceBean data) {
                view.showChannelService(data);
            }
        });
    }

    public void loadCoupons(String huid, String channelId) {
        // Only onSuccess is overridden here, so empty results and failures are left to the
        // defaults of ResultCallback2.
        couponLoader.fetchCouponList(huid, channelId, new ResultCallback2<List<CouponsBean>>() {
            @Override
            public void onSuccess(List<CouponsBean> data) {
                view.showCoupons(data);
            }
        });
    }
}

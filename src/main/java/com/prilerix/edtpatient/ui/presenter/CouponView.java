/*
 * Receives the channel services and the coupon list that CouponPresenter loads, each through its
 * own method.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.framework_common.bean.patient.service.ChannelServiceBean;
import com.prilerix.framework_common.mvp.base.MvpView;
import com.prilerix.framework_model.patient.bean.CouponsBean;

import java.util.List;

public interface CouponView extends MvpView {
    void showChannelService(ChannelServiceBean data);
    void showCoupons(List<CouponsBean> data);
}

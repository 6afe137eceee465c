/*
 * Callbacks for the visit detail screen: the loaded visit, a failure message, and the best coupon,
 * which may be null when none applies.
 */
package com.prilerix.edtpatient.section.greendao.mvp;

import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.CouponsBean;

public interface VisitDetailView extends BaseView {
    void showVisitDetail(VisitModel visit);
    void showError(String msg);
    void showCoupons(CouponsBean coupons);
}

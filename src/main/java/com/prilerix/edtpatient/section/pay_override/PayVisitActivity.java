/*
 * Overrides six hooks of AbsPayActivity, pollOrderStatus included, with empty bodies, and returns
 * null from createOrderObservable. As a result, this class itself issues no order lookup, poll,
 * reset or pay request.
 */
package com.prilerix.edtpatient.section.pay_override;

import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;
import rx.Observable;
import okhttp3.RequestBody;



public class PayVisitActivity extends AbsPayActivity {
    @Override
    protected void pollOrderStatus() {
    }

    @Override
    protected void onPayReset() {
    }

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        return null;
    }

    @Override
    protected void onPaySuccess() {
    }

    @Override
    protected void fillPostPayModel(PostPayModel model) {
    }

    @Override
    protected void sendPayRequest(RequestBody body) {
    }
}

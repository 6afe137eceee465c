package com.prilerix.edtpatient.section.ecg_override.ui;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.callback.ResultCallback2;

import m.d_2;
import m.j_2;

/**
 * Receives each record found by syncRecords and starts its upload in a separate single-item
 * stream. Each upload therefore has its own subscription and reports through callback.
 */
class SingleRecordSubscriber extends ApiSubscriber<RealmPatientEcgObject> {
    final EcgRecordPresenter presenter;
    final ResultCallback2 callback;

    SingleRecordSubscriber(EcgRecordPresenter presenter, ResultCallback2 uploadCallback) {
        this.presenter = presenter;
        this.callback = uploadCallback;
    }

    @Override
    public void onNext(RealmPatientEcgObject object) {
        d_2.a(new d_2.a<RealmPatientEcgObject>() {
            @Override
            public void call(j_2<? super RealmPatientEcgObject> subscriber) {
                subscriber.onNext(object);
                subscriber.onCompleted();
            }
        }).b(m.r.a.e()).a(new ForwardSubscriber(this));
    }
}

/*
 * Receives a record on the io scheduler and starts its upload with the presenter and callback held
 * by the wrapping SingleRecordSubscriber, so that callback gets the upload's result.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;

class ForwardSubscriber extends ApiSubscriber<RealmPatientEcgObject> {
    final SingleRecordSubscriber subscriber;

    ForwardSubscriber(SingleRecordSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(RealmPatientEcgObject record) {
        subscriber.presenter.uploadRecord(record, subscriber.callback);
    }
}

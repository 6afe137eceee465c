/*
 * Turns each record from syncRecords into a separate upload. onNext re-emits the record on the io
 * scheduler to a new ForwardSubscriber, which calls uploadRecord with the shared callback. Uploads
 * of several records therefore run independently, and the one callback receives each record's
 * result.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.callback.ResultCallback2;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;


class SingleRecordSubscriber extends ApiSubscriber<RealmPatientEcgObject> {
    final EcgRecordPresenter presenter;
    final ResultCallback2 callback;

    SingleRecordSubscriber(EcgRecordPresenter presenter, ResultCallback2 uploadCallback) {
        this.presenter = presenter;
        this.callback = uploadCallback;
    }

    @Override
    public void onNext(RealmPatientEcgObject object) {
        Observable.create(new Observable.OnSubscribe<RealmPatientEcgObject>() {
            @Override
            public void call(Subscriber<? super RealmPatientEcgObject> subscriber) {
                subscriber.onNext(object);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ForwardSubscriber(this));
    }
}

/*
 * Holds a PushModel response stream and does nothing until subscribe(). That call subscribes on
 * the io scheduler, then on the main thread prints the HTTP code, message and JSON body, and an
 * error prints its stack trace. Each call starts a separate subscription.
 */
package com.prilerix.edtpatient.push;

import com.prilerix.framework_common.bean.common.PushModel;
import com.google.gson.Gson;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushSubscriber {
    Observable<Response<PushModel>> observable;

    public PushSubscriber(Observable<Response<PushModel>> observable) {
        this.observable = observable;
    }

    public void subscribe() {
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    System.out.println("p:" + response.code() + "..." + response.message());
                    System.out.println(new Gson().toJson(response.body()));
                }, e -> e.printStackTrace());
    }
}

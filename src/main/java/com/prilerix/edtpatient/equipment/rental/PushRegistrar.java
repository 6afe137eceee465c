/*
 * Registers this device for push messages. It sends the push registration ID, the Android ID, a
 * platform tag and a device description as a JSON body to the loginForOk endpoint. The request
 * runs on the io scheduler and the result comes back on the main thread. Any response that reaches
 * onNext marks push as enabled in the patient session before the caller's callback receives the
 * body.
 */
package com.prilerix.edtpatient.equipment.rental;

import android.os.Build;
import android.provider.Settings;

import app.network.subscriber.ApiSubscriber;

import cn.jpush.android.api.JPushInterface;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.PostPushModel;


import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class PushRegistrar {

    private PatientApi apiService;
    private EhcapBaseActivity activity;

    public PushRegistrar(EhcapBaseActivity activity) {
        this.activity = activity;
        apiService = activity.mApiService;
    }


    public void registerPush(ResultCallback2<PostOkModel> callback) {
        String pushId = JPushInterface.getRegistrationID(activity);
        String androidId = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The model, board and manufacturer are joined with two spaces each into one device
        // description.
        String deviceName = Build.MODEL + "  " + Build.BOARD + "  " + Build.MANUFACTURER;

        PostPushModel postPushModel = new PostPushModel(pushId, androidId, "ANDROID",
                deviceName);
        String json = activity.mGson.toJson(postPushModel);
        RequestBody body = RequestBody.create(MediaTypes.jsonType, json);
        apiService.loginForOk(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>() {
                    @Override
                    public void onNext(Response<PostOkModel> response) {
                        // This flag is set for every response that reaches onNext, whatever the
                        // body holds, and the callback may then receive a null body.
                        PatientSession.setPushEnable2(true);
                        callback.onSuccess(response.body());
                    }
                });

    }
}

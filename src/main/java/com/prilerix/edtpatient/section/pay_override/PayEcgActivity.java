/*
 * Pays for an ECG reading order through AbsPayActivity's hooks. The order is fetched by orderHuid.
 * Paying first closes any ECG order with doctorHuid and then, whether that close succeeds or
 * fails, creates a new order and runs it through handlePayResponse. Success marks the ECG read,
 * refreshes the cached adapter, posts the order type and finishes. Users on the RENT channel also
 * see a lease-update entry whose result can route on to an equipment screen.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import base.core.pay.PayResult;
import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.SelectionHolder;
import com.prilerix.edtpatient.entity.EmptyHolder;
import com.prilerix.edtpatient.entity.PatientWrapper;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.equipment.rental.EquipmentRentPresenter;
import com.prilerix.edtpatient.section.ecg_override.EcgRepository;
import com.prilerix.edtpatient.section.lease.LeaseUpdateActivity;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;
import com.prilerix.framework_model.patient.bean.enity.PostPayModel;


import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import okhttp3.RequestBody;

public class PayEcgActivity extends AbsPayActivity {

    /**
     * Request code for LeaseUpdateActivity, checked in onActivityResult.
     */
    private static final int LEASE_REQ_CODE = 122;

    @Override
    protected Observable<OrderBean> createOrderObservable() {
        // The order is the body of the lookup by orderHuid.
        return mApiService.getOrder(orderHuid)
                          .subscribeOn(Schedulers.io())
                          .observeOn(Schedulers.io())
                          .map(response -> response.body());
    }

    @Override
    protected void onPaySuccess() {
        // hideLoading and the read marking run on the UI thread; the nested runOnUiThread in
        // markEcgReadAndFinish then executes at once, because Activity.runOnUiThread runs the
        // action immediately when already on the UI thread.
        runOnUiThread(() -> {
            hideLoading();
            markEcgReadAndFinish();
        });
    }

    private void markEcgReadAndFinish() {
        runOnUiThread(() -> {
            // The order type's note is cleared before the order type is posted to other screens
            // below.
            orderType.clearNote();
            RealmPatientEcgObject latest = EhcPatientApplication.getInstance()
                                                                .getEcgObject();
            BaseAdapter orderAdapter = EhcPatientApplication.getInstance()
                                                            .getEcgAdapter();
            // The read type is set to NORMAL and the list is refreshed only when the application
            // holds both the latest ECG object and its adapter. markRead is called here and again
            // below, so it runs twice in that case and once otherwise.
            if (latest != null && orderAdapter != null) {
                latest.setRead_type("NORMAL");

                new EcgRepository(mUser.getBean()
                                       .getHuid())
                                                  .markRead(true, doctorHuid);
                orderAdapter.notifyDataSetChanged();
            }
            new EcgRepository(mUser.getBean()
                                   .getHuid())
                                              .markRead(true, doctorHuid);
            // The order type is posted in a PatientWrapper on the default EventBus, and then this
            // screen finishes.
            PatientWrapper wrapper = new PatientWrapper();
            wrapper.patient = orderType;
            EventBus.getDefault()
                         .post(wrapper);
            finish();
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBtnLeaseUpdate and mClLeaseUpdate come from AbsPayActivity; the button starts the lease
        // update screen for a result.
        mBtnLeaseUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaseUpdateActivity.Companion.start(mContext, LEASE_REQ_CODE);
            }
        });

        // The lease container is made visible only for a user whose channel type is RENT; with no
        // user or no bean it keeps its layout visibility.
        if (mUser != null && mUser.getBean() != null) {
            if (TextUtils.equals(mUser.getBean()
                                      .getChannel_type(), "RENT")) {
                mClLeaseUpdate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void fillPostPayModel(PostPayModel postPayModel) {
        // The order type's code is sent as read_type in the pay request model.
        postPayModel.read_type = orderType.getCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the lease screen reloads the rent status, and of the three
        // callbacks only onEquipmentLoaded acts.
        if (requestCode == LEASE_REQ_CODE && resultCode == RESULT_OK) {
            new EquipmentRentPresenter(mContext).init()
                                                             .loadRentStatus(new EquipmentRentPresenter.RentStatusCallback() {
                                                                 @Override
                                                                 public void onRentStatusLoaded(RentStatusBean model) {

                                                                 }


                                                                 @Override
                                                                 public void onEquipmentLoaded(EquipmentModle model) {

                                                                     // Navigates to the equipment route from
                                                                     // MeasureRouter with the serial number and update
                                                                     // time, finishes this screen, then posts an
                                                                     // EmptyHolder event.
                                                                     MeasureRouter.resolveEquipmentRoute(mContext)
                                                                                  .withString("SERIALNO",
                                                                                          model.getSerialno())
                                                                                  .withString("date", model.getUpdate_time())
                                                                                  .navigation();
                                                                     finish();
                                                                     EventBus.getDefault()
                                                                                  .post(new EmptyHolder());

                                                                 }

                                                                 @Override
                                                                 public void onNotRented() {

                                                                 }
                                                             });
        }
    }

    @Override
    protected void onPayReset() {
        // Closes the ECG order with doctorHuid and calls finishIfDialog once the close response
        // arrives; an error does not reach this onNext.
        mApiService.closeEcgOrder(doctorHuid)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new ApiSubscriber<Response<SimpleResponseMessageModel>>() {
                       @Override
                       public void onNext(Response<SimpleResponseMessageModel> responseEmptyModelResponse) {
                           finishIfDialog();
                       }

                       @Override
                       public void onCompleted() {
                       }
                   });
    }

    @Override
    protected void sendPayRequest(final RequestBody body) {
        // Closes the existing order with this doctor first. payByOrder runs after either a
        // response or an error, so a failed close never blocks the payment.
        mApiService.closeEcgOrder(doctorHuid)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new ApiSubscriber<Response<SimpleResponseMessageModel>>() {
                       @Override
                       public void onNext(Response<SimpleResponseMessageModel> responseEmptyModelResponse) {
                           payByOrder(body);
                       }


                       @Override
                       public void onError(PostOkModel result) {
                           // The base error handling runs first, and then the payment goes ahead
                           // anyway.
                           super.onError(result);
                           payByOrder(body);
                       }
                   });
    }

    private void payByOrder(RequestBody body) {
        // Called on the main thread from the close callbacks, so onStart's showLoading runs there
        // before createEcgOrder is sent. handlePayError sees any error first, and the subscriber
        // callbacks then run on an io thread because of the preceding observeOn.
        mApiService.createEcgOrder(doctorHuid, body)
                   .subscribeOn(Schedulers.io())
                   .flatMap(this::handlePayResponse)
                   .observeOn(Schedulers.io())
                   .doOnError((Action1<Throwable>) this::handlePayError)
                   .subscribe(new ApiSubscriber<PayResult>(mContext, false, false) {
                       @Override
                       public void onError(PostOkModel result) {
                           PayEcgActivity.this.hideLoading();
                           finishIfDialog();
                           // Unlike the chat flow, only stop and an empty message suppress the
                           // toast, so close or retry would be shown. Loading is hidden and
                           // finishIfDialog runs in every case.
                           if (!TextUtils.equals(result.getMessage(), "stop")) {
                               if (!TextUtils.isEmpty(result.getMessage())) {
                                   PayEcgActivity.this.showToastMessage(result.getMessage());
                               }
                           } else {
                               return;
                           }
                       }


                       @Override
                       public void onStart() {
                           super.onStart();
                           PayEcgActivity.this.showLoading();
                       }

                       @Override
                       public void onNext(PayResult result) {
                           // Posts a SelectionHolder with selected set to true on the default
                           // EventBus for each PayResult.
                           SelectionHolder selectionHolder = new SelectionHolder();
                           selectionHolder.selected = true;
                           EventBus.getDefault()
                                        .post(selectionHolder);
                       }

                       @Override
                       public void onCompleted() {
                       }
                   });
    }
}

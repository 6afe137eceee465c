/*
 * Loads the patient's current equipment and lease status through the patient API, running each
 * network call on the io scheduler and delivering results on the main thread. The constructor
 * takes the API service and the patient huid from either of two host activity types. With any
 * other activity type, apiService stays null and every load call fails. loadRentStatus chains two
 * requests: it asks for the rental status only when no equipment with a serial number is found,
 * and it reports the outcome through one of three RentStatusCallback methods.
 */
package com.prilerix.edtpatient.equipment.rental;

import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.activity.BaseDtapChatActivity;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;


import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EquipmentRentPresenter extends BasePresenter<EquipmentRentPresenter> {

    private BaseActivity activity;
    private PatientApi apiService;
    private String patientHuid;

    public EquipmentRentPresenter(BaseActivity activity) {
        this.activity = activity;
        if (activity instanceof EhcapBaseActivity) {
            apiService = ((EhcapBaseActivity) activity).mApiService;
            EhPatient mUser = ((EhcapBaseActivity) activity).mUser;
            // If the user or its bean is missing, patientHuid stays null, and loadRentStatus then
            // passes null to getCurrentRentStatus.
            if (mUser != null && mUser.getBean() != null) {
                patientHuid = mUser.getBean().getHuid();
            }

        }
        // This is checked second, so if both checks matched, the chat activity's API service and
        // patient would replace the values set above.
        if (activity instanceof BaseDtapChatActivity) {
            apiService = ((BaseDtapChatActivity) activity).patientApi;
            EhPatient patient = ((BaseDtapChatActivity) activity).patient;
            if (patient != null && patient.getBean() != null) {
                patientHuid = patient.getBean().getHuid();
            }
        }
    }


    public void loadEquipment(boolean showLoading, boolean showError, ResultCallback2<EquipmentModle> callback) {
        apiService.getCurrentHardware()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EquipmentModle>>(activity, showLoading, showError) {
                    @Override
                    public void onNext(Response<EquipmentModle> response) {
                        // The body is passed on as it is, so the callback may receive null.
                        callback.onSuccess(response.body());

                    }
                });
    }


    /**
     * Only one callback method fires per successful load. onEquipmentLoaded fires when the current
     * suite has a serial number. Otherwise onRentStatusLoaded fires if the lease is in the
     * applying state, and onNotRented fires if it is not.
     */
    public void loadRentStatus(RentStatusCallback callback) {
        apiService.getCurrentSuite()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Response<EquipmentModle>, Observable<Response<RentStatusBean>>>() {
                    @Override
                    public Observable<Response<RentStatusBean>> call(Response<EquipmentModle> equipmentModleResponse) {
                        if (equipmentModleResponse.body() != null && !TextUtils.isEmpty(equipmentModleResponse.body().getSerialno())) {
                            // flatMap runs on the io thread, because observeOn comes later in the
                            // chain, so the equipment callback is posted to the UI thread by hand.
                            activity.runOnUiThread(() -> callback.onEquipmentLoaded(equipmentModleResponse.body()));
                            // Completing with an empty stream ends the chain, so onNext below is
                            // not called when equipment was found.
                            return Observable.empty();
                        } else {
                            return apiService.getCurrentRentStatus(patientHuid);
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<RentStatusBean>>(activity, loading, showError) {
                    @Override
                    public void onNext(Response<RentStatusBean> response) {
                        RentStatusBean rsBean = response.body();
                        // A missing hardware lease counts the same as a lease that is not
                        // applying, and both lead to onNotRented.
                        if (rsBean.getHardware_lease() != null && rsBean.getHardware_lease().isApplying()) {
                            callback.onRentStatusLoaded(rsBean);
                        } else {
                            callback.onNotRented();
                        }
                    }
                });

    }


    public interface RentStatusCallback {
        void onRentStatusLoaded(RentStatusBean rsBean);

        void onNotRented();

        void onEquipmentLoaded(EquipmentModle equipmentModle);
    }

}

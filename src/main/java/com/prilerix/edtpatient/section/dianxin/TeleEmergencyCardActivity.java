/*
 * Emergency card screen that pre-fills its patient fields from the first ICE contact returned by
 * the API. After the base screen initializes, it requests the contact list on the io scheduler and
 * handles the result on the main thread. It then copies the contact's name, mobile and ID number
 * into the patient object already held by the data binding. The static start method launches the
 * screen from any Context.
 */
package com.prilerix.edtpatient.section.dianxin;

import android.content.Context;
import android.content.Intent;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.section.enmergency.EmergencyCardActivity;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.IceDetailModel;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeleEmergencyCardActivity extends EmergencyCardActivity {

    /**
     * Runs super.initData() first, so the base class sets up the screen and the binding before the
     * contact request starts.
     */
    @Override
    protected void initData() {
        super.initData();
        mApiService.getIces()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<IceDetailModel>>>(mContext, false, true) {
                    @Override
                    public void onNext(Response<List<IceDetailModel>> response) {
                        // When the list is empty, nothing is copied and the card keeps whatever
                        // the base class loaded.
                        if (response != null) {
                            if (!response.body().isEmpty()) {
                                // Only the first contact is used; the others are ignored.
                                IceDetailModel model = response.body().get(0);
                                // Edits the patient object the binding already holds, then sets it
                                // again at 47 so the bound views pick up the new name, phone and
                                // ID number.
                                EhPatientDetail patientDetail = binding.getPatient();
                                patientDetail.setName(model.getName());
                                patientDetail.setPhone(model.getMobile());
                                patientDetail.setId_number(model.getIdcard_num());
                                binding.setPatient(patientDetail);
                            }
                        }
                    }
                });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TeleEmergencyCardActivity.class));
    }
}

package com.prilerix.edtpatient.section.enmergency;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_model.patient.bean.InsertContractModle;

import retrofit2.Response;

/**
 * Result of saving the home address and then the contact: on success a toast and the screen
 * closes; errors are shown by ApiSubscriber and the screen stays open.
 */
class ContractAddressSubscriber extends ApiSubscriber<Response<InsertContractModle>> {
    final AddContractAddressActivity activity;

    ContractAddressSubscriber(AddContractAddressActivity activity) {
        super(activity, true, true);
        this.activity = activity;
    }

    @Override
    public void onNext(Response<InsertContractModle> response) {
        if (response.isSuccessful()) {
            activity.showToastMessage(activity.getString(R.string.create_success));
            activity.finish();
        }
    }
}

/*
 * Handles the reply to a contact edit started by InsertContractActivity: a successful response
 * that carries a body shows the "修改成功" toast and closes that activity, and any other response
 * leaves the screen open.
 */
package com.prilerix.edtpatient.section.appendinfo;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_model.patient.bean.InsertContractPatchModel;

import retrofit2.Response;

class ContractPatchSubscriber extends ApiSubscriber<Response<InsertContractPatchModel>> {
    final InsertContractActivity activity;

    /**
     * The activity is kept apart from the context given to the base subscriber, because the toast
     * and finish calls go to it.
     */
    ContractPatchSubscriber(InsertContractActivity activity,
            BaseActivity context, boolean isShowLoading, boolean isFinish) {
        super(context, isShowLoading, isFinish);
        this.activity = activity;
    }

    @Override
    public void onNext(Response<InsertContractPatchModel> insertContractPatchModelResponse) {
        if (insertContractPatchModelResponse.isSuccessful()
                && insertContractPatchModelResponse.body() != null) {
            activity.showToastMessage("修改成功");
            activity.finish();
        }
    }
}

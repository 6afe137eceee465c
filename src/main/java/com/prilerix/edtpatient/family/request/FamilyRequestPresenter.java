/*
 * Loads one family member by id and sends the user's answer to a family request through
 * FamilyDataModel, telling the view only about successes.
 */
package com.prilerix.edtpatient.family.request;

import android.text.TextUtils;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

/**
 * 对【家人申请视图】的抽象,定义其callback
 */
public class FamilyRequestPresenter extends BasePresenter<FamilyRequestView> {

    private FamilyDataModel familyModel;

    public FamilyRequestPresenter(EhcapBaseActivity activity) {
        familyModel = new FamilyDataModel(activity);
    }

    public void loadFamilyMember(String id) {
        // Failures are not passed back, so the view gets no call when loading fails.
        familyModel.getFamilyMember(id, new ResultCallback2<FamilyItemBean>() {
            @Override
            public void onSuccess(FamilyItemBean familyItemBean) {
                view.showFamilyMember(familyItemBean);
            }
        });
    }


    /**
     * The server call is made for any action, but the view reacts only to "accept" or "reject";
     * any other value, including null, succeeds with no view call.
     */
    public void respondToRequest(String id,final String action){
        familyModel.updateFamilyStatus(id, action, new ResultCallback2<PostOkModel>() {
            @Override
            public void onSuccess(PostOkModel postOkModel) {
                if(TextUtils.equals(action,"accept")){
                    view.onRequestAccepted();
                }else if(TextUtils.equals(action,"reject")){
                    view.onRequestRejected();
                }
            }
        });
    }

}

/*
 * Serves the family member screen with its own FamilyDataModel. Removing a member reports
 * onMemberRemoved or showRemoveError. Loading the list maps to showFamilyList, showError or
 * showEmpty exactly as FamilyListPresenter does.
 */
package com.prilerix.edtpatient.family.request;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import java.util.List;

/**
 * 对【家人申请视图】的抽象,定义其callback
 */
public class FamilyMemberPresenter extends BasePresenter<FamilyMemberView> {

    private FamilyDataModel familyModel;

    public FamilyMemberPresenter(EhcapBaseActivity activity) {
        familyModel = new FamilyDataModel(activity);
    }

    /**
     * 移除家人
     */
    public void removeFamilyMember(String id) {
        // The PostOkModel body is ignored, so any successful response counts as a removal, even
        // one with a null body.
        familyModel.removeFamilyMember(id, new ResultCallback2<PostOkModel>() {
            @Override
            public void onSuccess(PostOkModel postOkModel) {
                view.onMemberRemoved();
            }

            @Override
            public void onFailed(String errorMessage) {
                super.onFailed(errorMessage);
                view.showRemoveError(errorMessage);
            }
        });
    }


    /**
     * 获取家人列表
     */
    public void loadFamilyList(String status){
        // status is forwarded unchanged, so null or "" sends no status key.
        familyModel.getFamilyList(status, new ResultCallback2<List<FamilyItemBean>>() {
            @Override
            public void onSuccess(List<FamilyItemBean> familyItemBeanList) {
                view.showFamilyList(familyItemBeanList);
            }

            @Override
            public void onFailed(String errorMessage) {
                super.onFailed(errorMessage);
                view.showError(errorMessage);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.showEmpty();
            }
        });
    }
}

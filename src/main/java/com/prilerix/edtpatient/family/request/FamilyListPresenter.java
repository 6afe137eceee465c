/*
 * Loads the family list through its own FamilyDataModel and turns the three callback outcomes into
 * view calls: a non-empty list goes to showFamilyList, an error message to showError, and a null
 * or empty body to showEmpty.
 */
package com.prilerix.edtpatient.family.request;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import java.util.List;

/**
 * 对【家人申请视图】的抽象,定义其callback
 */
public class FamilyListPresenter extends BasePresenter<FamilyListView> {

    private FamilyDataModel familyModel;

    public FamilyListPresenter(EhcapBaseActivity activity) {
        familyModel = new FamilyDataModel(activity);
    }


    public void loadFamilyList(String status){
        familyModel.getFamilyList(status, new ResultCallback2<List<FamilyItemBean>>() {
            @Override
            public void onSuccess(List<FamilyItemBean> familyItemBeanList) {
                view.showFamilyList(familyItemBeanList);
            }

            @Override
            public void onFailed(String errorMessage) {
                // The base callback handling runs before the view is told.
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

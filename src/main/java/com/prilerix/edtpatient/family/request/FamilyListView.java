/*
 * Receives the three outcomes of a family list load from FamilyListPresenter.
 */
package com.prilerix.edtpatient.family.request;

import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

/**
 * 关于【家人申请列表】的视图
 */
public interface FamilyListView extends BaseView {

    /***
     * 错误提示
     */
    void showError(String errorMessage);

    /**
     * 显示家人列表
     */
    void showFamilyList(List<FamilyItemBean> familyList);


    /**
     * Called instead of showFamilyList when the body is null or empty.
     */
    void showEmpty();
}

/*
 * Receives FamilyMemberPresenter's results for loading the list and removing a member.
 */
package com.prilerix.edtpatient.family.request;

import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

/**
 * 关于【家人申请】的视图
 */
public interface FamilyMemberView extends BaseView {


    /***
     * 错误提示
     */
    void showError(String errorMessage);

    /**
     * Receives only removal failures; list failures go to showError.
     */
    void showRemoveError(String errorMessage);

    /**
     * 显示家人列表
     */
    void showFamilyList(List<FamilyItemBean> familyList);


    void showEmpty();

    void onMemberRemoved();
}

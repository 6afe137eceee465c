package com.prilerix.edtpatient.family.request;

import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.mvp.base.BaseView;

/**
 * 关于【家人申请】的视图
 */
public interface FamilyRequestView extends BaseView{

    /**
     * 显示当前被申请家人信息
     */
    void showFamilyMember(FamilyItemBean familyItemBean);

    /**
     * 接受请求家人申请请求时调用
     */
    void onRequestAccepted();

    /**
     * 拒绝请求家人申请请求时调用
     */
    void onRequestRejected();
}

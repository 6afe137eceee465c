/*
 * Callbacks for showing a consultation chat model, an empty state or an error on a screen.
 */
package com.prilerix.edtpatient.section.doctor.team;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.mvp.base.BaseView;

public interface PatientsConsultChatView extends BaseView {
    void showChat(PatientsConsultChatModel patientsConsultChatModel);
    void showEmpty();
    void showError();
}

/*
 * Screen callbacks for the consultation chat presenter: the chosen or newly created chat, a
 * visit's status list, and a failure message to show.
 */
package com.prilerix.edtpatient.section.greendao.mvp;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.patient.VisitStatusRespModel;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface ConsultChatView extends BaseView {
    void showConsultChat(PatientsConsultChatModel chatModel);

    void showVisitStatus(List<VisitStatusRespModel> visits);

    void showError(String msg);
}

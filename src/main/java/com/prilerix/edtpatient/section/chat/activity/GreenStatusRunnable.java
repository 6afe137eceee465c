/*
 * When run, sets input visibility on a GreenChattingActivity from the consult model, then binds
 * the model and refreshes the options menu.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.view.View;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.ChatStatusEnum;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

class GreenStatusRunnable implements Runnable {
    final GreenChattingActivity activity;
    final PatientsConsultChatModel model;

    GreenStatusRunnable(GreenChattingActivity activity, PatientsConsultChatModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void run() {
        PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
        // Input is hidden only when all three hold: the chat has not started, the consult is not
        // on the paid step, and its status is not CREATED. For example, a CREATED consult keeps
        // input visible even before the chat starts.
        if(!manage.isChatStarted() && !manage.isOnPaidStep() && manage.getStatusEnum() != ChatStatusEnum.CREATED){
            activity.setInputVisible(View.GONE);
        }else{
            activity.setInputVisible(View.VISIBLE);
        }

            activity. bindConsultModel(model);
            activity.refreshOptionsMenu();
    }
}

/*
 * Applies a consult model to a ChattingActivity when run. The message input is shown only while
 * PatientsConsultChatModelManage reports the sent step and is hidden in every other case. After
 * that, the model is bound to the activity and the options menu is rebuilt, in that order.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.view.View;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

class ChattingStatusRunnable implements Runnable{

    final ChattingActivity activity;
    final PatientsConsultChatModel model;
    ChattingStatusRunnable(ChattingActivity activity, PatientsConsultChatModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void run() {

          PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
          if(manage.isOnSentStep()){
            activity.setInputVisible(View.VISIBLE);
          }else{
            activity.setInputVisible(View.GONE);
          }
            activity. bindConsultModel(model);
            activity.refreshOptionsMenu();

    }
}

/*
 * Decides what the view shows when the user opens the consultation chat. It asks ConsultChatLoader
 * for the chat list and, on the main thread, shows an empty state, an error, or the chat screen.
 * Only the first chat in the list is considered.
 */
package com.prilerix.edtpatient.section.doctor.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.doctor.team.PatientsConsultChatView;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

import java.util.List;

/**
 * ConsultChatPresenter:综合咨询聊天室presenter
 */
public class ConsultChatPresenter extends BasePresenter<PatientsConsultChatView> {

    private ConsultChatLoader loader;

    public ConsultChatPresenter(EhcapBaseActivity activity) {
        loader = new ConsultChatLoader(activity);
    }

    /**
     * 跳转综合咨询聊天室
     */
    public void openConsultChat(){
        loader.self().loadConsultChats(new ResultCallback2<List<PatientsConsultChatModel>>() {
            @Override
            public void onSuccess(List<PatientsConsultChatModel> data) {
                // A null body and an empty list are treated alike: either one shows the empty
                // state.
                if (data == null || data.isEmpty()){
                    view.showEmpty();
                }else {
                    PatientsConsultChatModel model = data.get(0);
                    PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
                    // A chat still on its payment step is not opened, and the view shows an error
                    // instead.
                    if (manage.isOnPaidStep()){
                        view.showError();
                    }else {
                        view.showChat(model);
                    }
                }
            }
        });
    }
}

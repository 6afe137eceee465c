package com.prilerix.framework_model.common.chat;

import android.content.Context;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;

/**
 * Shows a reloaded consultation on its chat screen: the title (team or doctor name), the time
 * left and the menu. Run on the UI thread.
 */
public class UpdateTitleTask implements Runnable {
    private final Context context;
    private final PatientsConsultChatModel chatModel;

    public UpdateTitleTask(Context context, PatientsConsultChatModel chatModel) {
        this.context = context;
        this.chatModel = chatModel;
    }

    @Override
    public void run() {
        if (!(context instanceof BaseChatActivity) || chatModel == null) {
            return;
        }
        BaseChatActivity activity = (BaseChatActivity) context;
        if (activity.titleText != null) {
            if (chatModel.getTeam() != null) {
                activity.titleText.setText(chatModel.getTeam().getName());
            } else if (chatModel.getDoctor() != null) {
                activity.titleText.setText(chatModel.getDoctor().getName());
            }
        }
        if (activity.timeLeftText != null) {
            activity.bindConsultModel(chatModel);
        }
        activity.refreshOptionsMenu();
    }
}

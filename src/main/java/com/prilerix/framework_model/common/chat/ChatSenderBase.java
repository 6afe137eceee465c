package com.prilerix.framework_model.common.chat;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.display.ConsultChatStore;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.schedulers.Schedulers;

/**
 * Shared state of the chat senders: the api the messages are posted through (its
 * send{Text,File,Action}ForType endpoints) and the huid of the user who sends them.
 */
public abstract class ChatSenderBase {

    protected static PatientApi chatApi;

    /**
     * Huid of the sending user.
     */
    public static String chatSource;

    public static void init(PatientApi api, String selfHuid) {
        chatApi = api;
        chatSource = selfHuid;
    }

    /**
     * init, then stores the user's ECG consultations locally in the background.
     */
    public static void loadChatList(PatientApi api, String selfHuid) {
        init(api, selfHuid);
        api.getEcgConsultChats(selfHuid, null, null)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> saveChats(response), Throwable::printStackTrace);
    }

    private static void saveChats(Response<List<PatientsConsultChatModel>> response) {
        if (response.body() == null) {
            return;
        }
        for (PatientsConsultChatModel chat : response.body()) {
            ConsultChatStore.saveConsultChat(chat);
        }
    }
}

/*
 * Loads the full chat list for one of three chat types and maps each fetcher outcome onto
 * ChatRecordsView. Each method passes only the user id, with the other two request arguments null.
 * All three callback results are handled: data goes to showChats, an empty result to showEmpty,
 * and a failure to showLoadError.
 */
package com.prilerix.edtpatient.section.chat.history;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import java.util.List;

public class ChatRecordsPresenter extends BasePresenter<ChatRecordsView> {

    private ChatRecordFetcher fetcher;


    public ChatRecordsPresenter(EhcapBaseActivity activity) {
        fetcher = new ChatRecordFetcher(activity);
    }

    public void loadChatsType1(String userId) {
        fetcher.fetchChatsType1(userId, null, null, new ResultCallback2<List<PatientsConsultChatModel>>() {
            @Override
            public void onSuccess(List<PatientsConsultChatModel> models) {
                // On a request error this can follow showLoadError, because the fetcher replays
                // the type 1 cache after onFailed.
                view.showChats(models);
            }

            @Override
            public void onFailed(String err) {
                super.onFailed(err);
                // The error text is dropped here; the view gets no message.
                view.showLoadError();
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                // Also reached after a failure when the stored type 1 cache is null or empty.
                view.showEmpty();
            }
        });
    }

    public void loadChatsType2(String userId) {
        // fetchChatsType2 takes (patientId, doctorId, orderId), so the user id is sent as the
        // patient id.
        fetcher.fetchChatsType2(userId, null, null, new ResultCallback2<List<PatientsConsultChatModel>>() {
            @Override
            public void onSuccess(List<PatientsConsultChatModel> models) {
                view.showChats(models);
            }

            @Override
            public void onFailed(String err) {
                super.onFailed(err);
                view.showLoadError();
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.showEmpty();
            }
        });
    }

    public void loadChatsType4(String userId) {
        fetcher.fetchChatsType4(userId, null, null, new ResultCallback2<List<PatientsConsultChatModel>>() {
            @Override
            public void onSuccess(List<PatientsConsultChatModel> modelList) {
                view.showChats(modelList);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                view.showLoadError();
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.showEmpty();
            }
        });
    }

}

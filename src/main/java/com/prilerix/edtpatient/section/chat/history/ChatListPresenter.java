/*
 * Turns paged chat requests into view calls. Both methods ask one ChatRecordFetcher for the same
 * page. They differ only in how loading is set up and in which pair of view methods gets the
 * outcome: loadChatPage uses showChatPage and showPageError, and loadChatPageDefault uses
 * showCachedChats and showCacheError.
 */
package com.prilerix.edtpatient.section.chat.history;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

import java.util.List;

public class ChatListPresenter extends BasePresenter<ChatListView> {

    /**
     * One fetcher per presenter, bound to the activity passed to the constructor.
     */
    private ChatRecordFetcher fetcher;

    public ChatListPresenter(EhcapBaseActivity activity) {
        fetcher = new ChatRecordFetcher(activity);
    }

    public void loadChatPage(String userId, String typeId, String hisId, int limit, int offset, boolean refresh) {
        // The refresh flag reaches withLoading before fetchChatPage subscribes. onSuccessNoData is
        // not overridden, so an empty page reaches none of these view methods.
        fetcher.withLoading(refresh)
                .fetchChatPage(userId, typeId, hisId, limit, offset, new ResultCallback2<List<PatientsConsultChatModel>>() {

                    @Override
                    public void onSuccess(List<PatientsConsultChatModel> models) {
                        view.showChatPage(models);
                    }

                    @Override
                    public void onFailed(String err) {
                        super.onFailed(err);

                        // fetchChatPage replaces a request error with the type 5 cache, so this
                        // runs only for failures raised after that fallback.
                        view.showPageError(err);
                    }
                });
    }

    public void loadChatPageDefault(String userId, String typeId, String hisId, int limit, int offset) {
        fetcher.withDefaultLoading()
                .fetchChatPage(userId, typeId, hisId, limit, offset, new ResultCallback2<List<PatientsConsultChatModel>>() {

                    @Override
                    public void onSuccess(List<PatientsConsultChatModel> models) {
                        view.showCachedChats(models);
                    }

                    @Override
                    public void onFailed(String err) {
                        super.onFailed(err);

                        view.showCacheError(err);
                    }
                });
    }

}

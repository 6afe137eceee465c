/*
 * Receives ChatListPresenter's paged chat results, with one success and error pair for each of its
 * two load methods.
 */
package com.prilerix.edtpatient.section.chat.history;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface ChatListView extends BaseView {

    void showChatPage(List<PatientsConsultChatModel> models);

    void showPageError(String err);

    void showCachedChats(List<PatientsConsultChatModel> models);

    void showCacheError(String msg);
}

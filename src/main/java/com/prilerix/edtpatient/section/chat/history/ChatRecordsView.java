/*
 * Shows ChatRecordsPresenter's chat list, a message-less load error, or an empty state; an error
 * may precede either of the others.
 */
package com.prilerix.edtpatient.section.chat.history;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface ChatRecordsView extends BaseView {

    void showChats(List<PatientsConsultChatModel> models);

    void showLoadError();

    void showEmpty();
}

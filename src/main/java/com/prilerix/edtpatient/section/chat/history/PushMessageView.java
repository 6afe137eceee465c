/*
 * Receives the push message list from PushMessagePresenter, or its error message.
 */
package com.prilerix.edtpatient.section.chat.history;

import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface PushMessageView extends BaseView {
    void showPushMessages(List<PushMessageModel> messageModels);

    void showPushError(String err);
}

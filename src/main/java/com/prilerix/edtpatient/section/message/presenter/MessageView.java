/*
 * Callbacks the message presenter drives: a success, an empty and a failure callback each for
 * refresh and for loading more, with each failure carrying a display message.
 */
package com.prilerix.edtpatient.section.message.presenter;

import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface MessageView extends BaseView {

    void onLoadMoreEmpty();

    void onRefreshEmpty();

    void onRefreshSuccess(List<PushMessageModel> list);

    void onLoadMoreSuccess(List<PushMessageModel> list);

    void onLoadMoreFailed(String message);

    void onRefreshFailed(String message);
}

/*
 * Consult list that reloads on EventBus events: push-refresh and chat-type events reload
 * unconditionally, while IndexHolder events go to the onRefreshEvent hook so subclasses can filter
 * by value.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.os.Bundle;

import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.session.ChatEventListener;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import org.greenrobot.eventbus.Subscribe;


public class PushConsultFragment extends ConsultFragment implements ChatEventListener {

    @Override
    public void initArgument() {
        super.initArgument();

        Bundle bundle = getArguments();

        if (bundle != null) {
            bundle.getInt("code", 0);
        }
    }

    @Override
    public void initView() {
        registerEventBus();

        super.initView();
    }

    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        requestRecords();
    }

    @Subscribe
    public void onEvent(IndexHolder indexHolder) {
        onRefreshEvent(indexHolder);
    }

    @Subscribe
    public void onEvent(ChatTypeChecker checker) {
        // Unlike ConsultEcgFragment's handler, this one reloads for every checker, not only ECG
        // ones.
        requestRecords();
    }

}

/*
 * Opens the chat for a consult order row when it is tapped. Each click builds a new ChatSubscriber
 * and asks the API for the order's chats by huid on the IO scheduler. The result is delivered on
 * the main thread to that subscriber, which picks the chat screen. orderType chooses both the
 * endpoint here and the target screen in ChatSubscriber, so the two branch lists must stay in
 * step.
 */
package com.prilerix.edtpatient.section.indent;

import android.view.View;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.display.ClickUtils;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ChatClickListener implements View.OnClickListener {
    final MyIndentAdapter adapter;
    final int orderType;
    /**
     * Order huid passed to whichever chat endpoint is chosen.
     */
    final String huid;
    /**
     * Replaced on every click; ChatSubscriber reads adapter and orderType back through this
     * listener.
     */
    ApiSubscriber<Response<List<PatientsConsultChatModel>>> subscriber;

    ChatClickListener(MyIndentAdapter adapter, int orderType, String huid) {
        this.adapter = adapter;
        this.orderType = orderType;
        this.huid = huid;
    }

    private void sendChatRequest(int orderType) {
        // The adapter labels 0x100004 as team consults and 0x100002 as VIP consults; any other
        // type falls through to the plain consult endpoint.
        if (orderType == 0x100004) {
            adapter.activity.mApiService.getTeamConsultChats(huid, null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        } else if (orderType == 0x100002) {
            adapter.activity.mApiService.getVipConsultChats(huid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        } else {
            adapter.activity.mApiService.getConsultChats(huid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (ClickUtils.isFastClick())
            return;
        // Must be assigned before sendChatRequest, which subscribes this field, so each click gets
        // its own subscriber.
        subscriber = new ChatSubscriber(this);
        sendChatRequest(orderType);
        subscriber.attachView(adapter.activity);
    }
}

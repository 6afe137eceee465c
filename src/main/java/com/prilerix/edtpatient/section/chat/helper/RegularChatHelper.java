/*
 * Starts a paid regular chat. It checks that the channel allows regular chats, then inspects the
 * user's existing regular chats to send a first ask, resume the chat, or go on to pricing. For
 * pricing, one Rx chain fetches asset services, keeps the RCHAT entry, records its default price,
 * requests the best coupon at that price and opens the pay screen with or without that coupon. The
 * chain switches between IO and main threads, and lastPrice is static state written mid-chain and
 * read by the subscriber.
 */
package com.prilerix.edtpatient.section.chat.helper;

import android.content.Intent;
import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.edtpatient.section.chat.activity.BaseDtapChatActivity;
import com.prilerix.edtpatient.section.chat.activity.RegularChattingActivity;
import com.prilerix.edtpatient.section.fragment.monitor.ChannelModel;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.patient.chat.FirstAskModel;
import com.prilerix.framework_common.callback.FinishCallback;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.AssetServiceRespModel;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.prilerix.framework_model.patient.enums.ReportType;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegularChatHelper extends ChatHelper {
    /**
     * Static, so every run of the flow shares it; holds the most recently fetched RCHAT default
     * price.
     */
    private static String lastPrice;

    public static void startRegularChat(final BaseActivity activity, String channel,
                                        final FinishCallback callback) {

        ChannelModel channelModel = new ChannelModel(activity);
        channelModel.withProgress().getChannel(channel, new ResultCallback2<ChannelBean>() {
            @Override
            public void onSuccess(ChannelBean result) {
                // Only a channel with has_rchat continues; otherwise a hint is shown and callback
                // is not called.
                if (result.isHas_rchat()) {
                    fetchAndPayRegularChat(activity, callback);
                } else {
                    showToast(activity, R.string.regular_chat_enable_hint);
                }
            }
        });
    }

    private static void fetchAndPayRegularChat(final BaseActivity activity,
                                               final FinishCallback callback) {
        // The activity must be a BaseDtapChatActivity or an EhcapBaseActivity; any other
        // BaseActivity fails the cast with ClassCastException.
        final PatientApi api = activity instanceof BaseDtapChatActivity ? ((BaseDtapChatActivity) activity).patientApi :
            ((EhcapBaseActivity) activity).mApiService;
        api.getRChats(null, null, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(response -> {
                // With no existing chat, goes straight to fetching prices.
                if (response.body() == null || response.body().isEmpty()) {
                    return api.getAssetServices("RCHAT").subscribeOn(Schedulers.io());
                } else {
                    // Only the first returned chat decides the path.
                    PatientsConsultChatModel chat = response.body().get(0);
                    PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(chat);

                    if (manage.isOnPaidStep()) {
                        // On the paid step, sends a first-ask text with an empty FirstAskModel and
                        // ends the chain, so no payment opens and callback is not called.
                        ChatMessageSender.sendTextFirstAsk(chat, chat.getDoctor().getHuid(),
                            new FirstAskModel(), 7);
                        return Observable.empty();
                    } else if (manage.isChatStarted()) {
                        Intent intent = new Intent();
                        intent.putExtra("trans", chat);
                        intent.setClass(activity, RegularChattingActivity.class);
                        activity.startActivity(intent);
                        return Observable.empty();
                    } else {
                        return api.getAssetServices("RCHAT")
                            .subscribeOn(Schedulers.io());
                    }
                }
            })
            .observeOn(Schedulers.io())
            .flatMap(response -> {
                // An empty or missing service list shows a hint and ends the chain.
                if (response.body() == null || response.body().isEmpty()) {
                    showToast(activity, R.string.regular_chat_service_hint);
                    return Observable.empty();
                } else {
                    return Observable.from(response.body());
                }
            })
            .distinct(AssetServiceRespModel::getService_type)
            .filter(serviceType -> TextUtils.equals(serviceType.getService_type(), "RCHAT"))
            .flatMap(model -> {
                // The distinct by service type followed by the RCHAT filter lets at most one model
                // through, so only one coupon request is made; the price is stored so onNext can
                // show it.
                lastPrice = model.getDefault_price();
                return api.getBestCoupon(null, "RCHAT", model.getDefault_price(), null);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<Response<CouponsBean>>(activity, true, true) {
                @Override
                public void onNext(Response<CouponsBean> retrofitResponse) {
                    // Availability is checked only after all requests finish; if it fails, a hint
                    // is shown and callback is not called.
                    if (ChatHelper.isConsultAvailable()) {
                        // Mutates the shared RCHAT enum constant, so this hint and price stay set
                        // for any later use of it.
                        ReportType.RCHAT.setHint("");
                        ReportType.RCHAT.setPriceText(lastPrice);
                        // A coupon is used only if the body exists and has a non-empty huid;
                        // otherwise plain payment starts.
                        if (retrofitResponse.body() != null && !TextUtils.isEmpty
                            (retrofitResponse.body
                                ().getHuid())) {
                            AbsPayActivity.startPayWithCoupon(activity, ReportType.RCHAT,
                                new CouponViewModel(retrofitResponse.body()));
                        } else {
                            AbsPayActivity.startPay(activity, ReportType.RCHAT);
                        }
                        // callback is optional and is signalled only after the pay screen is
                        // launched.
                        if (callback != null) {
                            callback.onFinish();
                        }
                    } else {
                        showToast(activity, R.string.ask_regular_hint);
                    }
                }
            });
    }
}

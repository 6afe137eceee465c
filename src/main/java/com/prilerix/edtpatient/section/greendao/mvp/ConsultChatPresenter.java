/*
 * Finds or opens the consultation chat for a visit and loads a visit's status history, reporting
 * results to an attached ConsultChatView. startConsultChat looks up the visit's chat. When none
 * exists, it hands off to submitConsultChat, which creates the chat, reads it back and sends the
 * visit's details into it before showing it. Network work runs on the io scheduler and view
 * callbacks run on the main thread. The view is used without a null check, so attachView must come
 * before any load.
 */
package com.prilerix.edtpatient.section.greendao.mvp;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_model.common.chat.ChatMessageSender;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.bean.green.GreenPostBean;
import com.prilerix.framework_common.bean.patient.VisitStatusRespModel;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.common.chat.ChatSenderBase;
import com.prilerix.framework_model.patient.base.UserApplication;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConsultChatPresenter implements Presenter {

    private PatientApi service;
    private ConsultChatView view;
    private EhcapBaseActivity activity;

    public ConsultChatPresenter(EhcapBaseActivity activity,PatientApi service) {
        this.activity=activity;
        this.service = service;
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (ConsultChatView) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * The lookup filters by visit id only. An empty result means no chat exists yet, and when
     * there are several chats only the first is shown.
     */
    public void startConsultChat(final String visitHuid, final VisitModel visit){
        service.getGChats(null, null, visitHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(activity,true,true) {
                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> listResponse) {
                        if (listResponse.isSuccessful()) {
                            List<PatientsConsultChatModel> results = listResponse.body();
                            if (results.isEmpty()) {
                                GreenPostBean body = new GreenPostBean();
                                body.visit_huid = visitHuid;
                                submitConsultChat(body, visit);
                            } else {
                                view.showConsultChat(results.get(0));
                            }
                        } else {
                            view.showError(activity.getResources().getString(R.string.request_fail));
                        }
                    }
                });
    }

    /**
     * Chains three steps as one stream: post the new chat, query chats for the same visit id, then
     * send the visit info to the first chat's guider. A failed post, a failed query or an empty
     * result becomes an ApiError. That error skips the remaining steps and goes to the
     * subscriber's error handling instead of onNext.
     */
    public void submitConsultChat(final GreenPostBean body,final VisitModel visit) {

        service.postGreenChat(body)
                .subscribeOn(Schedulers.io())
                .flatMap(listResponse->{
                    if (listResponse.isSuccessful()) {
                        return  service.getGChats(null, null, body.visit_huid);
                    }else {
                        return  Observable.error(new ApiError(activity.getResources().getString(R.string.request_fail),true));
                    }
                })
                .flatMap(listResponse->{
                    if (listResponse.isSuccessful() && !listResponse.body().isEmpty()) {
                        PatientsConsultChatModel patientsConsultChatModel = listResponse.body().get(0);
                        // ChatSenderBase is initialised with this service and the logged-in
                        // patient's id just before the send call in this same step.
                        String senderHuid = UserApplication.getInstance().getPatient().getBean().getHuid();
                        ChatSenderBase.init(service, senderHuid);
                        return ChatMessageSender.sendVisitInfo(patientsConsultChatModel, patientsConsultChatModel.getGuider().getHuid(), 6, visit);
                    }else {
                        return Observable.error(new ApiError(activity.getResources().getString(R.string.request_fail),true));
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<PatientsConsultChatModel>(activity,true,true) {
                    @Override
                    public void onNext(PatientsConsultChatModel response) {
                        view.showConsultChat(response);
                    }
                });

    }

    /**
     * Shows the whole status list on success; a failed response shows the shared request-fail
     * message.
     */
    public void loadVisitStatus(String visitHuid){
        service.getVisitStatuses(visitHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<VisitStatusRespModel>>>(activity,false,true) {
                    @Override
                    public void onNext(Response<List<VisitStatusRespModel>> listResponse) {
                        if (listResponse.isSuccessful()) {
                            view.showVisitStatus(listResponse.body());
                        }else {
                            view.showError(activity.getResources().getString(R.string.request_fail));
                        }
                    }
                });

    }

}

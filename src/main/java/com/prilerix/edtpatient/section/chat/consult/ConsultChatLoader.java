/*
 * Fetches a patient's consult chat list through PatientApi and reports start, success and failure
 * to one ConsultChatCallback. fetchConsultChats chooses the team or doctor query and runs it on
 * the io scheduler. It delivers results on the caller's scheduler to the inner
 * ConsultChatSubscriber, and it can block on a CountDownLatch that the subscriber releases. The
 * request method and the subscriber share the listener and latch fields, and repository must be
 * set before fetching, as ConsultChatMembersInjector does.
 */
package com.prilerix.edtpatient.section.chat.consult;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;
import java.util.concurrent.CountDownLatch;


import retrofit2.Response;
import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ConsultChatLoader {
    PatientApi repository;
    private ConsultChatCallback listener;

    /**
     * Assigned only when waitForResult is true and never cleared afterwards, so it stays non-null
     * across later calls; both the await below and the subscriber's countDown test only for
     * non-null.
     */
    private CountDownLatch latch;

    public ConsultChatLoader() {
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
    }


    /**
     * With waitForResult true the calling thread waits until onNext or onError runs, so it must not
     * be the thread that delivers them. With teamHuid the team's consults are listed.
     */
    public void fetchConsultChats(String patientHuid, String doctorHuid, String teamHuid, Scheduler observeScheduler, boolean waitForResult) {

        if (waitForResult) {
            latch = new CountDownLatch(1);
        }
        (teamHuid != null ? repository.getTeamChats(null, patientHuid, teamHuid) : repository.getChats(patientHuid, doctorHuid, null)).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (listener != null){
                    listener.onStart();
                }
            }
        }).observeOn(observeScheduler).subscribeOn(Schedulers.io()).subscribe(new ConsultChatSubscriber());

        // Block until the request finishes when a latch was requested
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    class ConsultChatSubscriber extends ApiSubscriber<Response<List<PatientsConsultChatModel>>> {

        @Override
        public void onError(PostOkModel model) {
            if (listener != null) {
                listener.onError2(model.getMessage());
            }
            if (latch != null) {
                latch.countDown();
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Response<List<PatientsConsultChatModel>> patientsConsultChatModels) {
            System.out.println(patientsConsultChatModels.code());
            // Only HTTP 200 counts as success; a 404, for example, goes to onError2 with the
            // response's status message, and its body is not read.
            if (patientsConsultChatModels.code() == 200) {


                if (listener != null) {
                    listener.onSuccess(patientsConsultChatModels.body());
                }

            } else {
                if (listener != null) {
                    listener.onError2(patientsConsultChatModels.message());
                }
            }

            // Counted down after the listener has run, so a waiting caller resumes only once
            // onSuccess or onError2 has returned.
            if (latch != null) {
                latch.countDown();
            }

        }
    }


    public void setListener(ConsultChatCallback listener) {
        this.listener = listener;
    }

    public interface ConsultChatCallback {
        void onStart();

        void onSuccess(List<PatientsConsultChatModel> consultChatModels);

        void onError2(String msg);
    }


}

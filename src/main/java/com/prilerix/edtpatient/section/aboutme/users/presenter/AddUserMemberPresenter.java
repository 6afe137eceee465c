/*
 * Sends a new member's name, sex, birthday and image to PatientApi.createMemberProfile and reports
 * the result to an AddUserMemberView. The activity given at construction is handed to the
 * ApiSubscriber, while the view arrives later through attachView. addMember must run only after
 * attachView, because the callback calls the view field directly. The request runs on the io
 * scheduler and its result is delivered on the Android main thread, so the view callbacks can
 * touch widgets.
 */
package com.prilerix.edtpatient.section.aboutme.users.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.aboutme.users.view.AddUserMemberView;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_model.patient.api.PatientApi;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddUserMemberPresenter implements Presenter {


    private EhcapBaseActivity activity;
    private AddUserMemberView view;
    private PatientApi service;


    public AddUserMemberPresenter(EhcapBaseActivity ehcapBaseActivity, PatientApi patientApi) {

        activity = ehcapBaseActivity;
        service = patientApi;

    }


    @Override
    public void attachView(BaseView view) {
        this.view = (AddUserMemberView) view;
    }

    public void addMember(UserMemberModel editedMember) {
        service.createMemberProfile(editedMember.getName(),
                editedMember.getSex(),
                editedMember.getBirthday(),
                editedMember.getImage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<UserMemberModel>>(activity, true, true) {
                    @Override
                    public void onNext(Response<UserMemberModel> response) {
                        // Retrofit delivers a non-2xx HTTP response to onNext, so success is
                        // checked here. Failures that produce no response go to onError, which is
                        // not overridden here.
                        if (response.isSuccessful()) {
                            AddUserMemberPresenter.this.view.onAddSuccess();
                        } else {
                            AddUserMemberPresenter.this.view.showAddError("添加失败！");
                        }
                    }
                });
    }


}

/*
 * Edits and deletes a member profile through PatientApi and reports the results to a
 * UserMemberView. Both operations run on the io scheduler with callbacks on the Android main
 * thread. Both callbacks read the view field set by attachView, so attachView must be called
 * first. An edit sends the member's huid with its name, sex, birthday and image. A delete picks
 * one of two endpoints through buildDeleteCall.
 */
package com.prilerix.edtpatient.section.aboutme.users.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.aboutme.users.view.UserMemberView;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;


import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserMemberPresenter implements Presenter {
    private EhcapBaseActivity activity;
    private UserMemberView view;
    private PatientApi service;

    public UserMemberPresenter(EhcapBaseActivity ehcapBaseActivity, PatientApi patientApi) {
        activity = ehcapBaseActivity;
        service = patientApi;
    }

    /**
     * Picks the endpoint. With force true it calls deleteMemberForce and passes force, which is
     * always true in that branch. Otherwise it calls the plain deleteMember with only the huid.
     */
    private Observable<Response<SimpleResponseMessageModel>> buildDeleteCall(String huid, boolean force) {
        if (force) {
            return service.deleteMemberForce(huid, force);
        } else {
            return service.deleteMember(huid);
        }
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (UserMemberView) view;
    }

    public void editMember(UserMemberModel editedMember) {
        service.updateMemberProfile(editedMember.getHuid(),
                editedMember.getName(),
                editedMember.getSex(),
                editedMember.getBirthday(),
                editedMember.getImage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<UserMemberModel>>(activity, true, true) {
                    @Override
                    public void onNext(Response<UserMemberModel> response) {
                        // Only success is reported. An unsuccessful response leaves the view
                        // untouched, whereas deleteMember shows an error message in that case.
                        if (response.isSuccessful()) {
                            UserMemberPresenter.this.view.onEditSuccess();
                        }
                    }
                });
    }

    /**
     * With force true the delete is forced; see buildDeleteCall.
     */
    public void deleteMember(String huid, boolean force) {
        buildDeleteCall(huid, force)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<SimpleResponseMessageModel>>(activity, true, true) {

                    @Override
                    public void onNext(Response<SimpleResponseMessageModel> simpleResponseMessageModelResponse) {

                        // A response that arrives but is not successful shows a retry message on
                        // the view. Failures with no response go to onError, which is not
                        // overridden here.
                        if (simpleResponseMessageModelResponse.isSuccessful()) {
                            UserMemberPresenter.this.view.onDeleteSuccess();
                        } else {
                            UserMemberPresenter.this.view.showErrorMessage("删除失败，请重试！");
                        }

                    }
                });
    }
}

/*
 * Fetches the doctors of one team and shows them on a TeamDoctorsView, or hides the loading state
 * when there is nothing to show. The request runs on the io scheduler and the result is handled on
 * the main thread. setView must be called first, because both the success path and the error path
 * use the view.
 */
package com.prilerix.edtpatient.section.doctor.presenter;

import com.prilerix.edtpatient.section.doctor.team.TeamDoctorsView;
import com.prilerix.edtpatient.session.SessionCallback;
import com.prilerix.framework_common.bean.doctor.TeamDoctorsBean;
import com.prilerix.framework_common.mvp.base.IView;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamDoctorsPresenter implements SessionCallback {

    private PatientApi apiService;
    private TeamDoctorsView view;

    public TeamDoctorsPresenter(PatientApi apiService) {
        this.apiService = apiService;
    }

    public void setView(IView view) {
        // Throws ClassCastException if the view is not a TeamDoctorsView.
        this.view = (TeamDoctorsView) view;
    }

    /**
     * 获取医生列表
     */
    public void loadTeamDoctors(String teamId) {
        // Errors are printed and the loading state is hidden.
        apiService.getTeamDoctors(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<List<TeamDoctorsBean>>>() {
                    @Override
                    public void call(Response<List<TeamDoctorsBean>> response) {

                        List<TeamDoctorsBean> data = response.body();
                        // A null body (as with an error status) and an empty list both just hide
                        // loading. Only a non-empty list reaches showTeamDoctors.
                        if (data != null && data.size() > 0) {

                            view.showTeamDoctors(response.body());
                        }else
                        {
                            view.hideLoading2();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.hideLoading2();
                });
    }

}

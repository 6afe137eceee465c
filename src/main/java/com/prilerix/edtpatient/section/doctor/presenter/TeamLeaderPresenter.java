/*
 * Loads the list of teams with their leaders, shows it on a TeamLeaderView and keeps a local
 * database copy as a fallback. A successful, non-empty response is shown and then written to the
 * cache. On error, the cache is read back instead, on the UI thread of the view's activity. Empty
 * data on either path just hides the loading state. setView must come first, because the callbacks
 * and attachView all use the view.
 */
package com.prilerix.edtpatient.section.doctor.presenter;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.section.doctor.team.TeamLeaderView;
import com.prilerix.edtpatient.session.SessionCallback;
import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.mvp.base.IView;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.TeamLeaderBean;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamLeaderPresenter implements SessionCallback{

    private PatientApi apiService;
    private TeamLeaderView view;

    public TeamLeaderPresenter(PatientApi apiService){
        this.apiService = apiService;
    }

    public void setView(IView view) {
        this.view = (TeamLeaderView) view;
    }

    /**
     * 获取团队和leader信息
     */
    public void loadTeamLeaders(){
        ApiSubscriber<Response<List<TeamLeaderBean>>> subscriber = new ApiSubscriber<Response<List<TeamLeaderBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(PostOkModel postOkModel) {
                super.onError(postOkModel);
                // 请求失败时读取本地缓存
                if (view.context() != null) {
                    ((BaseActivity)view.context()).runOnUiThread(()->{
                        try {
                            List<TeamLeaderBean> data = DbUtils.findAll(TeamLeaderBean.class);
                            if (data != null && data.size() > 0) {
                                for (TeamLeaderBean item : data){
                                    // Before display, each cached item's leader field is filled
                                    // from getLeaderBean().
                                    item.setLeader(item.getLeaderBean());
                                }
                                view.showTeamLeaders(data);
                            }else {
                                view.hideLoading3();
                            }
                        } catch (Exception e) {
                            // Database errors are only printed, and the loading state is left as
                            // it was.
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onNext(Response<List<TeamLeaderBean>> response) {
                List<TeamLeaderBean> data = response.body();
                if (data != null && data.size() > 0){
                    view.showTeamLeaders(data);
                    // The list is shown before caching starts, so the display does not wait on the
                    // database writes.
                    cacheTeamLeaders(data);
                }else {
                    view.hideLoading3();
                }
            }
        };
         apiService.getTeams()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // The view is attached only after subscribe has been called.
        subscriber.attachView(view);
    }

    /**
     * 缓存团队leader信息
     */
    private void cacheTeamLeaders(List<TeamLeaderBean> data){
        // Deleting all rows first means the cache ends up holding only this response's teams. The
        // saves that follow are asynchronous.
        DbUtils.deleteAll(TeamLeaderBean.class);
        for (TeamLeaderBean teamLeaderBean : data){
            // Each leader is saved before its team; both are inserted or updated by their huid.
            DbUtils.saveOrUpdateAsyncByHuid(teamLeaderBean.getLeader(), teamLeaderBean.getLeader().getHuid());
            DbUtils.saveOrUpdateAsyncByHuid(teamLeaderBean, teamLeaderBean.getHuid());
        }
    }

}

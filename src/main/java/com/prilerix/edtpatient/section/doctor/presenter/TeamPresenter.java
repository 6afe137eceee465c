/*
 * Fills a TeamView with a team's details, its doctors and a channel. loadTeam starts two
 * independent requests, one for the team and one for its members. Both run on the io scheduler and
 * deliver on the main thread, so they can arrive in either order, and one can fail while the other
 * succeeds. loadChannel goes through a ChannelModel built from the same activity. setView must be
 * called before any load, because every callback uses the view.
 */
package com.prilerix.edtpatient.section.doctor.presenter;

import android.text.TextUtils;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.doctor.team.TeamView;
import com.prilerix.edtpatient.session.SessionCallback;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.doctor.TeamDoctorsBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.IView;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.edtpatient.section.fragment.monitor.ChannelModel;

import java.util.List;

import retrofit2.Response;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamPresenter implements SessionCallback {

    private PatientApi apiService;
    private TeamView view;

    /**
     * Built once in the constructor from the activity and used only by loadChannel.
     */
    private ChannelModel channelPresenter;

    public TeamPresenter(EhcapBaseActivity activity) {
        apiService = activity.mApiService;
        channelPresenter = new ChannelModel(activity);
    }

    public void setView(IView view) {
        this.view = (TeamView) view;
    }

    /**
     * 获取团队详细和团队成员
     *
     * @param teamId
     */
    public void loadTeam(String teamId) {
        apiService.getTeam(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<TeamBean>>() {
                    @Override
                    public void call(Response<TeamBean> response) {
                        // A null body, for example from an error status, is ignored and the view
                        // is not told.
                        if (response.body() != null) {
                            view.showTeam(response.body());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Shows the throwable's message, or a fixed failure text when that message
                        // is null or empty.
                        if (!TextUtils.isEmpty(throwable.getMessage())){
                            view.showMessage(throwable.getMessage());
                        }else {
                            view.showMessage("请求数据失败！");
                        }
                    }
                });

        apiService.getTeamDoctors(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<List<TeamDoctorsBean>>>() {
                    @Override
                    public void call(Response<List<TeamDoctorsBean>> response) {
                        // An empty member list leaves the view untouched. Errors from this request
                        // are only printed, unlike the team request, which shows a message.
                        if (response.body() != null && response.body().size() > 0) {

                            view.showTeamDoctors(response.body());
                        }
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * 读取频道
     *
     * @param channelId
     */
    public void loadChannel(String channelId) {
        // Only success is overridden here, so a failure falls to ResultCallback2's own onFailed.
        channelPresenter.self().getChannel(channelId, new ResultCallback2<ChannelBean>() {
            @Override
            public void onSuccess(ChannelBean data) {
                view.showChannel(data);
            }
        });
    }
}

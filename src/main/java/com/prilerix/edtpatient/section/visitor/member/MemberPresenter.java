/*
 * Sends visitor-member and device-location updates through the owning activity's mApiService. The
 * request runs on the io scheduler, and results arrive on the Android main thread for a
 * ResultCallback2.
 */
package com.prilerix.edtpatient.section.visitor.member;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.mvp.presenter.BaseRxPresenter;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MemberPresenter extends BaseRxPresenter<MemberPresenter> {
    private EhcapBaseActivity activity;


    public MemberPresenter(EhcapBaseActivity activity) {
        this.activity = activity;

    }


    public void loadMember(Map<String, RequestBody> map,final ResultCallback2<UserMemberModel> callback) {
        // Needs a non-null activity whose mApiService is already set; otherwise this line throws
        // NullPointerException.
        activity.mApiService.updateGuest(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Response<UserMemberModel>>() {
                    @Override
                    public void call(Response<UserMemberModel> memberModelResponse) {
                        // Store the returned member locally before it reaches the subscriber
                        UserMemberModel member = memberModelResponse.body();
                        if (member != null) {
                            DbUtils.saveOrUpdateByColumn(member, "member_type", member.getMember_type());
                        }
                    }
                })
                .subscribe(new ApiSubscriber<Response<UserMemberModel>>(activity, showDialog, dialogCancelable) {
                    @Override
                    public void onNext(Response<UserMemberModel> userMemberModelResponse) {
                        if (callback != null) {
                            callback.onSuccess(userMemberModelResponse.body());
                        }
                    }
                });

    }


    public void postRequest(String url, String body, final ResultCallback2<PostOkModel> callback) {
        activity.mApiService.updateDeviceLocation(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>() {
                    @Override
                    public void onError(PostOkModel errorModel) {
                        // Base error handling runs before the caller hears of the failure. Here
                        // the callback must be non-null, unlike in loadMember.
                        super.onError(errorModel);
                        callback.onFailed(errorModel.getMessage());
                    }

                    @Override
                    public void onNext(Response<PostOkModel> res) {
                        callback.onSuccess(res.body());
                    }
                });
    }


}

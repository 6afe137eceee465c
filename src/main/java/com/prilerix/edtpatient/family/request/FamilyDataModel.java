/*
 * Wraps the family and care API calls of the activity's mApiService. Each call runs on an IO
 * thread and delivers its result on the Android main thread through a ResultCallback2. Most calls
 * hand the response body straight to the callback, and only getFamilyList and removeFamilyMember
 * also forward errors through onFailed. getUnreadCareMessages differs: it reads the local database
 * for a start time, fetches CARE push messages from that time, saves the ones still unread and
 * returns at most five. Each presenter below builds its own instance around the same activity.
 */
package com.prilerix.edtpatient.family.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.patient.family.CareItemBean;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.mvp.base.BaseModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FamilyDataModel extends BaseModel<FamilyDataModel> {


    /**
     * Supplies mApiService for every request and is passed to most ApiSubscribers;
     * getCareItemByCode builds its subscriber without it.
     */
    private EhcapBaseActivity activity;


    public FamilyDataModel(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取家人列表数据
     */
    public void getFamilyList(String status,@NonNull  final ResultCallback2<List<FamilyItemBean>> familyCallback) {
        // The status key is sent only when non-empty, so null or "" leaves it out, while
        // action_type is sent on every call.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        map.put("action_type", "passive");


        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) makes
        // every callback below run on the main thread, where the presenters touch their views.
        activity.mApiService.getFamilyList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<FamilyItemBean>>>(activity,loading,errorHandler) {
                    @Override
                    public void onError(PostOkModel postOkModel) {
                        // The base handling runs first, then the failure message reaches the
                        // caller.
                        super.onError(postOkModel);
                        familyCallback.onFailed(postOkModel.getMessage());
                    }

                    @Override
                    public void onNext(Response<List<FamilyItemBean>> listResponse) {
                        // A null body and an empty list both become onSuccessNoData, so onSuccess
                        // only receives a list with at least one item.
                        if(null==listResponse.body()||listResponse.body().isEmpty()){
                            familyCallback.onSuccessNoData();
                            return;
                        }

                        familyCallback.onSuccess(listResponse.body());
                    }
                });

    }

    /**
     * 移除家人
     */
    public void removeFamilyMember(String id,@NonNull  final ResultCallback2<PostOkModel> resultCallback2){
        // There is no empty check here, so onSuccess receives the body even when it is null.
        activity.mApiService.deleteFamily(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>(activity,super.loading,errorHandler) {
                    @Override
                    public void onError(PostOkModel postOkModel) {
                        super.onError(postOkModel);
                        resultCallback2.onFailed(postOkModel.getMessage());
                    }

                    @Override
                    public void onNext(Response<PostOkModel> postOkModelResponse) {
                        resultCallback2.onSuccess(postOkModelResponse.body());
                    }
                });
    }

    /**
     * No onError override here, so a failed request never reaches resultCallback2; only success is
     * reported.
     */
    public void getFamilyMember(String id,final ResultCallback2<FamilyItemBean> resultCallback2){
        activity.mApiService.getFamilyDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<FamilyItemBean>>(activity,super.loading,errorHandler) {

                    @Override
                    public void onNext(Response<FamilyItemBean> familyItemBeanResponse) {
                            resultCallback2.onSuccess(familyItemBeanResponse.body());
                    }

                });
    }

    /**
     * cameFrom is passed through unchanged; as in getFamilyMember, only success reaches
     * resultCallback.
     */
    public void getCareItem(String cameFrom,final ResultCallback2<CareItemBean> resultCallback){
        activity.mApiService.getCareItem(cameFrom)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<Response<CareItemBean>>(activity,super.loading,errorHandler) {
                @Override
                public void onNext(Response<CareItemBean> careItemBeanResponse) {
                    resultCallback.onSuccess(careItemBeanResponse.body());
                }
            });
    }

    /**
     * Uses the no-argument ApiSubscriber, unlike every other request here, so activity, loading
     * and errorHandler are not passed, and errors do not reach resultCallback.
     */
    public void getCareItemByCode(String code,final ResultCallback2<CareItemBean> resultCallback){
        activity.mApiService.getCareItemByCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CareItemBean>>() {
                    @Override
                    public void onNext(Response<CareItemBean> careItemBeanResponse) {
                        resultCallback.onSuccess(careItemBeanResponse.body());
                    }


                });
    }

    /**
     * action is sent as given, and FamilyRequestPresenter decides how the view reacts to it;
     * failures are not forwarded to resultCallback2.
     */
    public void updateFamilyStatus(String id,String action,@NonNull final ResultCallback2<PostOkModel> resultCallback2){
        activity.mApiService.updateFamilyStatus(id,action)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<Response<PostOkModel>>(activity,super.loading,errorHandler) {
                @Override
                public void onNext(Response<PostOkModel> postOkModelResponse) {
                    resultCallback2.onSuccess(postOkModelResponse.body());
                }
            });
    }


    public void getUnreadCareMessages(final ResultCallback2<List<PushMessageModel>> callback){
        // The newest stored CARE message whose displayUnReadIcon column is "0" sets where fetching
        // starts; this query runs synchronously on the calling thread before any network work.
        PushMessageModel lastReadCare = DbUtils.where("type = ? and displayUnReadIcon = ?","CARE","0")
                .order("create_time desc"
                ).findFirst(PushMessageModel.class);

        String create_time = null;
        // If there is no such message, or its create_time is empty, start_time falls back to the
        // current moment in "yyyy-MM-dd HH:mm:ss" form.
        if(lastReadCare != null && !TextUtils.isEmpty(lastReadCare.getCreate_time())) {
            create_time = lastReadCare.getCreate_time();
        }else{
            try {
                create_time = DateUtil.formatMillis(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                create_time = null;
                e.printStackTrace();
            }
        }


        // Reached when formatting threw or gave an empty string; the request is skipped and the
        // caller gets onFailed instead.
        if(TextUtils.isEmpty(create_time)) {
            callback.onFailed("起始时间获取失败");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "CARE");
        map.put("start_time", create_time);

        activity.mApiService.getPushMessages(map)
            .subscribeOn(Schedulers.io())
            .flatMap(new Func1<Response<List<PushMessageModel>>, Observable<PushMessageModel>>() {
                @Override
                public Observable<PushMessageModel> call(
                    Response<List<PushMessageModel>> listResponse) {
                    // A null or empty body becomes an empty stream, and the collect below still
                    // turns it into one empty list.
                    if (listResponse.body() != null && !listResponse
                        .body().isEmpty()) {
                        return Observable.from(listResponse.body());
                    }
                    return Observable.empty();
                }
            }).filter(new Func1<PushMessageModel, Boolean>() {
            @Override
            public Boolean call(PushMessageModel message) {
                // Keeps messages that were never stored locally, or were stored with
                // displayUnReadIcon still true; messages already marked otherwise are dropped.
                PushMessageModel stored = PushMessageModel.query(message);
                return stored == null || stored.displayUnReadIcon;
            }
        }).collect(new Func0<List<PushMessageModel>>() {
            @Override
            public List<PushMessageModel> call() {
                return new ArrayList<>();
            }
        }, new Action2<List<PushMessageModel>, PushMessageModel>() {
            @Override
            public void call(List<PushMessageModel> list, PushMessageModel pushMessageModel) {
                // Each kept message is marked unread and saved by its time key before it is added,
                // so the database holds every kept message even when the list is cut below.
                pushMessageModel.displayUnReadIcon = true;
                pushMessageModel.saveOrUpdate(PushMessageModel.getTimeKey(), pushMessageModel.getCreate_time());
                list.add(pushMessageModel);
            }
        }).flatMap(new Func1<List<PushMessageModel>, Observable<List<PushMessageModel>>>() {
            @Override
            public Observable<List<PushMessageModel>> call(List<PushMessageModel> list) {
                // Only the first five are delivered. With 8 kept messages, subList(0, 5) emits
                // items 0 to 4 while all 8 were already saved.
                if (list.size() > 5) {
                    return Observable.just(list.subList(0, 5));
                }
                return Observable.just(list);
            }
        })
                .observeOn(AndroidSchedulers
            .mainThread())
            .subscribe(new ApiSubscriber<List<PushMessageModel>>(activity,loading,errorHandler) {
                // An empty fetch still arrives here as an empty list, not as onSuccessNoData or
                // onFailed.
                @Override
                public void onNext(List<PushMessageModel> pushMessageModels) {
                    callback.onSuccess(pushMessageModels);
                }
            });
    }

    /**
     * 创建二维码
     */
    public void createCareQrcode(@NonNull final ResultCallback2<CareQrcodeBean> callback){
        // Always requests with the fixed pair "CARE" and "CREATE"; only success is forwarded to
        // callback.
        activity.mApiService.createQrcode("CARE", "CREATE")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers
            .mainThread())
            .subscribe(new ApiSubscriber<Response<CareQrcodeBean>>(activity,loading,errorHandler) {
                @Override
                public void onNext(Response<CareQrcodeBean> careQrcodeBean) {
                    callback.onSuccess(careQrcodeBean.body());
                }

            });
    }

}

/*
 * Fetches consultation chat lists from PatientApi and caches them locally, tagging each stored
 * model with a numeric chatType for its source. The three list fetchers (types 1, 2 and 4) deliver
 * on the main thread and cache after the callback. On a request error they report onFailed and
 * then replay that type's cache through the same callback. fetchChatPage builds one Rx chain
 * instead: on the io thread it stamps lastTime and caches each model as type 5. It swaps in the
 * type 5 cache on error and applies unread counts before calling back.
 */
package com.prilerix.edtpatient.section.chat.history;

import app.network.subscriber.ApiSubscriber;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.framework_model.patient.utils.DateUtils;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ConsultChatStore;
import com.prilerix.framework_common.mvp.base.BaseModel;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.ArrayList;
import java.util.List;


import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the activity whose API service it uses; the same activity is handed to each ApiSubscriber.
 */
public class ChatRecordFetcher extends BaseModel<ChatRecordFetcher> {
    private EhcapBaseActivity activity;
    /**
     * Read from the activity once here, so a later change to activity.mApiService is not seen by
     * this fetcher.
     */
    private PatientApi apiService;

    public ChatRecordFetcher(EhcapBaseActivity activity) {
        this.activity = activity;
        apiService = activity.mApiService;
    }

    /**
     * 缓存从远端获取的历史记录数据
     */
    private void cacheChatsAsType1(final List<PatientsConsultChatModel> models, final String patientId) {
        // 删除之前的
        DbUtils.deleteByField(PatientsConsultChatModel.class, "chatType",
                "1");

        // user_id and chatType are set on this thread, before the save thread starts.
        for (PatientsConsultChatModel model : models) {
            // These are the same objects the callback has already received, so the caller's list
            // sees the new user_id and chatType too.
            model.setUser_id(patientId);
            model.setChatType(1);
        }

        // 保存数据
        new Thread(() -> {
            // The delete above ran synchronously before this thread starts, so the writes come
            // after it. Each model goes first to ConsultChatStore, where a failure is printed and
            // skipped, then to DbUtils keyed by huid.
            for (PatientsConsultChatModel model : models) {
                try {
                    ConsultChatStore.saveConsultChat(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the store write threw, so the DbUtils copy does not depend on it.
                DbUtils.saveOrUpdateByHuid(model, model.getHuid());
            }
        }).start();
    }

    /**
     * Same steps as the type 1 cache with chatType 2: delete, tag on this thread, save on a new
     * thread.
     */
    private void cacheChatsAsType2(final List<PatientsConsultChatModel> models, final String patientId) {
        // 删除之前的
        DbUtils.deleteByField(PatientsConsultChatModel.class, "chatType",
                "2");

        for (PatientsConsultChatModel model : models) {
            model.setUser_id(patientId);
            model.setChatType(2);
        }

        // 保存数据
        new Thread(() -> {
            for (PatientsConsultChatModel model : models) {
                try {
                    ConsultChatStore.saveConsultChat(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DbUtils.saveOrUpdateByHuid(model, model.getHuid());
            }
        }).start();
    }

    /**
     * Same steps again, with chatType 4.
     */
    private void cacheChatsAsType4(final List<PatientsConsultChatModel> models, final String patientId) {
        // 删除之前的
        DbUtils.deleteByField(PatientsConsultChatModel.class, "chatType",
                "4");

        for (PatientsConsultChatModel model : models) {
            model.setUser_id(patientId);
            model.setChatType(4);
        }

        // 保存数据
        new Thread(() -> {
            for (PatientsConsultChatModel model : models) {
                try {
                    ConsultChatStore.saveConsultChat(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DbUtils.saveOrUpdateByHuid(model, model.getHuid());
            }
        }).start();
    }

    /**
     * ApiSubscriber gets false and true here, in the slots that fetchChatPage fills from
     * showLoading and cancelable.
     */
    public void fetchChatsType2(final String patientId, String doctorId, String orderId, final ResultCallback2<List<PatientsConsultChatModel>> call) {
        // The API takes orderId, patientId, doctorId, an order different from this method's
        // parameters. The last observeOn puts the subscriber on the main thread.
        apiService.getTeamChats(orderId, patientId, doctorId)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(activity, false, true) {
                    @Override
                    public void onError(PostOkModel err) {
                        super.onError(err);

                        // With a null activity, no callback is made at all for an error.
                        if (activity != null) {
                            // The callback first gets onFailed, then the type 2 cache through
                            // onSuccess, or onSuccessNoData when the cache is null or empty. A
                            // caller therefore sees a failure followed by a result; in
                            // ChatRecordsPresenter, showLoadError comes before showChats or
                            // showEmpty.
                            activity.runOnUiThread(() -> {
                                // Unlike types 1 and 4, the try also covers the callbacks, so an
                                // exception from onFailed skips the cache replay.
                                try {
                                    call.onFailed(err.getMessage());

                                    List<PatientsConsultChatModel> cache = ConsultChatStore.loadConsultChats("chatType", "2");
                                    if (cache != null && cache.size() > 0) {
                                        call.onSuccess(cache);
                                    } else {
                                        call.onSuccessNoData();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> response) {
                        List<PatientsConsultChatModel> listModelDetail = response.body();
                        // Only a non-empty body is cached. A null or empty body calls
                        // onSuccessNoData and leaves the stored type 2 rows as they were; the
                        // cache is not read.
                        if (listModelDetail != null && listModelDetail.size() > 0) {
                            // ChatHelper.updateLastTime is applied to the list before the callback
                            // sees it.
                            ChatHelper.updateLastTime(listModelDetail);
                            call.onSuccess(listModelDetail);
                            // The cache runs after onSuccess on the same model instances; user_id
                            // and chatType are set on this thread before the save thread starts.
                            cacheChatsAsType2(listModelDetail, patientId);
                        } else {
                            call.onSuccessNoData();
                        }
                    }
                });
    }

    /**
     * Same flow as fetchChatsType2, using getVChats, chatType 4 and userId as the cached user_id.
     * Only the cache read is inside the try, so onFailed has already run even if that read throws.
     */
    public void fetchChatsType4(String userId, String typeId, String keyId, final ResultCallback2<List<PatientsConsultChatModel>> call) {
        apiService.getVChats(userId, typeId, keyId)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(activity, false, true) {
                    @Override
                    public void onError(PostOkModel err) {
                        super.onError(err);
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                call.onFailed(err.getMessage());
                                List<PatientsConsultChatModel> cache;
                                try {
                                    cache = ConsultChatStore.loadConsultChats("chatType", "4");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    cache = null;
                                }
                                if (cache != null && cache.size() > 0) {
                                    call.onSuccess(cache);
                                } else {
                                    call.onSuccessNoData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> response) {
                        List<PatientsConsultChatModel> listModelDetail = response.body();
                        if (listModelDetail != null && listModelDetail.size() != 0) {
                            ChatHelper.updateLastTime(listModelDetail);
                            call.onSuccess(listModelDetail);

                            cacheChatsAsType4(listModelDetail, userId);

                        } else {
                            call.onSuccessNoData();
                        }
                    }
                });
    }

    /**
     * Same flow for getChats and chatType 1. typeId and hisId go straight to the API and are null
     * when called from ChatRecordsPresenter.
     */
    public void fetchChatsType1(String userId, String typeId, String hisId, final ResultCallback2<List<PatientsConsultChatModel>> call) {
        apiService.getChats(userId, typeId, hisId)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<PatientsConsultChatModel>>>(activity, false, true) {
                    @Override
                    public void onError(PostOkModel err) {
                        super.onError(err);
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                call.onFailed(err.getMessage());
                                List<PatientsConsultChatModel> cache;
                                try {
                                    cache = ConsultChatStore.loadConsultChats("chatType", "1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    cache = null;
                                }
                                if (cache != null && cache.size() > 0) {
                                    call.onSuccess(cache);
                                } else {
                                    call.onSuccessNoData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Response<List<PatientsConsultChatModel>> response) {
                        List<PatientsConsultChatModel> listModelDetail = response.body();
                        if (listModelDetail != null && listModelDetail.size() != 0) {
                            ChatHelper.updateLastTime(listModelDetail);
                            call.onSuccess(listModelDetail);

                            cacheChatsAsType1(listModelDetail, userId);
                        } else {
                            call.onSuccessNoData();
                        }
                    }
                });
    }

    /**
     * Caches one model as type 5 on the caller's thread, which inside fetchChatPage is the io
     * scheduler. Unlike the list caches, no earlier type 5 rows are deleted first.
     */
    private void cacheChatAsType5(final String patientId, PatientsConsultChatModel model) {
        try {
            ConsultChatStore.saveConsultChat(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        model.setUser_id(patientId);
        model.setChatType(5);
        DbUtils.saveOrUpdateByHuid(model, model.getHuid());
    }

    /**
     * Paged request that passes limit and offset to getEcgChats; the models are read from the
     * body's getResults(). Each model is cached as it passes, so models cached before a later
     * failure stay stored.
     */
    public void fetchChatPage(String userId, String typeId, String hisId, int limit, int offset, final ResultCallback2<List<PatientsConsultChatModel>> call) {
        apiService.getEcgChats(userId, typeId, hisId, limit, offset)
                .subscribeOn(Schedulers.io())
                .flatMap(res -> Observable.from(res.body().getResults()))
                .doOnNext((Action1<PatientsConsultChatModel>) model -> {
                    // When last_flow is present, its create_time must be non-null, otherwise a
                    // NullPointerException is thrown for this model.
                    if (model.getLast_flow() != null) {
                        model.setLastTime(DateUtils.parse(model.getLast_flow().getCreate_time()).getTime());
                    }

                    // 存在最后一条信息时，修改时间
                    if (model.getLast_msg() != null) {
                        // This is written after the last_flow value, so when both exist the
                        // message timestamp wins. For example, a flow time of 1000 ms is replaced
                        // by a message timestamp of 2000 ms. A model with neither field keeps the
                        // lastTime it arrived with.
                        model.setLastTime(model.getLast_msg().getTimestamp());
                    }

                    cacheChatAsType5(userId, model);

                })
                .<List<PatientsConsultChatModel>>collect(ArrayList::new, List::add)
                .observeOn(AndroidSchedulers.mainThread())
                // 请求失败时使用本地缓存
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<PatientsConsultChatModel>>>() {
                    @Override
                    public Observable<? extends List<PatientsConsultChatModel>> call(Throwable throwable) {
                        // Any error before this point, such as a failed request, a null body or
                        // results list, or a null create_time, is replaced by the type 5 cache.
                        // That error passes the observeOn above first, so this load runs on the
                        // main thread.
                        List<PatientsConsultChatModel> cache = ConsultChatStore.loadConsultChats("chatType", "5");
                        if (cache != null) {
                            return Observable.just(cache);
                        } else {
                            // An empty Observable still reaches the collect below, which emits an
                            // empty list, so the subscriber reports onSuccessNoData rather than a
                            // failure.
                            return Observable.empty();
                        }
                    }
                })
                .flatMap(new Func1<List<PatientsConsultChatModel>, Observable<PatientsConsultChatModel>>() {
                    @Override
                    public Observable<PatientsConsultChatModel> call(List<PatientsConsultChatModel> models) {
                        return Observable.from(models);
                    }
                })
                .doOnNext(new Action1<PatientsConsultChatModel>() {
                    @Override
                    public void call(PatientsConsultChatModel model) {
                        // Applied to fresh and cached models alike, on the main thread and after
                        // caching, so the callback receives the updated objects.
                        ChatHelper.loadUnreadCount(model);
                    }
                })
                .<List<PatientsConsultChatModel>>collect(ArrayList::new, List::add)
                .subscribe(new ApiSubscriber<List<PatientsConsultChatModel>>(activity, showLoading, cancelable) {

                    @Override
                    public void onNext(List<PatientsConsultChatModel> chatModels) {
                        // An empty page from the server ends here the same way as an empty cache.
                        // The cache is used only on error, not for an empty page.
                        if (chatModels != null && chatModels.size() > 0) {
                            call.onSuccess(chatModels);
                        } else {
                            call.onSuccessNoData();
                        }
                    }

                    @Override
                    public void onError(PostOkModel err) {
                        super.onError(err);
                        if (activity != null) {
                            // Only failures raised after the cache fallback end here, for example
                            // from loading the cache itself or from loadUnreadCount.
                            activity.runOnUiThread(() -> call.onFailed(err.getMessage()));
                        }
                    }

                });
    }
}

/*
 * Wraps PatientApi calls, the local DbUtils store and the section-level EcgRepository behind
 * callback methods used by EcgPresenter. Each public method builds one Rx chain and reports to a
 * ResultCallback2. Where a chain sets schedulers, the network call runs on io and the result
 * returns on the main thread. ECG words are served from the local table first and then refreshed
 * from the server. Deleting an ECG also removes its local row. The activity must carry an API
 * service and a user with a bean, both read in the constructor.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import android.text.TextUtils;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.ecg.EcgReference;
import com.prilerix.framework_common.bean.ecg.EcgWord;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.patient.ice.CloseIceRespModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.AssetServiceRespModel;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;

import java.io.File;
import java.util.List;

import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 业务层：
 * 组装底层API，数据缓存，为业务提供数据
 */

public class EcgRepository extends BasePresenter<EcgRepository>{

    private EhcapBaseActivity activity;
    private PatientApi apiService;
    /**
     * The section-level repository for the current user's huid; the reference and file calls go
     * through it.
     */
    private com.prilerix.edtpatient.section.ecg_override.EcgRepository dataSource;


    public EcgRepository(EhcapBaseActivity activity) {
        this.activity = activity;
        this.apiService = activity.mApiService;
        this.dataSource = new com.prilerix.edtpatient.section.ecg_override.EcgRepository(activity.mUser.getBean().getHuid());
    }

    /**
     * DbUtils.findAll runs as soon as this method is called, not on subscription; an empty table
     * gives an empty list.
     */
    private Observable<List<EcgWord>> loadLocalWords() {
        return Observable.just(DbUtils.findAll(EcgWord.class));
    }

    private Observable<List<EcgWord>> fetchRemoteWords() {
        return this.apiService.getEcgWords()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Response<List<EcgWord>>,
                        Observable<List<EcgWord>>>() {
                            @Override
                            public Observable<List<EcgWord>> call(Response<List<EcgWord>> listResponse) {
                                return Observable.just(listResponse.body());
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<EcgWord>>() {
                    // Only a non-empty server list replaces the stored words, so an empty or null
                    // body keeps the cached ones. The old rows are deleted before the asynchronous
                    // save starts.
                    @Override
                    public void call(List<EcgWord> words) {
                        if (words != null && !words.isEmpty()) {
                            DbUtils.deleteAll(EcgWord.class);
                            DbUtils.saveAllAsync(words);
                        }
                    }
                });
    }

    /**
     * Passes the response body through unchanged. onFailed is never called from here.
     */
    public void getDoctor(String doctorHuId, final ResultCallback2<DoctorBean> callback) {
        apiService.getRecommendedDoctor(doctorHuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<DoctorBean>>(activity, false, true) {
                    @Override
                    public void onNext(Response<DoctorBean> postOkModelResponse) {
                        callback.onSuccess(postOkModelResponse.body());
                    }
                });
    }

    public void getEcgWords(final ResultCallback2<List<EcgWord>> callback) {
        // Local words are emitted before the server request is subscribed, so the callback can
        // fire twice: first with cached words, then with fresh ones. Empty or null lists are
        // skipped, so with an empty table and an empty response the callback never fires.
        loadLocalWords().concatWith(fetchRemoteWords())
                .subscribe(new ApiSubscriber<List<EcgWord>>() {
                    @Override
                    public void onNext(List<EcgWord> words) {
                        if (words != null && !words.isEmpty()) {
                            callback.onSuccess(words);
                        }
                    }
                });
    }

    public void checkEcgReference(final String ecgId, final ResultCallback2<Boolean> callback) {
        dataSource.loadReferences()
                .subscribe(new ApiSubscriber<Response<List<EcgReference>>>(activity, true, true) {
                    @Override
                    public void onNext(Response<List<EcgReference>> listResponse) {
                        // The result is true when any reference's ECG has the given huid. A null
                        // or empty body gives false, and the callback gets one answer per
                        // response.
                        boolean hasReference = false;
                        if (listResponse.body() != null && !listResponse.body().isEmpty()) {
                            for (EcgReference reference : listResponse.body()) {
                                if (reference.getEcg() != null && TextUtils.equals(reference.getEcg().getHuid(), ecgId)) {
                                    hasReference = true;
                                }
                            }
                        }
                        callback.onSuccess(hasReference);
                    }
                });
    }

    public void getEcgFile(String ecgId, final ResultCallback2<File> callback) {
        dataSource.downloadEcgFile(ecgId)
                .subscribe(new ApiSubscriber<File>(activity, false, true) {
                    @Override
                    public void onNext(File file) {
                        callback.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure reaches the callback with an empty message.
                        callback.onFailed("");
                    }
                });
    }

    /**
     * Sends the note for the ECG. onFailed is never called from here, so callers hear only of
     * success.
     */
    public void closeIce(String ecgHuid, String note, final ResultCallback2<CloseIceRespModel> callback) {
        apiService.updateEcgNoteStatus(ecgHuid, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CloseIceRespModel>>(activity, false, true) {
                    @Override
                    public void onNext(Response<CloseIceRespModel> closeIceRespModelResponse) {
                        callback.onSuccess(closeIceRespModelResponse.body());
                    }
                });
    }

    public void updateEcgFlag(final String ecgId, boolean shouldDelete, final ResultCallback2<SimpleResponseMessageModel> callback) {
        apiService.deleteEcg(ecgId, shouldDelete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Response<SimpleResponseMessageModel>>() {
                    @Override
                    public void call(Response<SimpleResponseMessageModel> response) {
                        DbUtils.deleteByField(RealmPatientEcgObject.class, "huid", ecgId);
                    }
                })
                .subscribe(new ApiSubscriber<Response<SimpleResponseMessageModel>>(activity, true, true) {
                    @Override
                    public void onNext(Response<SimpleResponseMessageModel> response) {
                        callback.onSuccess(response.body());
                    }
                });
    }


    /**
     * An empty or null list ends the stream on the error path, and onError then reports the
     * message through onFailed. Otherwise each entry is emitted separately: an ECHAT entry calls
     * onSuccess and any other type calls onFailed. A list with one ECHAT entry and one other entry
     * therefore gives one call of each.
     */
    public void checkEchatService(final ResultCallback2<AssetServiceRespModel> callback) {
        apiService.getAssetServices("ECHAT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Response<List<AssetServiceRespModel>>, Observable<AssetServiceRespModel>>() {
                    @Override
                    public Observable<AssetServiceRespModel> call(Response<List<AssetServiceRespModel>> listResponse) {
                        if (listResponse.body() == null || listResponse.body().isEmpty()) {
                            return Observable.error(new ApiError("医生暂未开通此项服务"));
                        } else {
                            return Observable.from(listResponse.body());
                        }
                    }
                })
                .subscribe(new ApiSubscriber<AssetServiceRespModel>() {
                    @Override
                    public void onNext(AssetServiceRespModel respModel) {
                        if (TextUtils.equals(respModel.getService_type(), "ECHAT")) {
                            callback.onSuccess(respModel);
                        } else {
                            callback.onFailed("医生暂未开通此项服务");
                        }
                    }

                    @Override
                    public void onError(PostOkModel error) {
                        super.onError(error);
                        callback.onFailed(error.getMessage());
                    }
                });
    }

}

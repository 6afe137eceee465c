/*
 * Loads, uploads and syncs ECG records. loadRecords fetches a page from the server and saves it
 * locally, then shows the same page read back from the local database; if the request fails, it
 * reads the database alone. It then requests health state for the days of those records and
 * delivers one merged map. uploadRecord sends one record with its PDF and EDF files, replaces the
 * local row with the server copy and deletes the files. syncRecords finds local rows whose huid
 * equals measure_time and hands each to uploadRecord through SingleRecordSubscriber.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.core.file.ecg.EcgFilePath;
import app.network.subscriber.ApiSubscriber;
import app.core.network.rx.subscriber.RetryHandler;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.constant.AppConstant;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_common.display.FileUtil;
import com.prilerix.framework_common.display.ParamsBuilder;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.api.PatientApi;


import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import rx.schedulers.Schedulers;

public class EcgRecordPresenter extends BasePresenter<EcgRecordPresenter> {

    private PatientApi apiService;
    private EhcapBaseActivity activity;

    public EcgRecordPresenter(EhcapBaseActivity activity) {
        this.activity = activity;
        this.apiService = activity.mApiService;
    }

    /**
     * Loads the records from the server and stores them locally.
     */
    private Observable<List<RealmPatientEcgObject>> fetchRecords(String ownerHuid,
                                                           String memberHuid,
                                                           String resultType,
                                                           String readType,
                                                           int limit,
                                                           int offset) {
        // Observes on the main thread, so saveRecords and the local query that follows in
        // loadRecords run there.
        return apiService.getEcgRecords(ownerHuid, memberHuid, resultType, readType,
                limit, offset, "measure_time").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(r -> r.body().getResults()).doOnNext(list -> {
            saveRecords(list, ownerHuid);
        });
    }

    /**
     * recordCallback is called without a null check and must not be null; healthCallback may be
     * null.
     */
    public void loadRecords(EcgQueryParams params, int limit, int offset, ResultCallback2<List<RealmPatientEcgObject>> recordCallback, ResultCallback2<Map<String, HealthStateBean>> healthCallback) {
        // The server page only refreshes the local store; the list shown is always the local query
        // for the same filters, limit and offset. On a request error the same query is used
        // instead, and because queryLocalRecords defers its work to subscription it only runs when
        // reached.
        fetchRecords(params.ownHuid, params.memberHuid, params.resultType, params.readType, limit, offset).flatMap(list -> queryLocalRecords(params.ownHuid,
                params.memberHuid, params.resultType, params.readType, limit, offset)).onErrorResumeNext(queryLocalRecords(params.ownHuid, params.memberHuid,
                params.resultType, params.readType, limit, offset)).observeOn(AndroidSchedulers.mainThread()).doOnNext(list -> {
            // queryLocalRecords emits exactly one list, so exactly one of onSuccess or
            // onSuccessNoData fires per load.
            if (list == null || list.isEmpty()) {
                recordCallback.onSuccessNoData();
            } else {
                recordCallback.onSuccess(list);
            }
        }).flatMap(records -> Observable.from(records)).distinct(RealmPatientEcgObject::getFile_name).collect(HashMap::new, (Map<String, RealmPatientEcgObject> map, RealmPatientEcgObject record) -> map.put(record.getMeasure_time(), record)).flatMap(map -> Observable.from(map.values())).observeOn(Schedulers.io()).flatMap(object -> {
            object.getMeasure_time();
            String measureTime = null;
            String nextDate = null;
            try {
                measureTime = object.getMeasureTimeByDay();
                // The end bound is the day after measureTime, so each request covers one day; if
                // parsing fails after measureTime is read, the request still goes out with a null
                // nextDate.
                nextDate = DateUtil.formatDate(DateUtil2.addDays(1, DateUtil.parseDate(measureTime, "yyyy-MM-dd")), "yyyy-MM-dd");
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            // An empty day string contributes nothing. Results are keyed by day, not full measure
            // time, so same-day records at different times make separate requests whose results
            // overwrite each other in the merged map.
            if (!TextUtils.isEmpty(measureTime)) {
                String finalMeasureTime = measureTime;
                return apiService.getHealthState(params.ownHuid, measureTime,
                        nextDate, params.deviceType, params.memberHuid).flatMap(r -> Observable.just(r.body())).collect(HashMap::new, (Map<String, HealthStateBean> map, HealthStateBean bean) -> map.put(finalMeasureTime, bean));
            }
            return Observable.empty();
        }).collect(HashMap::new, (Map<String, HealthStateBean> map, Map<String, HealthStateBean> map2) -> map.putAll(map2)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Map<String, HealthStateBean>>(activity, loading, showError) {
            @Override
            public void onNext(Map<String, HealthStateBean> stringHealthStateBeanMap) {
                if (healthCallback != null) {
                    healthCallback.onSuccess(stringHealthStateBeanMap);
                }
            }

            @Override
            public void onError(PostOkModel e) {
                super.onError(e);
                if (healthCallback != null) {
                    healthCallback.onFailed(e.getMessage());
                }
            }
        });
    }

    private void saveRecords(List<RealmPatientEcgObject> records, String ownerHuid) {
        for (RealmPatientEcgObject item : records) {
            item.saveSelf(true);
        }
    }

    private Observable<List<RealmPatientEcgObject>> queryLocalRecords(String ownerHuid, String memberHuid, String resultType, String readType, int limit, int offset) {
        return Observable.create(new Observable.OnSubscribe<List<RealmPatientEcgObject>>() {
            @Override
            public void call(Subscriber<? super List<RealmPatientEcgObject>> subscriber) {
                final List<RealmPatientEcgObject> beans;
                DbUtils.findAll(RealmPatientEcgObject.class);
                // Only whether memberHuid, resultType and readType are empty decides the query;
                // their values are not used. A member filter matches member_huid, otherwise
                // ownHuid is used. A result type narrows to the four listed result types and takes
                // priority over a read type, which narrows to the three listed read types.
                if (TextUtils.isEmpty(memberHuid)) {
                    if (TextUtils.isEmpty(resultType)) {
                        if (TextUtils.isEmpty(readType)) {
                            // With no filters the page is ordered by timestamp through
                            // findPagedOrdered; the other branches order by timestamp descending.
                            beans = DbUtils.findPagedOrdered(RealmPatientEcgObject.class, "ownHuid", ownerHuid, limit, offset, "timestamp");
                        } else {
                            beans = DbUtils.where("ownHuid=? and read_type in ('NORMAL','QUICK','URGENT')", ownerHuid).order("timestamp desc").limit(limit).offset(offset).find(RealmPatientEcgObject.class);
                        }
                    } else {
                        beans = DbUtils.where("ownHuid=? and result_type in ('ABNORMAL','SERIOUS','AUTO_ABNORMAL','AUTO_SERIOUS')", ownerHuid).order("timestamp desc").limit(limit).offset(offset).find(RealmPatientEcgObject.class);
                    }
                } else {
                    if (TextUtils.isEmpty(resultType)) {
                        if (TextUtils.isEmpty(readType)) {
                            beans = DbUtils.findPagedOrdered(RealmPatientEcgObject.class, "member_huid", memberHuid, limit, offset, "timestamp");
                        } else {
                            beans = DbUtils.where("member_huid=? and read_type in ('NORMAL','QUICK','URGENT')", memberHuid).order("timestamp desc").limit(limit).offset(offset).find(RealmPatientEcgObject.class);
                        }
                    } else {
                        beans = DbUtils.where("member_huid=? and result_type in ('ABNORMAL','SERIOUS','AUTO_ABNORMAL','AUTO_SERIOUS')", memberHuid).order("timestamp desc").limit(limit).offset(offset).find(RealmPatientEcgObject.class);
                    }
                }
                // An empty list is emitted when nothing matched, so downstream doOnNext always
                // runs; getDBChild is called on each record before it is handed on.
                if (beans == null || beans.isEmpty()) {
                    subscriber.onNext(new ArrayList<RealmPatientEcgObject>());
                } else {
                    for (RealmPatientEcgObject item : beans) {
                        item.getDBChild();
                    }
                    subscriber.onNext(beans);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());

    }

    public void uploadRecord(RealmPatientEcgObject item, @NonNull ResultCallback2<RealmPatientEcgObject> callback) {
        // Both checks fail fast with a dialog and onFailed. Only the PDF file is checked here,
        // though buildUploadParts also attaches the EDF file.
        if (item == null) {
            activity.showMessageDialog("数据异常");
            callback.onFailed("数据异常");
            return;
        }
        if (!new File(EcgFilePath.getPdfSavePath(activity, item.getTimestamp())).exists()) {
            activity.showMessageDialog("文件不存在!");
            callback.onFailed("文件不存在!");
            return;
        }
        // retryWhen resubscribes the upload on failure according to RetryHandler.
        apiService.uploadEcg(buildUploadParts(item)).retryWhen(new RetryHandler(1, 2)).subscribeOn(Schedulers.io()).doOnNext(new Action1<Response<RealmPatientEcgObject>>() {
            @Override
            public void call(Response<RealmPatientEcgObject> bean) {
                // A response without a body becomes an error that skips the steps below and
                // reaches onError, so callback gets onFailed.
                if (bean.body() == null) {
                    throw new IllegalStateException(bean.message());
                }
                // The row is deleted first, then the server copy is applied to item on the UI
                // thread. The save below does not wait for it.
                if (item.isSaved()) {
                    item.delete();
                }
                activity.runOnUiThread(() -> item.setRefresh(bean.body()));
                bean.body().saveSelf(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Response<RealmPatientEcgObject>>() {
            @Override
            public void call(Response<RealmPatientEcgObject> pdfFileResponse) {
                // The PDF and EDF files are deleted on the main thread only after the server
                // accepted the record and before callback.onSuccess, so uploading this record
                // again would fail the file check above.
                String pdfPath = EcgFilePath.getPdfSavePath(activity, item.getTimestamp());
                File pdfFile = new File(pdfPath);
                if (pdfFile.exists()) {
                    FileUtil.deleteFile(pdfPath);
                }
                String filePathEdf = EcgFilePath.getFileSavePath(activity, item.getTimestamp());
                File fileEdf = new File(filePathEdf);
                if (fileEdf.exists()) {
                    FileUtil.deleteFile(filePathEdf);
                }
            }
        }).subscribe(new ApiSubscriber<Response<RealmPatientEcgObject>>(activity, loading, showError) {
            @Override
            public void onError(PostOkModel e) {
                super.onError(e);
                callback.onFailed(e.getMessage());
            }

            @Override
            public void onNext(Response<RealmPatientEcgObject> response) {
                callback.onSuccess(response.body());
            }

        });
    }

    private Map<String, RequestBody> buildUploadParts(RealmPatientEcgObject item) {
        ParamsBuilder.Builder builder = ParamsBuilder.newBuilder();
        builder.add("bpm", "" + item.getBpm());
        builder.add("duration", "" + item.getDuration());
        // Empty note and symptom text and a missing member are passed as null rather than as empty
        // strings; both files are located by the record's timestamp.
        builder.add("member_huid", item.getMember() == null ? null : item.getMember().getHuid());
        builder.add("note", TextUtils.isEmpty(item.getNote()) ? null : item.getNote());
        builder.add("measure_time", item.getMeasure_time());
        builder.add("symp_info", TextUtils.isEmpty(item.getSymp_info()) ? null : item.getSymp_info());
        builder.addFile("pdf_file", "pdf_file", new File(EcgFilePath.getPdfSavePath(activity, item.getTimestamp())), AppConstant.MEDIA_TYPE_PDF);
        builder.addFile("edf_file", "edf_file", new File(EcgFilePath.getFileSavePath(activity, item.getTimestamp())), AppConstant.MEDIA_TYPE_EDF);
        return builder.build();
    }

    public void syncRecords(ResultCallback2<RealmPatientEcgObject> uploadCallback) {
        Observable.create(new Observable.OnSubscribe<List<RealmPatientEcgObject>>() {
            @Override
            public void call(Subscriber<? super List<RealmPatientEcgObject>> subscriber) {
                // With no matching rows, the stream just completes and uploadCallback is never
                // called.
                List<RealmPatientEcgObject> unsynced = DbUtils.where(new String[]{"huid = measure_time"}).find(RealmPatientEcgObject.class);
                if (unsynced != null && !unsynced.isEmpty()) {
                    subscriber.onNext(unsynced);
                }
                subscriber.onCompleted();
            }
        }).flatMap(records -> Observable.from(records)).doOnNext((Action1<RealmPatientEcgObject>) RealmPatientEcgObject::getDBChild).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleRecordSubscriber(this, uploadCallback));
    }
}

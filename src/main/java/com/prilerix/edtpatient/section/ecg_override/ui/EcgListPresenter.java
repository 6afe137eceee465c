/*
 * Drives the ECG calendar list. For a date range it loads the user's records from the
 * section-level EcgRepository, filters them to one member, builds calendar data with
 * EcgCalendarMapper and hands that data to an EcgListView. The same records observable is
 * subscribed a second time to look up one health state per measurement day through PatientApi. The
 * presenter also updates an ECG's flag and loads references, reporting results or non-empty error
 * messages to the view. Instances come only from createForUser, whose private constructor triggers
 * injection; attachView must run before any load, because every callback writes to the view.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.section.ecg_override.EcgCalendarMapper;
import com.prilerix.edtpatient.section.ecg_override.EcgRepository;
import com.prilerix.edtpatient.section.ecg_override.cache.EcgCalendarCache;
import com.prilerix.edtpatient.session.SessionCallback;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.ecg.EcgReference;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.SimpleResponseMessageModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.subscriber.ApiSubscriber;

import retrofit2.Response;
import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EcgListPresenter implements SessionCallback {
    private EcgListView view;
    private EcgRepository dataSource;
    /**
     * Holds the last list delivered by EcgListSubscriber. showEcgs reads this field rather than an
     * argument, so it must be set before showEcgs is called.
     */
    private List<RealmPatientEcgObject> ecgs;
    public SimpleDateFormat dateFormat;
    /**
     * Filled by EcgListPresenterInjector. The field is package-private so that class can set it.
     */
    PatientApi healthService;

    private EcgListPresenter() {
        // Injection happens here, so dateFormat and healthService are set before createForUser
        // attaches the data source.
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
    }

    /**
     * This huid decides whose records the repository loads. The huid later passed to loadEcgs is
     * used only to filter those records.
     */
    public static EcgListPresenter createForUser(String huid) {
        EcgListPresenter presenter = new EcgListPresenter();
        presenter.setDataSource(new EcgRepository(huid));
        return presenter;
    }

    private void setDataSource(EcgRepository dataSource) {
        this.dataSource = dataSource;
    }

    public void attachView(BaseView view) {
        this.view = (EcgListView) view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Both dates must use the yyyy-MM-dd pattern, because they are parsed with it to count the
     * days between them. loadAll decides whether the calendar's ECG lists are appended to the
     * view's cache or replace it.
     */
    public void loadEcgs(String startDate, String endDate, boolean loadAll, String huid) {

        Observable<List<RealmPatientEcgObject>> observable = dataSource.loadEcgs(startDate, endDate);

        // The day count is passed to EcgCalendarMapper together with startDate to lay out the
        // calendar.
        int days = DateUtil2.daysBetween(DateUtil2.toDate(startDate, "yyyy-MM-dd"), DateUtil2.toDate(endDate, "yyyy-MM-dd"));

        ApiSubscriber<List<RealmPatientEcgObject>> subscriber = new EcgListSubscriber(days, loadAll, huid, startDate);
        // The view is attached before subscribing, so the subscriber can hide the loading
        // indicator when the load ends.
        subscriber.attachView(view);
        observable.subscribe(subscriber);

        // Subscribes to the same observable a second time. Health states arrive independently and
        // may come before or after the calendar data.
        loadHealthStates(observable);
    }

    // 按测量时间去重后，逐条获取当天的健康状态
    private void loadHealthStates(Observable<List<RealmPatientEcgObject>> observable) {
        // Records are keyed by their full measure time, so records with an identical time collapse
        // to the last one emitted. Two records on the same day at different times stay separate,
        // and each triggers its own request for that day.
        observable.flatMap(new Func1<List<RealmPatientEcgObject>, Observable<RealmPatientEcgObject>>() {
                    @Override
                    public Observable<RealmPatientEcgObject> call(List<RealmPatientEcgObject> ecgs) {
                        return Observable.from(ecgs);
                    }
                })
                .collect(new Func0<Map<String, RealmPatientEcgObject>>() {
                    @Override
                    public Map<String, RealmPatientEcgObject> call() {
                        return new HashMap<String, RealmPatientEcgObject>();
                    }
                }, new Action2<Map<String, RealmPatientEcgObject>, RealmPatientEcgObject>() {
                    @Override
                    public void call(Map<String, RealmPatientEcgObject> ecgsByTime, RealmPatientEcgObject ecg) {
                        ecgsByTime.put(ecg.getMeasure_time(), ecg);
                    }
                })
                .flatMap(new Func1<Map<String, RealmPatientEcgObject>, Observable<RealmPatientEcgObject>>() {
                    @Override
                    public Observable<RealmPatientEcgObject> call(Map<String, RealmPatientEcgObject> ecgsByTime) {
                        return Observable.from(ecgsByTime.values());
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Func1<RealmPatientEcgObject, Observable<Map<String, HealthStateBean>>>() {
                    @Override
                    public Observable<Map<String, HealthStateBean>> call(RealmPatientEcgObject ecg) {
                        // From here on, each record is handled on the io scheduler.
                        ecg.getMeasure_time();
                        String start = null;
                        String end = null;
                        try {
                            // start is the record's day and end is the following day, both in
                            // yyyy-MM-dd form, so each request covers one day: a record on day D
                            // asks for D to D+1. A parse failure is only printed, and whatever was
                            // set before it stays.
                            start = ecg.getMeasureTimeByDay();
                            end = DateUtil.formatDate(DateUtil2.addDays(1, DateUtil.parseDate(start, "yyyy-MM-dd")), "yyyy-MM-dd");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        EhPatient patient = EhcPatientApplication.getInstance().getPatient();
                        // A record with no day, or with no logged-in patient bean, adds nothing to
                        // the result.
                        if (!TextUtils.isEmpty(start) && patient != null && patient.getBean() != null) {
                            final String huid = patient.getBean().getHuid();
                            // Every health state from this request is stored under the day string,
                            // so each request yields at most one entry per day.
                            final String key = start;
                            return healthService.getHealthState(huid, start, end, null, null)
                                    .flatMap(new Func1<Response<HealthStateBean>, Observable<HealthStateBean>>() {
                                        @Override
                                        public Observable<HealthStateBean> call(Response<HealthStateBean> healthStateBeanResponse) {
                                            return Observable.just(healthStateBeanResponse.body());
                                        }
                                    }).collect(new Func0<Map<String, HealthStateBean>>() {
                                        @Override
                                        public Map<String, HealthStateBean> call() {
                                            return new HashMap<String, HealthStateBean>();
                                        }
                                    }, new Action2<Map<String, HealthStateBean>, HealthStateBean>() {
                                        @Override
                                        public void call(Map<String, HealthStateBean> stringHealthStateBeanMap, HealthStateBean healthStateBean) {
                                            stringHealthStateBeanMap.put(key, healthStateBean);
                                        }
                                    });
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .collect(new Func0<Map<String, HealthStateBean>>() {
                    @Override
                    public Map<String, HealthStateBean> call() {
                        return new HashMap<>();
                    }
                }, new Action2<Map<String, HealthStateBean>, Map<String, HealthStateBean>>() {
                    @Override
                    public void call(Map<String, HealthStateBean> stringHealthStateBeanMap1, Map<String, HealthStateBean> stringHealthStateBeanMap2) {
                        stringHealthStateBeanMap1.putAll(stringHealthStateBeanMap2);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, HealthStateBean>>() {
                    @Override
                    public void onNext(Map<String, HealthStateBean> stringHealthStateBeanMap) {
                        view.showHealthStates(stringHealthStateBeanMap);
                    }
                });

    }

    /**
     * The calendar days always replace the view's days. With loadAll, the ECG lists are merged
     * into the view's cache and the view is told to refresh; otherwise they replace the cache.
     */
    private void showEcgs(int days, boolean loadAll, String huid, String startDate) {
        EcgCalendarCache cache = EcgCalendarMapper.buildCalendarData(RealmPatientEcgObject.filterEcgsByMember(huid, ecgs), days, startDate);
        view.showCalendarDays(cache.calendarDays);
        if (loadAll) {
            view.appendEcgCache(cache.ecgCache);
            view.notifyDataChanged();
        } else {
            view.showEcgCache(cache.ecgCache);
        }
    }

    /**
     * The saved record is shown only for a 2xx response, and an error is shown only when it has a
     * non-empty message.
     */
    public void updateEcgFlag(final RealmPatientEcgObject ecg, boolean delete) {
        dataSource.updateEcg(ecg, delete).subscribe(new ApiSubscriber<Response<SimpleResponseMessageModel>>() {
            @Override
            public void onError(PostOkModel error) {
                super.onError(error);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    view.showUploadError(error.getMessage());
                }
            }

            @Override
            public void onNext(Response<SimpleResponseMessageModel> response) {
                if (response.isSuccessful()) {
                    view.showSavedEcg(ecg);
                }
            }
        });

    }

    /**
     * The given ECG is not sent to the server; it is handed back to the view alongside the loaded
     * references. A non-2xx response shows nothing.
     */
    public void loadReferences(final RealmPatientEcgObject ecg) {
        dataSource.loadReferences().subscribe(new ApiSubscriber<Response<List<EcgReference>>>() {
            @Override
            public void onError(PostOkModel error) {
                super.onError(error);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    view.showReferenceError(error.getMessage());
                }
            }

            @Override
            public void onNext(Response<List<EcgReference>> response) {
                if (response.isSuccessful()) {
                    view.showReferences(response.body(), ecg);
                }
            }
        });
    }


    /**
     * Carries the load's arguments through to onNext, which runs once for each emitted list.
     */
    private class EcgListSubscriber extends ApiSubscriber<List<RealmPatientEcgObject>> {

        private String memberHuid;
        private int dayOffset;
        private boolean showAll;
        private String startDate;

        public EcgListSubscriber(int days, boolean loadAll, String huid, String startDate) {
            this.dayOffset = days;
            this.showAll = loadAll;
            // The huid is passed on as the member filter.
            this.memberHuid = huid;
            this.startDate = startDate;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onNext(List<RealmPatientEcgObject> ecgList) {
            // Must run before showEcgs, which reads the field.
            ecgs = ecgList;
            showEcgs(dayOffset, showAll, memberHuid, startDate);
        }

        /**
         * Errors are not shown and the base handler is not called; only the loading indicator is
         * hidden.
         */
        @Override
        public void onError(PostOkModel error) {
            view.hideLoading();
        }

        @Override
        public void onCompleted() {
            // Hides the loading indicator at the end of the stream, whether or not a list was
            // delivered.
            view.hideLoading();
        }
    }
}

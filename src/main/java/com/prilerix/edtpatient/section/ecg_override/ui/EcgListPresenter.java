package com.prilerix.edtpatient.section.ecg_override.ui;

import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.section.ecg_override.EcgCalendarMapper;
import com.prilerix.edtpatient.section.ecg_override.EcgDataSource;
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
import m.d_2;
import m.m.c_2;
import m.m.n_2;
import m.m.o;

import retrofit2.Response;

/**
 * Presenter for the ECG calendar list. Create it with createForUser so the data source is set;
 * dateFormat and healthService are filled in during construction.
 */
public class EcgListPresenter implements SessionCallback {
    private EcgListView view;
    private EcgDataSource dataSource;
    private List<RealmPatientEcgObject> ecgs;
    public SimpleDateFormat dateFormat;
    PatientApi healthService;

    /**
     * The application's service component must be ready, because injection happens here.
     */
    private EcgListPresenter() {
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
    }

    public static EcgListPresenter createForUser(String huid) {
        EcgListPresenter presenter = new EcgListPresenter();
        presenter.setDataSource(new EcgDataSource(huid));
        return presenter;
    }

    private void setDataSource(EcgDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void attachView(BaseView view) {
        this.view = (EcgListView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * startDate and endDate must be in yyyy-MM-dd format.
     */
    public void loadEcgs(String startDate, String endDate, boolean loadAll, String huid) {

        // The same source is subscribed twice: once for the list, and once below for health
        // states.
        d_2<List<RealmPatientEcgObject>> observable = dataSource.loadEcgs(startDate, endDate);

        int days = DateUtil2.daysBetween(DateUtil2.toDate(startDate, "yyyy-MM-dd"), DateUtil2.toDate(endDate, "yyyy-MM-dd"));

        ApiSubscriber<List<RealmPatientEcgObject>> subscriber = new EcgListSubscriber(days, loadAll, huid, startDate);
        // The subscriber needs the view before subscribing, because onCompleted calls hideLoading
        // on it.
        subscriber.attachView(view);
        observable.a(subscriber);

        loadHealthStates(observable);
    }

    // 按测量时间去重后，逐条获取当天的健康状态
    private void loadHealthStates(d_2<List<RealmPatientEcgObject>> observable) {
        observable.d(new o<List<RealmPatientEcgObject>, d_2<RealmPatientEcgObject>>() {
                    @Override
                    public d_2<RealmPatientEcgObject> call(List<RealmPatientEcgObject> ecgs) {
                        return d_2.b(ecgs);
                    }
                })
                .a(new n_2<Map<String, RealmPatientEcgObject>>() {
                    @Override
                    public Map<String, RealmPatientEcgObject> call() {
                        return new HashMap<String, RealmPatientEcgObject>();
                    }
                }, new c_2<Map<String, RealmPatientEcgObject>, RealmPatientEcgObject>() {
                    @Override
                    public void a(Map<String, RealmPatientEcgObject> ecgsByTime, RealmPatientEcgObject ecg) {
                        // Records with the same measure_time collapse into one entry; the last one
                        // put wins.
                        ecgsByTime.put(ecg.getMeasure_time(), ecg);
                    }
                })
                .d(new o<Map<String, RealmPatientEcgObject>, d_2<RealmPatientEcgObject>>() {
                    @Override
                    public d_2<RealmPatientEcgObject> call(Map<String, RealmPatientEcgObject> ecgsByTime) {
                        return d_2.b(ecgsByTime.values());
                    }
                }).a(m.r.a.e())
                .d(new o<RealmPatientEcgObject, d_2<Map<String, HealthStateBean>>>() {
                    @Override
                    public d_2<Map<String, HealthStateBean>> call(RealmPatientEcgObject ecg) {
                        ecg.getMeasure_time();
                        // Records with different times on the same day each request that day, and
                        // the merged map keeps one result per day.
                        String start = null;
                        String end = null;
                        try {
                            start = ecg.getMeasureTimeByDay();
                            // end is the day after start, so each request covers exactly one day:
                            // day D gives the range D to D+1.
                            end = DateUtil.formatDate(DateUtil2.addDays(1, DateUtil.parseDate(start, "yyyy-MM-dd")), "yyyy-MM-dd");
                        } catch (ParseException e) {
                            // If parsing fails, end stays null; start may still be set, and the
                            // request then goes out with a null end.
                            e.printStackTrace();
                        }
                        EhPatient patient = EhcPatientApplication.getInstance().getPatient();
                        // Skipped when there is no start day or no logged-in patient. The huid
                        // used comes from the application's current patient, not from the data
                        // source.
                        if (!TextUtils.isEmpty(start) && patient != null && patient.getBean() != null) {
                            final String huid = patient.getBean().getHuid();
                            final String key = start;
                            return healthService.getHealthState(huid, start, end, null, null)
                                    .d(new o<Response<HealthStateBean>, d_2<HealthStateBean>>() {
                                        @Override
                                        public d_2<HealthStateBean> call(Response<HealthStateBean> healthStateBeanResponse) {
                                            return d_2.a(healthStateBeanResponse.body());
                                        }
                                    }).a(new n_2<Map<String, HealthStateBean>>() {
                                        @Override
                                        public Map<String, HealthStateBean> call() {
                                            return new HashMap<String, HealthStateBean>();
                                        }
                                    }, new c_2<Map<String, HealthStateBean>, HealthStateBean>() {
                                        @Override
                                        public void a(Map<String, HealthStateBean> stringHealthStateBeanMap, HealthStateBean healthStateBean) {
                                            // The key is the day string, the same key the view
                                            // looks up.
                                            stringHealthStateBeanMap.put(key, healthStateBean);
                                        }
                                    });
                        } else {
                            return d_2.c();
                        }
                    }
                })
                .a(new n_2<Map<String, HealthStateBean>>() {
                    @Override
                    public Map<String, HealthStateBean> call() {
                        return new HashMap<>();
                    }
                }, new c_2<Map<String, HealthStateBean>, Map<String, HealthStateBean>>() {
                    @Override
                    public void a(Map<String, HealthStateBean> stringHealthStateBeanMap1, Map<String, HealthStateBean> stringHealthStateBeanMap2) {
                        // Merges the per-day maps into one; a later map overwrites entries with
                        // the same day.
                        stringHealthStateBeanMap1.putAll(stringHealthStateBeanMap2);
                    }
                })
                .a(rx.android.b.a.b())
                .a(new ApiSubscriber<Map<String, HealthStateBean>>() {
                    @Override
                    public void onNext(Map<String, HealthStateBean> stringHealthStateBeanMap) {
                        view.showHealthStates(stringHealthStateBeanMap);
                    }
                });

    }

    /**
     * Only records belonging to huid are used. loadAll appends to the view's cache and refreshes
     * it; otherwise the cache is replaced.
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
     * The view is told only about HTTP-successful replies; errors with empty messages are not
     * shown.
     */
    public void updateEcgFlag(final RealmPatientEcgObject ecg, boolean delete) {
        dataSource.updateEcg(ecg, delete).a(new ApiSubscriber<Response<SimpleResponseMessageModel>>() {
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
     * The ecg is handed back with the references so the view knows which record they belong to.
     */
    public void loadReferences(final RealmPatientEcgObject ecg) {
        dataSource.loadReferences().a(new ApiSubscriber<Response<List<EcgReference>>>() {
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
     * Keeps the arguments of one loadEcgs call until its list arrives.
     */
    private class EcgListSubscriber extends ApiSubscriber<List<RealmPatientEcgObject>> {

        private String keyword;
        private int dayOffset;
        private boolean showAll;
        private String startDate;

        public EcgListSubscriber(int days, boolean loadAll, String huid, String startDate) {
            this.dayOffset = days;
            this.showAll = loadAll;
            // The huid is stored as keyword and passed on as the member filter.
            this.keyword = huid;
            this.startDate = startDate;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onNext(List<RealmPatientEcgObject> ecgList) {
            // The outer ecgs field must be set before showEcgs, because showEcgs reads the field,
            // not its argument.
            ecgs = ecgList;
            showEcgs(dayOffset, showAll, keyword, startDate);
        }

        /**
         * Errors are dropped without calling the base handler.
         */
        @Override
        public void onError(PostOkModel error) {

        }

        @Override
        public void onCompleted() {
            view.hideLoading();
        }
    }
}

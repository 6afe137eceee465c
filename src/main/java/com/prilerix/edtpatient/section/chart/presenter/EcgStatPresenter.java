package com.prilerix.edtpatient.section.chart.presenter;

import android.content.Context;

import app.network.subscriber.ApiSubscriber;
import com.prilerix.framework_common.bean.ecg.EcgStatBean;
import com.prilerix.framework_common.mvp.base.BasePresenter;
import com.prilerix.framework_model.patient.api.PatientApi;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取患者的心电统计，交给 EcgStatView 显示。
 */
public class EcgStatPresenter extends BasePresenter<EcgStatView> {
    private final Context context;
    private final PatientApi apiService;

    public EcgStatPresenter(Context context, PatientApi apiService) {
        this.context = context;
        this.apiService = apiService;
    }

    /**
     * start、end 为从患者第一次测量算起的第几天、周或月（从 1 起，含两端），interval 为单位：
     * BaseChartFragment.RANGE_DAY、RANGE_WEEK 或 RANGE_MONTH。
     */
    public void loadStat(String huid, int start, int end, int interval) {
        load(apiService.getEcgStat(huid, start, end, interval));
    }

    /**
     * 按日期（yyyy-MM-dd，含两端）统计，freq 为 "DAILY" 或 "MONTHLY"。
     */
    public void loadStatByDate(String huid, String startDate, String endDate, String freq) {
        load(apiService.getEcgStatByDate(huid, startDate, endDate, freq));
    }

    private void load(Observable<Response<EcgStatBean>> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EcgStatBean>>(context, true, true) {
                    @Override
                    public void onNext(Response<EcgStatBean> response) {
                        if (view != null && response.body() != null) {
                            view.showStat(response.body());
                        }
                    }
                });
    }
}

/*
 * Fetches pages of the user's visits and passes them to an attached VisitListView. One method
 * replaces the list and the other appends to it. Both send the same request, with the first three
 * filters null and the caller's page and page size. Both fill in unread chat counts before showing
 * a non-empty page, and they differ only in which view callbacks report empty and failed pages.
 */
package com.prilerix.edtpatient.section.greendao.mvp;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.mvp.base.Presenter;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.visit.VisitSubBean;
import com.prilerix.framework_model.patient.api.PatientApi;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VisitListPresenter implements Presenter {

    private PatientApi service;
    private VisitListView view;
    private EhcapBaseActivity activity;

    public VisitListPresenter(EhcapBaseActivity activity,PatientApi service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (VisitListView) view;
    }

    /**
     * For a fresh list, an empty result shows the empty state. A failure or missing body uses
     * showLoadError rather than showError.
     */
    public void refreshVisits(int page,int pageSize) {
        service.getVisitSubs(null,null,null,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<VisitSubBean>>(activity,false,true) {
                    @Override
                    public void onNext(Response<VisitSubBean> response) {
                        VisitSubBean body = response.body();
                        // A null body or a null result list counts as a failure, the same as an
                        // unsuccessful response.
                        List<VisitModel> visits = body != null ? body.getResults() : null;
                        if (response.isSuccessful()&&visits!=null) {
                            if(visits.isEmpty()) {
                                view.showEmptyVisits();
                            } else {
                                // ChatHelper is called with the same list objects that the view
                                // then receives.
                                ChatHelper.loadVisitUnreadCounts(visits);
                                view.showVisits(visits);
                            }
                        } else {
                            view.showLoadError(activity.getResources().getString(R.string.request_fail));
                        }
                    }
                });
    }

    /**
     * Here an empty page is reported as no more visits rather than as an empty list, and failures
     * go to showError.
     */
    public void loadMoreVisits(int page,int pageSize) {
        service.getVisitSubs(null,null,null,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<VisitSubBean>>(activity,false,true) {
                    @Override
                    public void onNext(Response<VisitSubBean> response) {
                        VisitSubBean body = response.body();
                        List<VisitModel> visits = body != null ? body.getResults() : null;
                        if (response.isSuccessful()&&visits!=null) {
                            if (visits.isEmpty()) {
                                view.showNoMoreVisits();
                            } else {
                                ChatHelper.loadVisitUnreadCounts(visits);
                                view.appendVisits(visits);
                            }
                        } else {
                            view.showError(activity.getResources().getString(R.string.request_fail));
                        }
                    }
                });

    }
}

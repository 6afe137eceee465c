/*
 * Loads pages of ECG records through EcgRecordPresenter and passes them to an EcgDataView, along
 * with a map of health states. loadEcgPage replaces what the view shows, while reloadEcgPage
 * appends to it. Both pass the query, limit and offset straight through and supply two callbacks,
 * one for records and one for health states. attachView must run before any result arrives,
 * because every callback writes to the view field.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_common.mvp.base.Presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EcgFeedPresenter implements Presenter{
    private EcgRecordPresenter dataSource;
    private EcgDataView view;

    public EcgFeedPresenter(EhcapBaseActivity activity) {
        dataSource = new EcgRecordPresenter(activity);
    }

    /**
     * Appends the next page. A no-data result appends an empty list, so the view still gets a
     * call, and a failure passes its message to hideMessage.
     */
    public void reloadEcgPage(EcgQueryParams params, int limit, int offset) {
        dataSource.loadRecords(params, limit, offset, new ResultCallback2<List<RealmPatientEcgObject>>() {
            @Override
            public void onSuccess(List<RealmPatientEcgObject> list) {
                view.appendRecords(list);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                view.hideMessage(msg);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.appendRecords(new ArrayList<RealmPatientEcgObject>());
            }
        }, new ResultCallback2<Map<String, HealthStateBean>>() {
            @Override
            public void onSuccess(Map<String, HealthStateBean> healthStateBeanMap) {
                view.appendHealthStates(healthStateBeanMap);
            }
        });
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException when the view is not an EcgDataView.
        this.view = (EcgDataView) view;
    }


    /**
     * Replaces the records on screen. A no-data result shows an empty list, and a failure passes
     * its message to showMessage.
     */
    public void loadEcgPage(EcgQueryParams params, int limit, int offset) {
        dataSource.loadRecords(params, limit, offset, new ResultCallback2<List<RealmPatientEcgObject>>() {
            @Override
            public void onSuccess(List<RealmPatientEcgObject> list) {
                view.showRecords(list);
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                view.showMessage(msg);
            }

            @Override
            public void onSuccessNoData() {
                super.onSuccessNoData();
                view.showRecords(new ArrayList<RealmPatientEcgObject>());
            }
        }, new ResultCallback2<Map<String, HealthStateBean>>() {
            @Override
            public void onSuccess(Map<String, HealthStateBean> healthStateBeanMap) {
                view.showHealthStates(healthStateBeanMap);
            }
        });
    }
}

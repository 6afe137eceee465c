/*
 * Lets EcgListPresenter show the ECG calendar: calendar days and ECG lists keyed by integer,
 * health states keyed by day, references, save results and error messages.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import com.prilerix.edtpatient.section.ecg_override.cache.EcgList;
import com.prilerix.framework_common.bean.ecg.EcgReference;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface EcgListView extends BaseView {
    void showCalendarDays(HashMap<Integer, ArrayList<CalendarDay>> monthDays);

    /**
     * Replaces the view's ECG lists. appendEcgCache merges them instead, and is followed by a call
     * to notifyDataChanged.
     */
    void showEcgCache(HashMap<Integer, EcgList> ecgDataSource);

    void showReferences(List<EcgReference> references, RealmPatientEcgObject ecg);

    /**
     * Keys are the day strings from each record's getMeasureTimeByDay. This is called once per
     * load, and the map may be empty.
     */
    void showHealthStates(Map<String, HealthStateBean> healthStates);

    void showSavedEcg(RealmPatientEcgObject ecg);

    void showUploadError(String message);

    void appendEcgCache(HashMap<Integer, EcgList> ecgDataSource);

    void notifyDataChanged();

    void showReferenceError(String message);
}

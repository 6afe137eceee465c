/*
 * Callbacks a view implements to show or append ECG records and string-keyed health-state maps,
 * and to show or hide a message; the presenters shown here report through ResultCallback2 instead.
 */
package com.prilerix.edtpatient.section.ecg_override.ui;

import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;
import java.util.Map;

public interface EcgDataView extends BaseView {
    void showRecords(List<RealmPatientEcgObject> records);

    void showMessage(String message);

    void appendRecords(List<RealmPatientEcgObject> records);

    void showHealthStates(Map<String, HealthStateBean> healthStates);

    void appendHealthStates(Map<String, HealthStateBean> healthStates);

    void hideMessage(String message);
}

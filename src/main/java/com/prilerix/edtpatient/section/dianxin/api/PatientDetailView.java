/*
 * View callbacks for loading patient detail: loaded with data, loaded without usable data, or
 * failed with a message.
 */
package com.prilerix.edtpatient.section.dianxin.api;

import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

public interface PatientDetailView extends BaseView {
    void onDetailLoaded(EhPatientDetail patientDetail);

    void onNoDetailData();

    void onDetailLoadFailed(String message);
}

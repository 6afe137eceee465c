/*
 * Callbacks through which a presenter hands a screen doctor lists, recommended doctors, an empty
 * or failure state, a toast, or the end of loading.
 */
package com.prilerix.edtpatient.section.doctor.team;

import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface DoctorListView extends BaseView {
    void showToast2(String message);
    void showDoctors(List<DoctorBean> data);
    void showFailure(String message);
    void showEmpty();

    void dismissLoading();

    void showRecommendedDoctors(List<DoctorBean> data);
}

/*
 * Callbacks for handing a list of team doctor beans to a screen and ending its loading indicator.
 */
package com.prilerix.edtpatient.section.doctor.team;

import com.prilerix.framework_common.bean.doctor.TeamDoctorsBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface TeamDoctorsView extends BaseView {
    void showTeamDoctors(List<TeamDoctorsBean> teamDoctorsBeens);
    void hideLoading2();
}

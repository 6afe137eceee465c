/*
 * Callbacks for handing a list of team leader beans to a screen and ending its loading indicator.
 */
package com.prilerix.edtpatient.section.doctor.team;

import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.TeamLeaderBean;

import java.util.List;

public interface TeamLeaderView extends BaseView {
    void showTeamLeaders(List<TeamLeaderBean> teams);
    void hideLoading3();
}

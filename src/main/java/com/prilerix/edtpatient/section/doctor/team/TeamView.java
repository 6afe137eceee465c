/*
 * Callbacks through which a presenter shows one screen a team, its channel, a text message and the
 * list of team doctors.
 */
package com.prilerix.edtpatient.section.doctor.team;

import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.doctor.TeamDoctorsBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface TeamView extends BaseView {
    public void showTeam(TeamBean teamBean);
    public void showChannel(ChannelBean channelBean);
    public void showMessage(String message);
    public void showTeamDoctors(List<TeamDoctorsBean> teamDoctorsBeens);
}

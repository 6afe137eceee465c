/*
 * Callbacks that HomeMonitorPresenter invokes on the main thread to show ICE status, ICE calls,
 * channel details, home data and errors.
 */
package com.prilerix.edtpatient.section.fragment.monitor;

import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.patient.home.HomeBean;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.IceCallModel;

import java.util.List;

public interface HomeMonitorView extends BaseView {

    void showIceExpired();
    void showIceCalls(List<IceCallModel> data);
    void showChannel(ChannelBean data);
    /**
     * Receives the error message from ChannelModel's getChannel.
     */
    void showFailed(String message);
    void showHome(HomeBean data);
    void showErrorMessage(String msg);
}

/*
 * Display callbacks that IceCallPresenter invokes on the main thread for ICE status, the ICE call
 * list, channel details and channel errors.
 */
package com.prilerix.edtpatient.section.fragment.monitor;

import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.mvp.base.BaseView;
import com.prilerix.framework_model.patient.bean.IceCallModel;

import java.util.List;

public interface IceCallView extends BaseView {

    void showIceExpired();

    void showIceCalls(List<IceCallModel> data);

    void showChannel(ChannelBean data);

    void showFailed(String message);
}

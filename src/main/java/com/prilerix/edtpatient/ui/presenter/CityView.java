/*
 * Receives a city's enable state or an error message from CityPresenter.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.framework_common.bean.channel.ChannelCityEnableBean;
import com.prilerix.framework_common.mvp.base.MvpView;

public interface CityView extends MvpView {
    void showCityEnable(ChannelCityEnableBean cityEnable);

    void showError(String msg);
}

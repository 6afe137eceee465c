/*
 * Connects CityLoader to a CityView: loadCityEnable asks the loader for a city's enable state and
 * forwards either the result or the error message to the view held by BasePresenter.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.channel.ChannelCityEnableBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.mvp.base.BasePresenter;

public class CityPresenter extends BasePresenter<CityView> {
    private final CityLoader loader;

    public CityPresenter(EhcapBaseActivity activity) {
        loader = new CityLoader(activity);
    }

    public void loadCityEnable(String huid, String channelId) {
        loader.self().checkCityEnable(huid, channelId, new ResultCallback2<ChannelCityEnableBean>() {
            @Override
            public void onSuccess(ChannelCityEnableBean cityEnable) {
                view.showCityEnable(cityEnable);
            }

            @Override
            public void onFailed(String message) {
                // The base callback's handling runs before the view is told, and a view must be
                // bound before the answer arrives.
                super.onFailed(message);
                view.showError(message);
            }
        });
    }
}

/*
 * Presenter for ChannelView whose constructor builds an ApiServiceHolder from the activity.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.mvp.base.MvpPresenter;
import com.prilerix.framework_common.mvp.base.MvpView;

public class ChannelViewBinder implements MvpPresenter {

    public ChannelViewBinder(EhcapBaseActivity activity) {
        new ApiServiceHolder(activity);
    }

    @Override
    public void bindView(MvpView mvpView) {
        // The cast throws ClassCastException when the bound view does not implement ChannelView.
        ChannelView view = (ChannelView) mvpView;
    }
}

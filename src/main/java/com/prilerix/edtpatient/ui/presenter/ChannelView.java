/*
 * Marks a view type for channel screens and adds no methods beyond MvpView.
 */
package com.prilerix.edtpatient.ui.presenter;

import com.prilerix.framework_common.mvp.base.MvpView;

public interface ChannelView extends MvpView {
}

package com.prilerix.framework_common.mvp.base;

import android.content.Context;

/**
 * View side of the presenters; screens (BaseActivity) and fragments (BaseFragment) implement it.
 */
public interface BaseView extends IView {
    void hideLoading();

    Context context();
}

package com.prilerix.framework_model.patient.adapter;

import android.view.View;

/**
 * The row of a BaseListAdapter; createView makes its view.
 */
public abstract class ItemHolder<T> extends AdapterHolder<T> {

    public abstract View createView();

    @Override
    public View initView() {
        return createView();
    }
}

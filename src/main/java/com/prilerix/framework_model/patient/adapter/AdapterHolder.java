package com.prilerix.framework_model.patient.adapter;

import android.view.View;

/**
 * One row of a CommonAdapter: made once by initView, then bound to each item it shows.
 */
public abstract class AdapterHolder<T> {

    public abstract View initView();

    public abstract void bindData(T entity, int index);
}

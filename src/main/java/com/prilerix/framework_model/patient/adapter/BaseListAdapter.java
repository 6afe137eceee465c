package com.prilerix.framework_model.patient.adapter;

import android.content.Context;

/**
 * CommonAdapter whose rows are ItemHolders.
 */
public abstract class BaseListAdapter<T> extends CommonAdapter<T> {

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public abstract ItemHolder<T> createHolder();
}

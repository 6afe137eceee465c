/*
 * Abstract base for RecyclerBinding. It receives the back and list views but forwards only the
 * component, root and local field count to ViewDataBinding.
 */
package com.prilerix.edtpatient;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public abstract class RecyclerBindingBase extends ViewDataBinding {

    protected RecyclerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout back
        , RecyclerView recylerview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

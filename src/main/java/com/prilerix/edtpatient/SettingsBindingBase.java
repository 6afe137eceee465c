/*
 * Abstract base for SettingsBinding. It receives the collect, history, list and setting views but
 * forwards only the component, root and local field count to ViewDataBinding.
 */
package com.prilerix.edtpatient;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public abstract class SettingsBindingBase extends ViewDataBinding {

    protected SettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView collect
        , TextView history
        , ListView mainList
        , LinearLayout setting
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

/*
 * Data-binding class for a LinearLayout root holding a setting layout, history and collect text
 * views, and a list view. The public constructor maps the root and the four id-listed views into a
 * five-slot array. The private constructor passes them to SettingsBindingBase and marks the
 * binding dirty to request a rebind. With no bound variables, executeBindings only clears the
 * dirty flag.
 */
package com.prilerix.edtpatient;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class SettingsBinding extends SettingsBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots must match the casts in the private constructor: 1 setting, 2 history, 3 collect,
        // 4 main_list. The base constructor takes these views in a different order: collect,
        // history, list, setting.
        sViewsWithIds.put(R.id.setting, 1);
        sViewsWithIds.put(R.id.history, 2);
        sViewsWithIds.put(R.id.collect, 3);
        sViewsWithIds.put(R.id.main_list, 4);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to zero makes hasPendingBindings() report nothing pending.
            this.mDirtyFlags = 0L;
        }
    }
    
    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so bindings[3] comes before bindings[2].
        // Swapping the two TextView arguments would still compile.
        super(bindingComponent, root,
            0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ListView) bindings[4]
            , (LinearLayout) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Requests the first rebind, which runs executeBindings and clears the dirty flag.
        markDirty();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Sets the single dirty bit, so hasPendingBindings reports true until the requested rebind
     * clears it.
     */
    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}

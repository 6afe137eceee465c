package com.prilerix.edtpatient.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.bean.common.VisitModel;

/**
 * Binds a VisitModel to activity_order_detail: the expert's name and the expected visit date. The
 * other kept views are only looked up; the activity fills them.
 */
public class OrderDetailBinding extends VisitBinding {

    /**
     * Slot 0 is the root; the kept views are found by id in slots 1 to 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bt_visit_pay, 1);
        sViewsWithIds.put(R.id.btn_visit_cancel, 2);
        sViewsWithIds.put(R.id.et_orderdetail_command, 3);
        sViewsWithIds.put(R.id.tv_order_type, 4);
        sViewsWithIds.put(R.id.tv_order_hospital, 5);
        sViewsWithIds.put(R.id.tv_order_depart, 6);
        sViewsWithIds.put(R.id.tv_order_expert, 7);
        sViewsWithIds.put(R.id.tv_order_time, 8);
    }

    private boolean dirty = true;

    public OrderDetailBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private OrderDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, null, (Button) bindings[1], (Button) bindings[2], null,
                (EditText) bindings[3], null, null, null, null, null, null, null, null, null,
                (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
                null, null, (TextView) bindings[8], null, null);
        root.setTag(null);
        setRootTag(root);
        requestRebind();
    }

    @Override
    public void setVisit(@Nullable VisitModel visit) {
        this.visit = visit;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        VisitModel model = visit;
        tvOrderExpert.setText(model == null ? null : model.getExpert_name());
        tvOrderTime.setText(model == null ? null : model.getExpect_date_conversion());
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
